/*
 * Shows the main video feed: a horizontal strip of categories above a vertical video list that
 * loads page by page from the web service, with pull-to-refresh, a toolbar search and an
 * interstitial ad. onCreate asks for storage permission, then fetches categories and the first
 * video page when online, then loads the ad. Video pages and search results go through the shared
 * fields videoListData, videolistAdpter, pageNo, isLoading and totalItemCountMain. A replacing
 * load rebuilds the adapter and its scroll listener, and that listener asks getVideoData for
 * further pages until the adapter holds the server's total. Each successful page also compares the
 * server's version code with the app's and may open a blocking update dialog.
 */
package talritra.videostatus.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import talritra.videostatus.R;
import talritra.videostatus.adpter.CategoryListAdpter;
import talritra.videostatus.adpter.VideoListAdpter;
import talritra.videostatus.base.BaseActivity;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;
import talritra.videostatus.config.WebService;
import talritra.videostatus.model.CategoryListData;
import talritra.videostatus.model.VideoListData;
import talritra.videostatus.utills.EndlessRecyclerOnScrollListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class VideoListActivity extends BaseActivity {

    /**
     * The four views below are filled by VideoListActivity_ViewBinding using these ids; they stay
     * null until binding runs and become null again after unbind.
     */
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;
    @BindView(R.id.rv_video)
    RecyclerView rv_video;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is set closes the task.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Pages are 1-based. After the first page, the next page number comes from the adapter's item
     * count in the scroll listener. Pull-to-refresh sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Blocks a second append request while one is pending. A video page request clears it when it
     * ends, however it ends, and so does a successful search.
     */
    boolean isLoading;
    /**
     * Most recent parsed answer from either a video page or a search; checkVersionName reads its
     * version code.
     */
    VideoListData videoListData;
    CategoryListData categoryListData;


    @Override
    protected int getContentView() {
        return R.layout.activity_video_list;
    }

    private SearchView searchView;
    /**
     * Created only by setadapterVideo when a replacing load has items. Appended pages are added
     * into it, which works because only the scroll listener built alongside it requests appends.
     */
    VideoListAdpter videolistAdpter;
    CategoryListAdpter categoryListAdapter;
    /**
     * Passed to the scroll listener built in the same step as the adapter.
     */
    LinearLayoutManager videoLayoutManager;


    /**
     * Replaced by a fresh instance each time loadinstutrialadd runs, including after every close.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loads do not wait for the permission answer, which arrives later through the Dexter
        // listener.
        checkpermission();
        initcomponet();
        loadinstutrialadd();
    }

    private void loadinstutrialadd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {
                    // Shows the ad only when the stored count is a multiple of 7, reading 1 when
                    // nothing is stored. With 14 stored, the check passes, 15 is saved and the ad
                    // shows; the reload after closing then reads 15 and skips, so one count never
                    // shows the ad twice.
                    int total_video_click = CommonFunctions.getPreference(VideoListActivity.this, "total_video_click", 1);
                    if (total_video_click % 7 == 0) {
                        CommonFunctions.setPreference(VideoListActivity.this, "total_video_click", total_video_click + 1);
                        showInstutrialAdd();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdClosed() {
                    // Closing the ad starts loading the next one right away.
                    loadinstutrialadd();
                }

                @Override
                public void onAdLeftApplication() {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showInstutrialAdd() {
        try {
            // Does nothing until loading has finished; if the ad object was never created, the
            // exception ends in the catch and nothing shows.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * This Method for check permission
     */
    private void checkpermission() {
        try {
            // Asks for storage read and write together; onSameThread delivers the listener calls
            // on the thread that called check.
            Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Starts true, so a report with no denials at all also counts as every denial
                    // being permanent.
                    boolean isEveryDenialPermanent = true;
                    for (PermissionDeniedResponse r : report.getDeniedPermissionResponses()) {
                        if (!r.isPermanentlyDenied()) {
                            isEveryDenialPermanent = false;
                            break;
                        }
                    }
                    // Only one case acts: nothing granted and at least one denial that can still
                    // be asked again, which opens the explanation dialog. Nothing granted with
                    // every denial permanent, all granted, and partial grants all fall into empty
                    // branches.
                    if (report.getGrantedPermissionResponses().size() == 0 && isEveryDenialPermanent) {
                    } else if (report.getGrantedPermissionResponses().size() == 0) {
                        storagePermissionDialog();
                    } else if (report.areAllPermissionsGranted()) {
                    } else if (report.isAnyPermissionPermanentlyDenied()) {
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Goes on to the system prompt without showing a rationale of its own first.
                    token.continuePermissionRequest();
                }
            }).onSameThread().check();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable explanation dialog; OK repeats the whole permission request, which can bring
     * this dialog back if nothing is granted again, while Cancel only closes it.
     */
    public void storagePermissionDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(VideoListActivity.this);
        ad.setTitle(getString(R.string.storage_permission));  // dialog title
        ad.setMessage(getString(R.string.storage_permission1));  // dialog message
        ad.setPositiveButton(getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                checkpermission();
                dialog.dismiss();
            }
        });

        ad.setNegativeButton(getString(R.string.dialog_cancel_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // when dialog is canceled
            }
        });

        ad.setCancelable(false);
        ad.show();

    }

    /**
     * Runs both first loads only when online at creation; offline, no request is sent and the
     * refresh listener is never set, so pulling the list does not reload it.
     */
    private void initcomponet() {
        try {
            if (CommonFunctions.checkConnection(this)) {
                getCategoryData();
                getVideoData(pageNo, 0);

                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh replaces the list (isAppend 0) with the first page.
                        pageNo = 1;
                        getVideoData(pageNo, 0);
                    }
                });


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the category list with id and callback sent empty. On status true, Gson maps the
     * whole response into CategoryListData and the strip is built; status false or a request
     * failure only shows a toast.
     */
    private void getCategoryData() {
        try {
            if (CommonFunctions.checkConnection(this)) {
                JSONObject param = new JSONObject();
                param.put("id", "");
                param.put("callback", "");
                String mainurl = "getCategoryList";
                // The endpoint name is appended to CommonFunctions.d applied to
                // VideoStatusConfig.WEBURL; every request in this class builds its URL this way.
                WebService myCall = new WebService(CommonFunctions.d(VideoStatusConfig.WEBURL) + mainurl, param, true, this);
                myCall.getData(1, new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject result) {
                        try {
                            if (result.getBoolean("status")) {
                                Gson gson = new Gson();
                                categoryListData = gson.fromJson(result.toString(), CategoryListData.class);

                                setadapterCatgory(categoryListData);
                            } else {
                                Toast.makeText(VideoListActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFail(String error) {
                        Toast.makeText(VideoListActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void setadapterCatgory(CategoryListData categoryListData) {
        try {
            // A new adapter is made on each category load, replacing any earlier one.
            categoryListAdapter = new CategoryListAdpter(categoryListData, this);
            // Horizontal and not reversed, so categories scroll sideways in server order.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rv_category.setLayoutManager(mLayoutManager);
            rv_category.setItemAnimator(new DefaultItemAnimator());
            rv_category.setAdapter(categoryListAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a page of videos; isAppend 0 replaces the list, otherwise the page is appended.
     */
    private void getVideoData(int page, int isAppend) {
        try {
            if (CommonFunctions.checkConnection(this)) {
                JSONObject param = new JSONObject();
                // Sorting is fixed at 2 for every page; page is the 1-based number chosen by the
                // caller.
                param.put("page", page);
                param.put("sorting", "2");
                param.put("callback", "");
                String mainurl = "getVideoList";

                WebService myCall = new WebService(CommonFunctions.d(VideoStatusConfig.WEBURL) + mainurl, param, true, this);
                myCall.getData(1, new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject result) {
                        try {
                            if (result.getBoolean("status")) {
                                Gson gson = new Gson();
                                videoListData = gson.fromJson(result.toString(), VideoListData.class);

                                isLoading = false;
                                // Runs on every successful page, appended ones included, so a
                                // differing version code brings the update dialog back with each
                                // page.
                                checkVersionName();
                                swipeRefreshLayout.setRefreshing(false);
                                // isAppend 0, used by the first load and by refresh, rebuilds the
                                // adapter and scroll listener; any other value adds the page to
                                // the existing adapter.
                                if (isAppend == 0) {
                                    setadapterVideo(videoListData);
                                } else {
                                    videolistAdpter.addVideos(videoListData);
                                }

                            } else {
                                isLoading = false;
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(VideoListActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFail(String error) {
                        isLoading = false;
                        // A failed request ends the refresh spinner and releases the load flag,
                        // then shows the service's error text.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(VideoListActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setadapterVideo(VideoListData videoListData) {
        try {
            // An empty replacing load shows the empty-text view and hides the list; the previous
            // adapter, total and scroll listener are left as they were.
            if (videoListData.data.size() == 0) {
                tv_empty_view.setVisibility(View.VISIBLE);
                rv_video.setVisibility(View.GONE);
            } else {
                tv_empty_view.setVisibility(View.GONE);
                rv_video.setVisibility(View.VISIBLE);
                videolistAdpter = new VideoListAdpter(videoListData, this, 0);
                videoLayoutManager = new LinearLayoutManager(getApplicationContext());
                rv_video.setLayoutManager(videoLayoutManager);
                rv_video.setItemAnimator(new DefaultItemAnimator());
                rv_video.setAdapter(videolistAdpter);

                // Server total of items across all pages. String.valueOf followed by parseInt
                // accepts totalcount whether it holds a number or digit text; anything else throws
                // into the catch below.
                totalItemCountMain = Integer.parseInt(String.valueOf(videoListData.totalcount));
                isLoading = false;

                // Each replacing load with data swaps the list's scroll listener for a new one.
                rv_video.clearOnScrollListeners();
                rv_video.addOnScrollListener(new EndlessRecyclerOnScrollListener(videoLayoutManager) {
                    @Override
                    public void onLoadMore() {
                        // Asks for more only while the adapter holds fewer items than the server
                        // total and no request is pending.
                        if (videolistAdpter.getItemCount() < totalItemCountMain && !isLoading) {
                            // End has been reached
                            isLoading = true;
                            // Next page from the item count at 20 items per page: with 20 items
                            // shown it asks for page 2, with 40 for page 3.
                            pageNo = (videolistAdpter.getItemCount() / 20) + 1;
                            getVideoData(pageNo, 1);
                        } else {
                            // Loads stay blocked from here until the next answer clears the
                            // flag.
                            isLoading = true;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Total for the list now shown; the scroll listener stops asking for pages once the adapter
     * reaches it. A search sets it to the result size.
     */
    private int totalItemCountMain;
    private int lastVisibleItem;
    private int previousTotalItemCount;
    private EndlessRecyclerOnScrollListener scrollListener;
    private int totalItemCount;
    private int visibleThreshold = 5;

    /**
     * Returns the largest of the given positions, starting from the first entry: {3, 7, 5} gives
     * 7, and an empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * True only when the adapter has items and its last one is completely visible; the layout
     * manager must be a LinearLayoutManager or the cast throws.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // On a second press inside the window, finishAffinity finishes this activity and those
        // below it in the task that share its affinity.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.msg_press_back_twice), Toast.LENGTH_SHORT).show();

        // The flag resets after 2000 ms, so two presses further apart each only show the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Reads a whole asset as UTF-8 text, sizing the buffer from available() and filling it with a
     * single read; returns null when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = this.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Search runs only on submit; typed text changes are ignored but still reported as handled.
     */
    class SearchEvent implements SearchView.OnQueryTextListener {
        public boolean onQueryTextSubmit(String query) {
            // Always a replacing search (isAppend 0), so the results take the place of the feed.
            getSearchVideoData(query, 0);
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // searchView is assigned in findVideoSong before this listener is attached, so the
            // token comes from the view that was submitted.
            mgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            return true;
        }

        public boolean onQueryTextChange(String newText) {
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Both known items consume the event; any other id goes to the superclass.
        if (id == R.id.action_search) {
            findVideoSong(item);
            return true;
        }
        if (id == R.id.action_languages) {
            // Opens the languages screen on top, leaving this one in the back stack.
            startActivity(new Intent(this, LangCommunityActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void findVideoSong(MenuItem item) {
        // Each selection of the search item builds a new SearchView and sets it as the item's
        // action view, replacing the previous view and its listener.
        searchView = new SearchView(this.getSupportActionBar().getThemedContext());
        searchView.setQueryHint("Search FMs");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, searchView);
        changeSearchViewTextColor(searchView);
        // This hint, the item's title read as HTML, replaces the one set a few lines up.
        searchView.setQueryHint(Html.fromHtml(item.toString()));
        searchView.setOnQueryTextListener(new SearchEvent());

    }


    private void changeSearchViewTextColor(ViewGroup viewGroup) {
        // Depends on the support SearchView's internal text field id. A missing field, or one of
        // another type, throws.
        SearchView.SearchAutoComplete searchText = viewGroup.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(getResources().getColor(R.color.white));
        // setTextSize with a bare float uses scaled pixels, so the size follows the user's font
        // scale.
        searchText.setTextSize(16);
        searchText.setTextColor(Color.WHITE);
    }


    private void getSearchVideoData(String query, int isAppend) {
        try {
            if (CommonFunctions.checkConnection(this)) {
                JSONObject param = new JSONObject();
                // The page is sent empty, unlike feed requests, which carry a page number.
                param.put("page", "");
                param.put("search", query);
                param.put("sorting", "2");
                param.put("callback", "");
                String mainurl = "searchByName";

                WebService myCall = new WebService(CommonFunctions.d(VideoStatusConfig.WEBURL) + mainurl, param, true, this);
                myCall.getData(1, new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject result) {
                        try {
                            if (result.getBoolean("status")) {
                                Gson gson = new Gson();
                                videoListData = gson.fromJson(result.toString(), VideoListData.class);
                                isLoading = false;
                                if (isAppend == 0) {
                                    setadapterVideo(videoListData);
                                    // The search came whole, so scrolling has no page to add.
                                    totalItemCountMain = videoListData.data.size();
                                } else {
                                    videolistAdpter.addVideos(videoListData);
                                }

                            } else {
                                // Neither this branch nor OnFail changes isLoading or the refresh
                                // spinner; only the success branch above clears the flag.
                                Toast.makeText(VideoListActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFail(String error) {
                        Toast.makeText(VideoListActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows the force update dialog when the server version differs from the app version.
     */
    private void checkVersionName() {
        try {
            // Skipped until a video answer has been parsed; any exception, such as a null
            // versioncode, is logged and no dialog shows.
            if (videoListData != null) {
                String applicationVersion = CommonFunctions.applicationVersion(this);
                // Plain string inequality with the value from CommonFunctions.applicationVersion,
                // so a difference in either direction opens the dialog.
                if (!videoListData.versioncode.equals(applicationVersion)) {

                    forceUpdate();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void forceUpdate() {
        try {


            // The dialog cannot be left with back or an outside touch; only its two buttons close
            // it.
            final Dialog dialog = new Dialog(this, R.style.Dialog_No_Border);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.advideo_popup);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int width = displaymetrics.widthPixels;
            // Width becomes 90% of the screen width in pixels, replacing the full-width value set
            // above: on a 1080-pixel-wide screen, Math.round(1080 * 0.90) gives 972.
            lp.width = (int) Math.round(width * 0.90);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            final ImageView iv_icon = dialog.findViewById(R.id.iv_icon);
            final TextView tv_title = dialog.findViewById(R.id.tv_title);
            // The shared popup layout's icon and title are hidden, leaving the text and the two
            // buttons.
            iv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            final TextView tv_desc = dialog.findViewById(R.id.tv_desc);

            tv_desc.setText(Html.fromHtml(getString(R.string.force_update)));
            Button btn_update = dialog.findViewById(R.id.btn_watch_now);
            btn_update.setText(getString(R.string.update));
            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getString(R.string.google_url);
                    String packageName = getPackageName();
                    try {
                        // Tries the store app through a market URI first; if no app handles it,
                        // ActivityNotFoundException switches to the web address made of the
                        // google_url string followed by the package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName)));
                    }
                    dialog.dismiss();
                }
            });
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; the next successful page can open it again.
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void rateusdialog() {
        // Builds the same 90%-wide, non-cancelable popup as forceUpdate, here keeping the title
        // visible with the rate text and relabelling both buttons.
        final Dialog dialog = new Dialog(this, R.style.Dialog_No_Border);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.advideo_popup);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        lp.width = (int) Math.round(width * 0.90);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(R.string.rate_title);
        final TextView tv_desc = dialog.findViewById(R.id.tv_desc);

        tv_desc.setText(Html.fromHtml(getString(R.string.force_update)));
        Button btn_rate_us = dialog.findViewById(R.id.btn_watch_now);
        btn_rate_us.setText(R.string.rate_us);
        btn_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.google_url);
                String packageName = getPackageName();
                try {
                    // Same store-first, web-fallback handling as the update button.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName)));
                }
                dialog.dismiss();
            }
        });
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText(R.string.dismis);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
