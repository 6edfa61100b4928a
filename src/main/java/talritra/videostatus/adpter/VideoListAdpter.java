/*
 * Shows a page of videos as rows, each with a Glide-loaded thumbnail, a title and a "category -
 * subcategory" line. Tapping the thumbnail starts VideoPlayActivity with from 0, and tapping the
 * share icon starts it with from 3. openVideoPlay builds the video and image URLs from the entry's
 * url and packs the entry's fields, plus a Gson JSON copy, into the intent. The adapter keeps the
 * caller's VideoListData. addVideos appends a page to it and clear empties it, and each then calls
 * notifyDataSetChanged so every row is rebound.
 */
package talritra.videostatus.adpter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import talritra.videostatus.OnLoadMoreListener;
import talritra.videostatus.R;
import talritra.videostatus.activity.VideoPlayActivity;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;
import talritra.videostatus.model.VideoListData;

public class VideoListAdpter extends RecyclerView.Adapter<VideoListAdpter.MyViewHolder> {
    private VideoListData videoListData;
    Activity activity;
    /**
     * Set once by the constructor; compared with 1 in openVideoPlay and kept apart from the from
     * extra sent to the player.
     */
    private int from;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 5, totalItemCount, lastVisibleItem;

    public VideoListAdpter(VideoListData videoListData, Activity activity, int from) {
        this.videoListData = videoListData;
        this.activity = activity;
        this.from = from;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            VideoListData.DataEntity list_data = videoListData.data.get(position);
            // Image URL is the result of CommonFunctions.d on VideoStatusConfig.ImageURL joined
            // directly to the entry's url; for url "abc" it ends in "abc".
            final String str_image_url = CommonFunctions.d(VideoStatusConfig.ImageURL) + list_data.url;

            // The half-size thumbnail shows first, while the full-size image loads into the same
            // view.
            Glide.with(activity)
                    .load(str_image_url)
                    .thumbnail(0.5f)
                    .into(holder.img_videos);

            holder.tv_titles.setText(list_data.title);
            holder.tv_subcat.setText(list_data.category + " - " + list_data.subcategory);
            // Rebinding replaces these listeners, so a recycled row always opens the entry it
            // currently shows.
            holder.img_videos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openVideoPlay(list_data, position, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same path as a thumbnail tap, except the player receives from 3 instead
                        // of 0.
                        openVideoPlay(list_data, position, 3);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openVideoPlay(VideoListData.DataEntity videoData, int selected_item, int from) {
        // Video URL is the VideoImageURL prefix, the entry's url and ".mp4"; for url "abc" it ends
        // in "abc.mp4".
        String str_video_url = CommonFunctions.d(VideoStatusConfig.VideoImageURL) + videoData.url + ".mp4";
        String str_image_url = CommonFunctions.d(VideoStatusConfig.ImageURL) + videoData.url;
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        // The bind-time adapter position, passed to the player as SELECTED_ITEM.
        intent.putExtra("SELECTED_ITEM", selected_item);
        intent.putExtra("title", videoData.title);
        intent.putExtra("VIDEO_URI", str_video_url);
        intent.putExtra("imageurl", str_image_url);
        intent.putExtra("sub_id", videoData.sub_id);
        intent.putExtra("subcate", videoData.category + " - " + videoData.subcategory);
        Gson gson = new Gson();
        // The full entry is serialized so the player gets every field, not only the separate
        // extras above.
        String json = gson.toJson(videoData);
        intent.putExtra("VideoData", json);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        // Only an adapter built with from 1 finishes this screen. The from sent to the player
        // (0 or 3) plays no part here.
        if (this.from == 1)
            activity.finish();
    }

    public void addVideos(VideoListData videoListData) {
        // Existing rows keep their positions; with 20 rows and a page of 10, positions 20 to 29
        // are the new entries. The argument's data must be non-null.
        this.videoListData.data.addAll(videoListData.data);
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the caller's list object in place, so anything else holding it sees it empty
        // too.
        videoListData.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // data must be non-null from construction on; the count is its current size.
        return videoListData.data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_titles, tv_subcat;
        public ImageView img_videos, iv_share;

        public MyViewHolder(View view) {
            super(view);
            img_videos = view.findViewById(R.id.img_videos);
            iv_share = view.findViewById(R.id.iv_share);
            tv_titles = view.findViewById(R.id.tv_titles);
            tv_subcat = view.findViewById(R.id.tv_subcat);
        }
    }
}
