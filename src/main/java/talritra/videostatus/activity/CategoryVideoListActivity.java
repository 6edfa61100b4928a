/*
 * Shows the videos of one category in a paged vertical list. Startup reads the category id and
 * title from the intent extras, then getVideoData posts a request for page 1. Its answer goes to
 * setadapterVideo, which builds the adapter and attaches a scroll listener. That listener calls
 * getVideoData again to append later pages. Pull-to-refresh resets pageNo to 1 and reloads with
 * from 0, which replaces the adapter. Whether a scroll asks for more depends on isLoading and
 * totalItemCountMain, both set from server answers.
 */
package talritra.videostatus.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import talritra.videostatus.R;
import talritra.videostatus.adpter.VideoListAdpter;
import talritra.videostatus.base.BaseActivity;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;
import talritra.videostatus.config.WebService;
import talritra.videostatus.model.VideoListData;
import talritra.videostatus.utills.EndlessRecyclerOnScrollListener;

import org.json.JSONObject;

public class CategoryVideoListActivity extends BaseActivity {
    boolean doubleBackToExitPressedOnce = false;
    @BindView(R.id.rv_video)
    RecyclerView rv_video;
    /**
     * Page number sent with the next request. The first load and each refresh use 1, and scroll
     * loads recompute it from the adapter's item count.
     */
    int pageNo = 1;
    private EndlessRecyclerOnScrollListener scrollListener;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;
    String cate_id, cat_title;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the most recent answer's page, not the accumulated list.
     */
    VideoListData videoListData;
    LinearLayoutManager videoLayoutManager;
    /**
     * Stops overlapping scroll loads. It is cleared when a request gets any answer or fails.
     */
    boolean isLoading;
    /**
     * Total reported by the last answer that went to setadapterVideo. Scroll loads stop once the
     * adapter holds this many items.
     */
    private int totalItemCountMain;
    private int visibleThreshold = 5;
    /**
     * Built anew for each non-empty first-page answer, and later pages are appended to it. The
     * scroll listener is attached only after it exists, so appends always have an adapter to
     * target.
     */
    VideoListAdpter videolistAdpter;

    @Override
    protected int getContentView() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initcomponet();
    }

    private void initcomponet() {
        try {
            // Binding must run first, because swipeRefreshLayout and the list views used below are
            // fields that it fills.
            ButterKnife.bind(this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Without a connection nothing loads, and no refresh listener is attached.
            if (CommonFunctions.checkConnection(this)) {
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("cat_id")){
                        cate_id = getIntent().getExtras().getString("cat_id");
                    }
                    if (getIntent().getExtras().containsKey("cat_title")){
                        cat_title = getIntent().getExtras().getString("cat_title");
                    }
                }
                getVideoData(pageNo,0);
                // If the cat_title extra is absent, the field stays null, and string concatenation
                // then puts the word null before the app name.
                setTitle(cat_title+" "+getString(R.string.app_name));
                swipeRefreshLayout.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // Reloads the list from the first page.
                                pageNo = 1;
                                getVideoData(pageNo,0);
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one page request for cate_id, and sends nothing when offline. When from is 0 the
     * answer replaces the list. Any other value appends the answer to the existing adapter.
     */
    private void getVideoData(final int page, final int from) {
        try {
            if (CommonFunctions.checkConnection(this)) {
                JSONObject obj_main = new JSONObject();
                obj_main.put("page", page);
                obj_main.put("cat_id",cate_id);
                obj_main.put("sub_id","");
                obj_main.put("sorting", "2");
                obj_main.put("callback", "");
                obj_main.put("isrelated", 0);

                // The endpoint name is appended to the base URL returned by CommonFunctions.d.
                WebService web = new WebService(CommonFunctions.d(VideoStatusConfig.WEBURL) + "getCategoryById", obj_main, true, this);
                web.getData(1, new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject response) {
                        try {
                            if (response.getBoolean("status")) {
                                Gson gson = new Gson();
                                // The whole response object, not just one field of it, is mapped
                                // onto VideoListData.
                                videoListData = gson.fromJson(response.toString(), VideoListData.class);
                                isLoading = false;
                                swipeRefreshLayout.setRefreshing(false);
                                if (from == 0) {
                                    setadapterVideo(videoListData);
                                } else {
                                    videolistAdpter.addVideos(videoListData);
                                }

                            } else {
                                isLoading = false;
                                swipeRefreshLayout.setRefreshing(false);
                                // A false status still clears the flag and the spinner, so a later
                                // scroll or pull can try again.
                                Toast.makeText(CategoryVideoListActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFail(String msg) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(CategoryVideoListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty data list swaps the list for the empty-state text and leaves any earlier adapter
     * and scroll listener in place. Otherwise it installs a fresh adapter, layout manager and
     * scroll listener, and resets isLoading.
     */
    private void setadapterVideo(final VideoListData objModel) {
        try {
            if (objModel.data.size() == 0) {
                tv_empty_view.setVisibility(View.VISIBLE);
                rv_video.setVisibility(View.GONE);
            } else {
                tv_empty_view.setVisibility(View.GONE);
                rv_video.setVisibility(View.VISIBLE);
                videolistAdpter = new VideoListAdpter(objModel, this, 0);
                videoLayoutManager = new LinearLayoutManager(getApplicationContext());
                rv_video.setLayoutManager(videoLayoutManager);
                rv_video.setItemAnimator(new DefaultItemAnimator());
                rv_video.setAdapter(videolistAdpter);
                // totalcount is turned into text and then parsed, so any value whose text is a
                // plain integer works. A non-numeric value throws and is caught below, which
                // leaves the new list shown with no scroll listener.
                totalItemCountMain = Integer.parseInt(String.valueOf(objModel.totalcount));
                isLoading = false;
                // Clearing first stops each refresh from stacking another listener on the list,
                // since every listener would send its own request.
                rv_video.clearOnScrollListeners();
                rv_video.addOnScrollListener(new EndlessRecyclerOnScrollListener(videoLayoutManager) {
                    @Override
                    public void onLoadMore() {
                        // pages hold 20 items each
                        if (videolistAdpter.getItemCount() < totalItemCountMain && !isLoading) {
                            isLoading = true;
                            // Example: with 40 items loaded and a total of 55, the next page is 40
                            // / 20 + 1 = 3.
                            pageNo = videolistAdpter.getItemCount() / 20 + 1;
                            getVideoData(pageNo, 1);
                        } else {
                            // When every item is loaded, the flag stays set, so later scrolls send
                            // no request until the next answer clears it.
                            isLoading = true;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps the default back behaviour of finishing this screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar up arrow enabled during startup. Here it simply closes
        // this screen instead of navigating to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
