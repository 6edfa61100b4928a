package talritra.videostatus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.VideoStatusServer;
import talritra.videostatus.activity.VideoListActivity;
import talritra.videostatus.config.VideoStatusConfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the screens under Robolectric against the web API stand-in on this machine, with storage
 * granted unless a test takes it back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private static final String WEBURL = VideoStatusConfig.WEBURL;
    private static boolean serverStarted;

    protected Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServerAndGrantStorage() throws IOException {
        if (!serverStarted) {
            try {
                VideoStatusServer.start(URI.create(WEBURL).getPort(), Paths.get("stubs/server"));
            } catch (BindException alreadyRunning) {
                // started by an earlier sandbox of this run
            }
            serverStarted = true;
        }
        // every device has one; the banner's request reads it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c01d4e5b687");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void restoreServerAddress() {
        VideoStatusConfig.WEBURL = WEBURL;
    }

    /**
     * Runs the main thread, a frame at a time, until the condition holds; fails after 10 s.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The home screen once its first page of videos is shown.
     */
    protected VideoListActivity home() {
        VideoListActivity home = start(VideoListActivity.class, new Intent(app, VideoListActivity.class));
        RecyclerView videos = home.findViewById(R.id.rv_video);
        waitUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        return home;
    }

    /**
     * Starts the screen that the activity opened last.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent.getComponent().getClassName().equals(screen.getName()));
        return start(screen, intent);
    }

    /**
     * Taps the view with the given id in a row of the list.
     */
    protected static void tapInRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /**
     * The texts of each row of the list: every row is bound as the list would bind it.
     */
    protected static List<String> rows(RecyclerView list, int... textIds) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            StringBuilder row = new StringBuilder();
            for (int id : textIds) {
                row.append(row.length() > 0 ? " | " : "").append(((TextView) holder.itemView.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Pulls the screen's list down as a user would, to reload it.
     */
    protected static void pullToRefresh(Activity screen) throws ReflectiveOperationException {
        SwipeRefreshLayout layout = screen.findViewById(R.id.swipeContainer);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * A refresh answered with status false and a page that can't reach the server each end in a
     * toast with the spinner stopped; once the server is back, scrolling loads the second page.
     */
    protected void failedLoadsStopTheSpinnerAndScrollingLoadsAgain(Activity screen, int itemsWithPageTwo) throws Exception {
        RecyclerView videos = screen.findViewById(R.id.rv_video);
        waitUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        VideoStatusConfig.WEBURL = WEBURL + "v0/";
        pullToRefresh(screen);
        waitUntil(() -> app.getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("spinner after status false", ((SwipeRefreshLayout) screen.findViewById(R.id.swipeContainer)).isRefreshing());

        VideoStatusConfig.WEBURL = "http://localhost:1/api/";
        videos.scrollBy(0, 100000);
        waitUntil(() -> "Could not reach the server".equals(ShadowToast.getTextOfLatestToast()));
        VideoStatusConfig.WEBURL = WEBURL;
        videos.scrollBy(0, -500);
        videos.scrollBy(0, 500);
        waitUntil(() -> videos.getAdapter().getItemCount() == itemsWithPageTwo);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
