/*
 * Robolectric tests of the player screen. They cover what it plays and shows, related videos,
 * resuming after the background, downloading into VideoStatus on external storage with progress,
 * the download counter and its rewarded-ad dialog, failed and cut-short downloads, and sharing to
 * an app, to that app's store page or through a chooser. Most tests reach the player by tapping a
 * row of the home list, so the intent matches what the app itself sends; alone builds one directly
 * for a subcategory with no related videos. Downloads are checked by file path and by the
 * total_video preference.
 */
package talritra.videostatus;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import talritra.videostatus.activity.VideoListActivity;
import talritra.videostatus.activity.VideoPlayActivity;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayActivityTest extends AppTestSupport {

    /**
     * The player as a tap on the view with this id, in this row of the home list, opens it.
     */
    private VideoPlayActivity player(int row, int tapped) {
        // Goes through home and a real tap, so the player's extras come from the list adapter,
        // then starts the activity that the tap launched.
        VideoListActivity home = home();
        tapInRow(home.findViewById(R.id.rv_video), row, tapped);
        return next(home, VideoPlayActivity.class);
    }

    private static File stored(String name) {
        // The location the screen downloads to; stored("") is the VideoStatus folder itself.
        return new File(Environment.getExternalStorageDirectory(), "VideoStatus/" + name);
    }

    private static File store(String name) throws IOException {
        File file = stored(name);
        file.getParentFile().mkdirs();
        // A one-byte file is enough for the screen to treat the video as stored.
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    private static String text(VideoPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void waitUntilDone(VideoPlayActivity player) {
        waitUntil(() -> shown(player.findViewById(R.id.iv_done)));
    }

    @Test
    public void playsTheVideoAndListsRelatedOnesWhoseTapOpensANewPlayer() {
        VideoPlayActivity player = player(0, R.id.img_videos);
        // The media URI is VideoImageURL plus the row's url and ".mp4".
        assertEquals(VideoStatusConfig.VideoImageURL + "rain_dance.mp4",
                ((SimpleExoPlayerView) player.findViewById(R.id.player_view)).getPlayer().getMediaUri().toString());
        assertEquals("Rain Dance", text(player, R.id.tv_title));
        assertEquals("Love - Hindi", text(player, R.id.tv_subcat));

        RecyclerView related = player.findViewById(R.id.rv_related_video);
        waitUntil(() -> related.getAdapter() != null);
        assertEquals(9, related.getAdapter().getItemCount());
        // Related videos come from the same subcategory, Hindi, and there are nine here.
        assertTrue(rows(related, R.id.tv_subcat).stream().allMatch(row -> row.endsWith(" - Hindi")));

        tapInRow(related, 1, R.id.img_videos);
        VideoPlayActivity second = next(player, VideoPlayActivity.class);
        // Opening a related video finishes the current player instead of stacking a new one on it.
        assertTrue(player.isFinishing());
        assertEquals(rows(related, R.id.tv_titles).get(1), text(second, R.id.tv_title));
    }

    /**
     * The player opened on this video in a subcategory with no related videos.
     */
    private Intent alone(String videoUri) {
        return new Intent(app, VideoPlayActivity.class).putExtra("VIDEO_URI", videoUri).putExtra("sub_id", "9");
    }

    @Test
    public void noRelatedVideosHidesTheRow() {
        VideoPlayActivity player = start(VideoPlayActivity.class, alone(VideoStatusConfig.VideoImageURL + "rain_dance.mp4"));
        waitUntil(() -> !shown(player.findViewById(R.id.rv_related_video)));
    }

    @Test
    public void backFromTheBackgroundPlaysOnFromTheSamePosition() {
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class,
                alone(VideoStatusConfig.VideoImageURL + "rain_dance.mp4")).setup();
        SimpleExoPlayerView view = screen.get().findViewById(R.id.player_view);
        // Seeks to 42 s, sends the activity to the background and back, and expects the same
        // position rather than a restart from 0.
        view.getPlayer().seekTo(0, 42000);
        screen.pause().stop().restart().start().resume();
        assertEquals(42000, view.getPlayer().getCurrentPosition());
    }

    @Test
    public void downloadStoresTheVideoWithProgressAndAStoredVideoOpensDone() throws IOException {
        VideoPlayActivity player = player(0, R.id.img_videos);
        assertFalse(shown(player.findViewById(R.id.iv_done)));
        player.findViewById(R.id.iv_download).performClick();
        waitUntilDone(player);
        // When done, the progress reads 100%, the download icon is hidden, and the file matches
        // the served media byte for byte.
        assertEquals("100%", text(player, R.id.tv_progress));
        assertFalse(shown(player.findViewById(R.id.iv_download)));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/video.mp4")), Files.readAllBytes(stored("rain_dance.mp4").toPath()));
        assertEquals(2, CommonFunctions.getPreference(app, "total_video", 0));

        // Reopening with the same intent finds the file and shows done straight away.
        VideoPlayActivity again = start(VideoPlayActivity.class, player.getIntent());
        assertTrue(shown(again.findViewById(R.id.iv_done)));
        assertFalse(shown(again.findViewById(R.id.iv_download)));
    }

    @Test
    public void everyFifthDownloadGoesThroughTheWatchAdDialogAndTheRewardedAd() {
        // Starting at 4, this download raises the counter to 5; tapping the WhatsApp share on a
        // video that isn't stored downloads it first.
        CommonFunctions.setPreference(app, "total_video", 4);
        VideoPlayActivity fourth = player(0, R.id.img_videos);
        fourth.findViewById(R.id.ll_whatsapp).performClick();
        waitUntilDone(fourth);
        assertEquals(5, CommonFunctions.getPreference(app, "total_video", 0));

        VideoPlayActivity fifth = player(1, R.id.img_videos);
        // With the counter at 5, the next download first shows the watch-ad dialog and writes
        // nothing until its button is pressed; afterwards the counter starts again at 1.
        fifth.findViewById(R.id.iv_download).performClick();
        Dialog watchAd = ShadowDialog.getLatestDialog();
        assertTrue(watchAd.isShowing());
        assertFalse(stored("first_look.mp4").exists());

        watchAd.findViewById(R.id.btn_watch_now).performClick();
        waitUntilDone(fifth);
        assertTrue(stored("first_look.mp4").exists());
        assertEquals(1, CommonFunctions.getPreference(app, "total_video", 0));
    }

    @Test
    public void failedDownloadOpensTheStorageDialogWhoseGrantDownloadsAgain() throws IOException {
        File folder = stored("");
        // A plain file named VideoStatus stops the folder from being made, so the download fails
        // and the storage dialog opens.
        assertTrue("a file where the folder belongs", folder.createNewFile());
        VideoPlayActivity player = player(0, R.id.img_videos);
        player.findViewById(R.id.iv_download).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog storage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shown(player.findViewById(R.id.iv_done)));

        assertTrue(folder.delete());
        // Once the blocking file is removed, the dialog's positive button retries and the download
        // completes.
        storage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntilDone(player);
        assertTrue(stored("rain_dance.mp4").exists());
    }

    @Test
    public void downloadCutShortThenCancelledGivesTheButtonsBack() throws IOException {
        // A server on a free port that announces 200000 bytes but sends 100000 and closes, so the
        // download ends early.
        HttpServer cutShort = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        cutShort.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 200000);
            exchange.getResponseBody().write(new byte[100000]);
            exchange.close();
        });
        cutShort.start();
        try {
            VideoPlayActivity player = start(VideoPlayActivity.class,
                    alone("http://localhost:" + cutShort.getAddress().getPort() + "/cut_short.mp4"));
            player.findViewById(R.id.iv_download).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertFalse(shown(player.findViewById(R.id.rl_progress)));
            assertTrue(shown(player.findViewById(R.id.iv_download)));
            for (int id : new int[]{R.id.iv_download, R.id.ll_whatsapp, R.id.ll_link}) {
                assertTrue(player.findViewById(id).isClickable());
            }
            assertFalse(stored("cut_short.mp4").exists());
        } finally {
            cutShort.stop(0);
        }
    }

    @Test
    public void storedVideoIsSharedToTheAppOrItsStorePageWhenTheAppIsMissing() throws IOException {
        VideoPlayActivity player = player(0, R.id.img_videos);
        File video = store("rain_dance.mp4");
        player.findViewById(R.id.ll_whatsapp).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stored file is sent to the WhatsApp package as a file URI stream.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on only intents that resolve are started, so the missing Hike app falls back
        // to its store page, which is registered as resolvable.
        shadowOf(app).checkActivities(true);
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.bsb.hike"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(storePage, store);
        player.findViewById(R.id.ll_hike).performClick();
        assertEquals(storePage.getData(), shadowOf(player).getNextStartedActivity().getData());
    }

    @Test
    public void appLinkIsSharedThroughAChooser() throws IOException {
        VideoPlayActivity player = player(0, R.id.img_videos);
        store("rain_dance.mp4");
        player.findViewById(R.id.ll_link).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser text is the subject string, then a space, newline and space, then the store
        // URL prefix followed by the package name.
        assertEquals(app.getString(R.string.subject) + " \n " + app.getString(R.string.google_url) + "talritra.videostatus",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowShareIconDownloadsOrSharesTheAppLinkWhenStored() {
        VideoPlayActivity player = player(0, R.id.iv_share);
        // The row's share icon opens the player with from set to 3, which starts a download
        // straight away.
        assertEquals(3, player.getIntent().getIntExtra("from", 0));
        waitUntilDone(player);
        assertTrue(stored("rain_dance.mp4").exists());

        VideoPlayActivity again = start(VideoPlayActivity.class, player.getIntent());
        // Once the video is stored, the same intent goes straight to the link chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void interstitialShowsOnTheSeventhOpening() {
        CommonFunctions.setPreference(app, "total_video_click", 6);
        player(0, R.id.img_videos);
        // Waits on the counter because the ad path completes asynchronously; starting from 6, it
        // must reach 8.
        waitUntil(() -> CommonFunctions.getPreference(app, "total_video_click", 0) == 8);
    }
}
