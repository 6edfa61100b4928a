/*
 * Shows related videos as rows with a Glide-loaded thumbnail, a title and a "category -
 * subcategory" line. Tapping a row opens VideoPlayActivity. A thumbnail tap sends from 0 and a
 * share-icon tap sends from 3, both through openVideoPlay. openVideoPlay builds the video and
 * image URLs from the entry's url, and puts the entry's fields and a Gson JSON copy of it into the
 * intent. It then always finishes the current activity, so the new player screen replaces it
 * instead of stacking on top. addVideos appends a further page to the held list.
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

import talritra.videostatus.R;
import talritra.videostatus.activity.VideoPlayActivity;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;
import talritra.videostatus.model.VideoListData;

public class RelatedVideoListAdpter extends RecyclerView.Adapter<RelatedVideoListAdpter.MyViewHolder> {
    private VideoListData videoListData;
    Activity activity;
    private int from;

    public RelatedVideoListAdpter(VideoListData videoListData, Activity activity, int from) {
        this.videoListData = videoListData;
        this.activity = activity;
        this.from = from;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.related_video_listitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            VideoListData.DataEntity list_data = videoListData.data.get(position);
            // Image URL is the result of CommonFunctions.d on VideoStatusConfig.ImageURL followed
            // by the entry's url, with nothing between them; for url "abc" it ends in "abc".
            final String str_image_url = CommonFunctions.d(VideoStatusConfig.ImageURL) + list_data.url;

            // thumbnail(0.5f) has Glide show the same image at half size first, while the
            // full-size load completes.
            Glide.with(activity)
                    .load(str_image_url)
                    .thumbnail(0.5f)
                    .into(holder.img_videos);

            holder.tv_titles.setText(list_data.title);
            holder.tv_subcat.setText(list_data.category + " - " + list_data.subcategory);
            holder.img_videos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // position is captured at bind time and sent as SELECTED_ITEM; addVideos
                        // calls notifyDataSetChanged, so rows are rebound and the captured
                        // positions stay current.
                        openVideoPlay(list_data, position, 0);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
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
        // Video URL uses the VideoImageURL prefix plus the entry's url plus ".mp4"; for url "abc"
        // it ends in "abc.mp4", while the image URL ends in plain "abc".
        String str_video_url = CommonFunctions.d(VideoStatusConfig.VideoImageURL) + videoData.url + ".mp4";
        String str_image_url = CommonFunctions.d(VideoStatusConfig.ImageURL) + videoData.url;
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("SELECTED_ITEM", selected_item);
        intent.putExtra("title", videoData.title);
        intent.putExtra("VIDEO_URI", str_video_url);
        intent.putExtra("imageurl", str_image_url);
        intent.putExtra("sub_id", videoData.sub_id);
        // Same "category - subcategory" text the row shows, built again here from the entry.
        intent.putExtra("subcate", videoData.category + " - " + videoData.subcategory);
        Gson gson = new Gson();
        // The whole entry also travels as JSON under "VideoData", next to the separate title,
        // sub_id and URL extras.
        String json = gson.toJson(videoData);
        intent.putExtra("VideoData", json);
        intent.putExtra("from", from);
        activity.startActivity(intent);
        // Runs after every successful start, regardless of which icon was tapped.
        activity.finish();
    }

    public void addVideos(VideoListData videoListData) {
        // Appends to the list object passed at construction; the argument's data must be non-null,
        // and the rows after the old end are the new ones.
        this.videoListData.data.addAll(videoListData.data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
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
