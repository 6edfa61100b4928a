/*
 * Plays one status video, shows a row of related videos from the server, and lets the user
 * download the video to external storage and then share it to a chosen app, or share a text link
 * instead. onCreate binds the views, reads the intent extras, sends the related-video request, and
 * starts loading the banner and interstitial ads. The ExoPlayer instance is built and released in
 * step with the activity lifecycle, and the playback position is carried from one instance to the
 * next. Each share tap first checks whether the file already exists in the VideoStatus folder. If
 * it does not, a download starts, or, when the stored download count is a multiple of five, a
 * dialog offers a rewarded ad whose reward starts the download. Two shared-preference counters
 * last across launches: total_video sets the pace of the rewarded ad and total_video_click sets
 * the pace of the interstitial.
 */
package talritra.videostatus.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import talritra.videostatus.R;
import talritra.videostatus.adpter.RelatedVideoListAdpter;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;
import talritra.videostatus.config.WebService;
import talritra.videostatus.model.VideoListData;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the six share targets and the download icon, and as the listener
 * for the rewarded video ad loaded in watchNowAds.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Replaced by a new instance each time loadinstutrialadd runs, including the reload after the
     * ad is closed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Bound by ButterKnife in initcomponet, so it is null until that call has run.
     */
    @BindView(R.id.adviewbottom)
    AdView adviewbottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // initcomponet must run first: it binds adviewbottom, which setBottomAdview uses, and it
        // raises total_video_click, which the interstitial listener reads.
        initcomponet();
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // Runs after initcomponet, so the launch-time download branch there reads the preference
        // on its own; from here on the field holds the stored value for the click handlers.
        count = CommonFunctions.getPreference(VideoPlayActivity.this, "total_video", 1);
        setBottomAdview();
        loadinstutrialadd();

    }

    /**
     * Loads a banner into the bound adviewbottom view. Any exception is caught and printed, so a
     * failed ad setup does not affect the rest of the screen.
     */
    private void setBottomAdview() {
        try {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            final String deviceId = CommonFunctions.md5(android_id).toUpperCase();
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.FULL_BANNER);
            mAdView.setAdUnitId(getString(R.string.banner_home_footer));
            // A plain request with no extra targeting; setBottomAdview and watchNowAds build the
            // same kind.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adviewbottom.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLeftApplication() {

                }

                // Closing the banner calls setBottomAdview again, which sets a new listener and
                // loads a fresh ad into the same view.
                @Override
                public void onAdClosed() {
                    setBottomAdview();

                }
            });

            adviewbottom.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindView(R.id.player_view)
    SimpleExoPlayerView player_view;
    /**
     * Filled from intent extras in initcomponet. A key that is absent leaves its field null;
     * VIDEO_URI is later parsed for playback and for the file name.
     */
    String VIDEO_URI, videoTitle, videoCate, subcate_id, videoDatas, imageurl;
    /**
     * Created only in setadapterVideo; later pages go through addVideos on this same instance.
     */
    RelatedVideoListAdpter relatedVideoListAdpter;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.ll_whatsapp)
    LinearLayout ll_whatsapp;
    @BindView(R.id.ll_facebook)
    LinearLayout ll_facebook;
    @BindView(R.id.ll_messenger)
    LinearLayout ll_messenger;
    @BindView(R.id.ll_instagram)
    LinearLayout ll_instagram;
    @BindView(R.id.ll_hike)
    LinearLayout ll_hike;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_done)
    ImageView iv_done;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_subcat)
    TextView tv_subcat;
    @BindView(R.id.rv_related_video)
    RecyclerView rv_related_video;
    /**
     * First parsed from the VideoData extra, then overwritten by each successful related-video
     * response.
     */
    VideoListData videoListData;
    /**
     * Cleared after each successful related-video response.
     */
    boolean isLoading;
    /**
     * Sent to the server as the page parameter of the related-video request.
     */
    int pageNo = 1;
    Gson gson = new Gson();

    /**
     * Reads the extras, may start a download or a link share straight away, then sends the
     * related-video request and wires up the click listeners. Every step shares one try block, so
     * an exception skips all the steps after it.
     */
    private void initcomponet() {
        try {
            ButterKnife.bind(this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("title"))
                    videoTitle = getIntent().getExtras().getString("title");

                if (getIntent().getExtras().containsKey("subcate"))
                    videoCate = getIntent().getExtras().getString("subcate");

                if (getIntent().getExtras().containsKey("VIDEO_URI"))
                    VIDEO_URI = getIntent().getExtras().getString("VIDEO_URI");

                if (getIntent().getExtras().containsKey("imageurl"))
                    imageurl = getIntent().getExtras().getString("imageurl");

                if (getIntent().getExtras().containsKey("sub_id"))
                    subcate_id = getIntent().getExtras().getString("sub_id");
                if (getIntent().getExtras().containsKey("VideoData")) {
                    videoDatas = getIntent().getExtras().getString("VideoData");
                    // Gson maps the extra's JSON text onto VideoListData; a missing VideoData key
                    // leaves videoListData null until the server replies.
                    videoListData = gson.fromJson(videoDatas, VideoListData.class);
                }
                if (getIntent().getExtras().containsKey("from")) {
                    // A from value of 3 opens the screen with a download already requested, using
                    // the same pacing rule as the click handlers.
                    if (getIntent().getExtras().getInt("from") == 3) {
                        count = CommonFunctions.getPreference(VideoPlayActivity.this, "total_video", 1);
                        // every fifth download is offered behind a rewarded video ad
                        if (!getfileexist())
                            if (count % 5 == 0)
                                adVideoShow();
                            else {
                                // The counter goes up only on the direct download path. For
                                // example, a stored value of 4 leads to a download and stores 5,
                                // so the next attempt shows the ad dialog.
                                videoDownload();
                                count++;
                                CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                            }
                        else {
                            // When the file already exists, this launch path shares the text link
                            // and not the video file.
                            linkCopied();
                        }
                    }
                }
            }
            // Called again so the done icon replaces the download icon when the file is already
            // saved, whichever branch ran above.
            getfileexist();
            // A from value of 0 makes the response build a new adapter instead of appending to
            // one.
            getRelatedVideoList(pageNo, subcate_id, 0);
            tv_title.setText(videoTitle);
            tv_subcat.setText(videoCate);
            ll_whatsapp.setOnClickListener(this);
            ll_facebook.setOnClickListener(this);
            ll_messenger.setOnClickListener(this);
            ll_instagram.setOnClickListener(this);
            ll_hike.setOnClickListener(this);
            ll_link.setOnClickListener(this);
            iv_download.setOnClickListener(this);
            // Counts each opening of this screen; the interstitial listener in loadinstutrialadd
            // reads this value.
            CommonFunctions.setPreference(VideoPlayActivity.this, "total_video_click", CommonFunctions.getPreference(VideoPlayActivity.this, "total_video_click", 0) + 1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the query to the getCategoryById endpoint. When there is no connection, nothing is
     * sent and nothing is shown.
     */
    private void getRelatedVideoList(int pageNo, String subcate_id, final int from) {

        try {
            if (CommonFunctions.checkConnection(VideoPlayActivity.this)) {
                JSONObject params = new JSONObject();
                params.put("page", this.pageNo);
                // cat_id and callback go out empty, and isrelated is 1, so the query is scoped by
                // sub_id alone.
                params.put("cat_id", "");
                params.put("sub_id", subcate_id);
                params.put("sorting", "2");
                params.put("callback", "");
                params.put("isrelated", 1);

                // The endpoint name is appended to the value that CommonFunctions.d returns for
                // VideoStatusConfig.WEBURL.
                WebService ws = new WebService(
                        CommonFunctions.d(VideoStatusConfig.WEBURL) + "getCategoryById",
                        params, true,
                        VideoPlayActivity.this
                );

                ws.getData(1, new WebService.OnResult() {
                    @Override
                    public void OnSuccess(JSONObject response) {

                        try {
                            // A false status shows the generic server-error toast and leaves the
                            // current list unchanged.
                            if (response.getBoolean("status")) {
                                Gson gson = new Gson();

                                videoListData = gson.fromJson(response.toString(), VideoListData.class);
                                isLoading = false;
                                // 0 replaces the list with a new adapter; any other value appends
                                // the page to the existing adapter.
                                if (from == 0)
                                    setadapterVideo(videoListData);
                                else relatedVideoListAdpter.addVideos(videoListData);

                            } else {
                                Toast.makeText(VideoPlayActivity.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void OnFail(String msg) {
                        // Shows the failure message from the web service as it was given.
                        Toast.makeText(VideoPlayActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the related-video row when the response has no items; otherwise it attaches a new
     * adapter with a horizontal layout.
     */
    private void setadapterVideo(VideoListData videoListData) {
        try {
            if (videoListData.data.size() == 0)
                rv_related_video.setVisibility(View.GONE);
            else {
                rv_related_video.setVisibility(View.VISIBLE);
                // The adapter gets this activity as its context, along with the mode value 1.
                relatedVideoListAdpter = new RelatedVideoListAdpter(videoListData, this, 1);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                rv_related_video.setLayoutManager(layoutManager);
                rv_related_video.setItemAnimator(new DefaultItemAnimator());
                rv_related_video.setAdapter(relatedVideoListAdpter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shared by every player this class builds, so adaptive track selection draws on one bandwidth
     * estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private SimpleExoPlayer player;
    /**
     * These three fields keep the play state, window and position saved by releasePlayer, so the
     * next initializePlayer resumes where playback stopped.
     */
    private boolean playWhenReady = true;
    private int currentWindow;
    private long playbackPosition;
    /**
     * Download counter checked modulo 5 before each download. It starts from the total_video
     * preference, whose default is 1.
     */
    int count;


    /**
     * Above API 23 the player lives from onStart to onStop; at or below it, from onResume to
     * onPause. Exactly one pair acts on a given device.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player == null check also rebuilds a player released during the rewarded ad, once
        // the activity resumes.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    /**
     * Builds a player only when none exists, restoring the saved state. It then prepares a media
     * source for VIDEO_URI on every call.
     */
    private void initializePlayer() {
        if (player == null) {
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            player = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(videoTrackSelectionFactory),
                    new DefaultLoadControl());

            player_view.setPlayer(player);

            player.setPlayWhenReady(playWhenReady);
            // Seeks to the window and position saved by releasePlayer. A first start uses 0 and 0.
            player.seekTo(currentWindow, playbackPosition);
        }
        MediaSource mediaSource = buildMediaSource(Uri.parse(VIDEO_URI));
        // Passing false for both reset flags keeps the seek position set above, instead of
        // starting from the beginning.
        player.prepare(mediaSource, false, false);
    }


    /**
     * Saves position, window and play flag before releasing. Setting player to null lets
     * initializePlayer and onResume rebuild it.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }


    /**
     * Wraps the URI in a progressive extractor source over a default data source, so plain file
     * URLs such as MP4 play without a manifest. The user agent includes the label Video Status.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "Video Status"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The null handler and listener mean no load events are reported back.
        return new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
    }


    @Override
    public void onBackPressed() {
        // Back simply finishes the activity, the same as the toolbar's up arrow.
        gotoback();
    }

    public void gotoback() {
        try {
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow, enabled in initcomponet.
            case android.R.id.home: {
                gotoback();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every share target first checks for the saved file. If it exists, the share runs. If not,
     * the tap starts a download, or opens the rewarded-ad dialog when count is a multiple of five,
     * and the share itself needs a second tap after the download.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_whatsapp:
                if (getfileexist()) {
                    whatsappClick();
                } else {
                    if (count % 5 == 0) {
                        adVideoShow();
                    } else {
                        videoDownload();
                        count++;
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                    }
                }

                break;
            case R.id.iv_download:
                // Here the file already exists, so the download icon does nothing.
                if (getfileexist()) {
                } else {
                    if (count % 5 == 0) {
                        adVideoShow();
                    } else {
                        videoDownload();
                        count++;
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                    }
                }
                break;
            case R.id.ll_facebook:
                if (getfileexist())
                    facebookClick();
                else {
                    if (count % 5 == 0) {
                        adVideoShow();
                    } else {
                        videoDownload();
                        count++;
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                    }
                }
                break;
            case R.id.ll_messenger:
                if (getfileexist())
                    msngrClick();
                else {
                    if (count % 5 == 0) {
                        adVideoShow();
                    } else {
                        videoDownload();
                        count++;
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                    }
                }
                break;
            case R.id.ll_instagram:
                if (getfileexist())
                    instaClick();
                else {
                    if (count % 5 == 0) {
                        adVideoShow();
                    } else {
                        videoDownload();
                        count++;
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                    }
                }
                break;
            case R.id.ll_hike:
                if (getfileexist())
                    hikeClick();
                else {
                    if (count % 5 == 0) {
                        adVideoShow();
                    } else {
                        videoDownload();
                        count++;
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                    }
                }
                break;
            case R.id.ll_link:
                if (getfileexist())
                    linkCopied();
                else {
                    if (count % 5 == 0) {
                        adVideoShow();
                    } else {
                        videoDownload();
                        count++;
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", count);
                    }
                }
                break;
        }

    }

    /**
     * Shows a borderless dialog offering a rewarded ad. Watch now leads to watchNowAds and Cancel
     * just closes it. With no connection, nothing appears.
     */
    private void adVideoShow() {
        try {
            if (CommonFunctions.checkConnection(VideoPlayActivity.this)) {
                final Dialog dialog = new Dialog(this, R.style.Dialog_No_Border);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.advideo_popup);

                // The dialog cannot be cancelled by back or an outside touch, so only its two
                // buttons close it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
                int width = displaymetrics.widthPixels;

                // Sets the dialog to 90 percent of the screen width; for example, 1080 pixels
                // gives 972.
                double dialogWidth = width * 0.90;
                try {
                    layoutParams.width = (int) Math.round(dialogWidth);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(layoutParams);
                    Button btnWatchNow = dialog.findViewById(R.id.btn_watch_now);
                    btnWatchNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed before the ad request starts; the ad is shown
                            // later from onRewardedVideoAdLoaded.
                            dialog.dismiss();
                            watchNowAds();
                        }
                    });
                    Button btnCancel = dialog.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks for the downloaded file and, when it is found, switches the views to the done state.
     * Views are untouched when it is missing, so a running download keeps its progress display.
     */
    private boolean getfileexist() {

        // Must build the same path that videoDownload writes to: the external storage root, then
        // /VideoStatus/, then the last segment of the URL.
        String dirPath = VideoPlayActivity.getSaveDir() + "/VideoStatus/";
        String fileName = VideoPlayActivity.getNameFromUrl(VIDEO_URI);
        File file = new File(dirPath + fileName);
        if (file.exists()) {
            rl_progress.setVisibility(View.GONE);
            iv_download.setVisibility(View.GONE);
            iv_done.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @NonNull
    public static String getSaveDir() {
        // The root of shared external storage, which the READ and WRITE_EXTERNAL_STORAGE
        // permissions requested in checkpermission cover.
        return Environment.getExternalStorageDirectory().toString();
    }

    @NonNull
    static String getNameFromUrl(String url) {
        // Takes the last path segment as the file name. For example, a URL ending in
        // /videos/clip12.mp4 gives clip12.mp4.
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    /**
     * Downloads VIDEO_URI to the path that getfileexist checks, and drives the progress row, the
     * done icon and whether the share targets respond to taps.
     */
    private void videoDownload() {
        try {
            // The id is kept so onDestroy can cancel this download.
            downloadId = PRDownloader.download(VIDEO_URI, VideoPlayActivity.getSaveDir() + "/VideoStatus/", VideoPlayActivity.getNameFromUrl(VIDEO_URI))
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onProgress(Progress progress) {
                            // Integer percent of bytes received; for example, 2,500,000 of
                            // 10,000,000 bytes gives 25.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            rl_progress.setVisibility(View.VISIBLE);
                            iv_download.setVisibility(View.GONE);
                            progress_bar.setProgress((int) progressPercent);
                            tv_progress.setText(String.valueOf(progressPercent) + "%");
                            // The share targets stay unclickable while progress arrives and are
                            // re-enabled in onDownloadComplete and onError.
                            setSharingClickable(false);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The done state matches what getfileexist shows for a file that
                            // already exists.
                            rl_progress.setVisibility(View.GONE);
                            iv_download.setVisibility(View.GONE);
                            iv_done.setVisibility(View.VISIBLE);
                            setSharingClickable(true);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // The screen goes back to its state before the download, then every
                            // download error leads to the storage-permission prompt, whatever its
                            // cause.
                            rl_progress.setVisibility(View.GONE);
                            iv_download.setVisibility(View.VISIBLE);
                            setSharingClickable(true);
                            showAlertDialog();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns taps on the share targets and the download icon off while a download runs, and back on
     * when it ends.
     */
    private void setSharingClickable(boolean clickable) {
        ll_whatsapp.setClickable(clickable);
        ll_facebook.setClickable(clickable);
        ll_messenger.setClickable(clickable);
        ll_instagram.setClickable(clickable);
        ll_hike.setClickable(clickable);
        ll_link.setClickable(clickable);
        iv_download.setClickable(clickable);
    }

    /**
     * Loads a rewarded video ad with this activity as its listener. The ad is shown when loading
     * finishes, and the download starts only on reward.
     */
    private void watchNowAds() {
        try {
            // The instance is kept in mRewardedVideoAd so onRewardedVideoAdLoaded can show it and
            // onDestroy can destroy it.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);

            AdRequest adRequest = new AdRequest.Builder().build();
            mRewardedVideoAd.loadAd(getString(R.string.rewarded_video), adRequest);
            // The stored counter goes back to 1 as soon as the ad is requested, before it loads or
            // grants a reward.
            CommonFunctions.setPreference(VideoPlayActivity.this, "total_video", 1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    RewardedVideoAd mRewardedVideoAd;
    /**
     * Holds 0 until the first download starts, and it is what onDestroy cancels.
     */
    int downloadId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download or rewarded ad still running would call back into this closed screen.
        PRDownloader.cancel(downloadId);
        if (mRewardedVideoAd != null)
            mRewardedVideoAd.destroy(this);
    }

    /**
     * Asks whether to grant storage access. Grant runs checkpermission; cancel only closes the
     * dialog. The dialog cannot be cancelled by back.
     */
    public void showAlertDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.need_storage));
        alert.setMessage(getString(R.string.need_storage1));
        alert.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkpermission();
                dialog.dismiss();
            }
        });
        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Asks for read and write storage access together. onSameThread delivers the result on the
     * calling thread.
     */
    private void checkpermission() {
        try {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // A download starts only when both permissions are granted and the file is
                    // still missing; a partial grant does nothing.
                    if (report.areAllPermissionsGranted()) {
                        if (getfileexist() == false) {
                            videoDownload();
                        }
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues to the system prompt without showing an explanation first.
                    token.continuePermissionRequest();
                }
            }).onSameThread().check();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shares text only, not the video: the subject string, a space, a newline and a space, then
     * the link string with the package name appended directly.
     */
    private void linkCopied() {
        try {
            String subject = getString(R.string.subject) + " " + "\n ";
            String link = getString(R.string.google_url);
            String package_name = getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, subject + link + package_name);
            startActivity(Intent.createChooser(sharingIntent, "Share Via"));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like the other share methods, it sends the saved file as a file URI with the link text to
     * one fixed package. When no activity can handle it, the store page for that package opens
     * instead.
     */
    private void hikeClick() {
        try {
            String dirPath = VideoPlayActivity.getSaveDir() + "/VideoStatus/";
            String fileName = VideoPlayActivity.getNameFromUrl(VIDEO_URI);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String subject = getString(R.string.subject) + " " + "\n ";
            String link = getString(R.string.google_url);
            String package_name = getPackageName();
            shareIntent.setType("*/*");
            Uri myUri = Uri.fromFile(new File(dirPath + fileName));
            shareIntent.setPackage("com.bsb.hike");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, subject + link + package_name);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.bsb.hike")));
        }
    }

    /**
     * Unlike the other fixed-package shares, this one goes through a chooser titled with
     * videoTitle.
     */
    private void instaClick() {
        try {
            String dirPath = VideoPlayActivity.getSaveDir() + "/VideoStatus/";
            String fileName = VideoPlayActivity.getNameFromUrl(VIDEO_URI);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String subject = getString(R.string.subject) + " " + "\n ";
            String link = getString(R.string.google_url);
            String package_name = getPackageName();
            shareIntent.setType("*/*");
            Uri myUri = Uri.fromFile(new File(dirPath + fileName));
            shareIntent.setPackage("com.instagram.android");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, subject + link + package_name);
            startActivity(Intent.createChooser(shareIntent, videoTitle));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.instagram.android")));
        }

    }

    private void msngrClick() {

        try {
            String dirPath = VideoPlayActivity.getSaveDir() + "/VideoStatus/";
            String fileName = VideoPlayActivity.getNameFromUrl(VIDEO_URI);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String subject = getString(R.string.subject) + " " + "\n ";
            String link = getString(R.string.google_url);
            String package_name = getPackageName();
            shareIntent.setType("*/*");
            Uri myUri = Uri.fromFile(new File(dirPath + fileName));
            shareIntent.setPackage("com.facebook.orca");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, subject + link + package_name);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.facebook.orca")));
        }
    }

    private void facebookClick() {
        try {
            String dirPath = VideoPlayActivity.getSaveDir() + "/VideoStatus/";
            String fileName = VideoPlayActivity.getNameFromUrl(VIDEO_URI);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String subject = getString(R.string.subject) + " " + "\n ";
            String link = getString(R.string.google_url);
            String package_name = getPackageName();
            shareIntent.setType("*/*");
            Uri myUri = Uri.fromFile(new File(dirPath + fileName));
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, subject + link + package_name);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.facebook.katana")));
        }
    }

    private void whatsappClick() {
        try {
            String dirPath = VideoPlayActivity.getSaveDir() + "/VideoStatus/";
            String fileName = VideoPlayActivity.getNameFromUrl(VIDEO_URI);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String subject = getString(R.string.subject) + " " + "\n ";
            String link = getString(R.string.google_url);
            String package_name = getPackageName();
            shareIntent.setType("*/*");
            shareIntent.setPackage("com.whatsapp");
            Uri myUri = Uri.fromFile(new File(dirPath + fileName));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, subject + link + package_name);
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }


    /**
     * The player is released so the ad plays alone. onResume rebuilds it afterwards because player
     * is then null.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        releasePlayer();
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    /**
     * The reward starts the download directly, without raising count.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        videoDownload();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Loads an interstitial and shows it on load when the screen-open counter allows. Closing the
     * ad loads the next one.
     */
    private void loadinstutrialadd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the ad only when the open counter is a multiple of 7. For example, a
                    // value of 7 stores 8 and shows the ad, while 8 shows nothing.
                    final int prfTotalVideoClick = CommonFunctions.getPreference(VideoPlayActivity.this, "total_video_click", 0);
                    if (prfTotalVideoClick % 7 == 0) {
                        CommonFunctions.setPreference(VideoPlayActivity.this, "total_video_click", prfTotalVideoClick + 1);
                        showInstutrialAdd();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Reloads after closing so an ad is ready; the next show still depends on the
                    // counter check above.
                    loadinstutrialadd();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only if loading has finished; otherwise the call does nothing.
     */
    public void showInstutrialAdd() {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
