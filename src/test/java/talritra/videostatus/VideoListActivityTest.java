/*
 * Robolectric tests of the home screen against the local API. They cover the category strip,
 * paging up to totalcount, refresh, search and its empty result, the menu items, the
 * version-mismatch update dialog, the storage-permission explanation, the interstitial counter,
 * exiting with back twice and the failure toasts. Most tests start from home(), which waits for
 * the first page. AppTestSupport grants storage unless a test denies it.
 */
package talritra.videostatus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.Button;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import talritra.videostatus.activity.CategoryVideoListActivity;
import talritra.videostatus.activity.LangCommunityActivity;
import talritra.videostatus.activity.VideoListActivity;
import talritra.videostatus.config.CommonFunctions;
import talritra.videostatus.config.VideoStatusConfig;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoListActivityTest extends AppTestSupport {

    @Test
    public void categoryStripShowsTheServersCategoriesAndATapOpensOne() {
        VideoListActivity home = home();
        RecyclerView categories = home.findViewById(R.id.rv_category);
        waitUntil(() -> categories.getAdapter() != null);
        // Categories appear in the server's order; tapping row 1 ("Sad") must pass its id "2" and
        // its name as extras.
        assertEquals(Arrays.asList("Love", "Sad", "Funny", "Festival"), rows(categories, R.id.tv_cate));

        tapInRow(categories, 1, R.id.tv_cate);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryVideoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("cat_id"));
        assertEquals("Sad", open.getStringExtra("cat_title"));
    }

    @Test
    public void firstPageOfVideosFillsTheList() {
        VideoListActivity home = home();
        RecyclerView videos = home.findViewById(R.id.rv_video);
        assertEquals(20, videos.getAdapter().getItemCount());
        // rows joins the title and subcategory texts with " | ".
        assertEquals("Rain Dance | Love - Hindi", rows(videos, R.id.tv_titles, R.id.tv_subcat).get(0));
        assertFalse(shown(home.findViewById(R.id.tv_empty_view)));
        // The update dialog is recognised by its btn_watch_now button; with matching versions,
        // none of the shown dialogs has one.
        assertTrue("no update dialog when the versions match", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.findViewById(R.id.btn_watch_now) != null));
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilTotalcountAndRefreshReloadsPageOne() throws Exception {
        VideoListActivity home = home();
        RecyclerView videos = home.findViewById(R.id.rv_video);
        RecyclerView.Adapter firstPage = videos.getAdapter();

        // Pages hold 20 videos: the count goes 20, 40, 45, so page three held 5 and the list has
        // reached totalcount.
        videos.scrollBy(0, 100000);
        waitUntil(() -> videos.getAdapter().getItemCount() == 40);
        videos.scrollBy(0, 100000);
        waitUntil(() -> videos.getAdapter().getItemCount() == 45);
        videos.scrollBy(0, 100000);
        // There is nothing to wait on when no page should load, so the test sleeps and drains the
        // looper before checking that the count stayed at 45.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no page past totalcount", 45, videos.getAdapter().getItemCount());
        // Position 24 lies in the second page, which shows the pages are appended in order.
        assertEquals("Blue Sky", rows(videos, R.id.tv_titles).get(24));

        pullToRefresh(home);
        waitUntil(() -> videos.getAdapter() != firstPage && videos.getAdapter().getItemCount() > 0);
        assertEquals("one page after a refresh", 20, videos.getAdapter().getItemCount());
        assertEquals("Rain Dance", rows(videos, R.id.tv_titles).get(0));
    }

    @Test
    public void aFailedRefreshOrPageStopsTheSpinnerAndTheNextScrollLoadsAgain() throws Exception {
        // 40 is the home list's item count once page two arrives.
        failedLoadsStopTheSpinnerAndScrollingLoadsAgain(home(), 40);
    }

    @Test
    public void emptyResultShowsTheEmptyView() {
        VideoListActivity home = home();
        // A query that matches no title returns an empty page.
        search(home, "no such video");
        waitUntil(() -> shown(home.findViewById(R.id.tv_empty_view)));
        assertFalse(shown(home.findViewById(R.id.rv_video)));
    }

    @Test
    public void searchReplacesTheListWithMatchingTitles() {
        VideoListActivity home = home();
        RecyclerView videos = home.findViewById(R.id.rv_video);
        search(home, "RAIN");
        // Matching ignores case and finds substrings: "RAIN" finds three titles, including
        // "Goodbye Train".
        waitUntil(() -> videos.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Rain Dance", "Broken Rain", "Goodbye Train"), rows(videos, R.id.tv_titles));
    }

    /**
     * Drives search the way the toolbar does: builds the menu, selects the search item, then
     * submits the query (the true argument).
     */
    private static void search(VideoListActivity home, String query) {
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_search);
        assertTrue(home.onOptionsItemSelected(item));
        ((SearchView) item.getActionView()).setQuery(query, true);
    }

    @Test
    public void menuOpensTheLanguagesScreen() {
        VideoListActivity home = home();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.action_languages)));
        assertEquals(LangCommunityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherServerVersionOpensTheUpdateDialogWhoseUpdateOpensTheStorePage() {
        // Setting a local versionName that differs from the server's makes the home screen open
        // the update dialog, which uses btn_watch_now as its Update button.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        VideoListActivity home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button update = dialog.findViewById(R.id.btn_watch_now);
        assertEquals(app.getString(R.string.update), update.getText().toString());

        update.performClick();
        // Update opens the store page for the app's package and closes the dialog.
        assertEquals("market://details?id=talritra.videostatus", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deniedStorageShowsTheExplanationWhoseOkAsksAgain() {
        // Both storage permissions are denied and a rationale is due, so Dexter's result leads to
        // the app's explanation dialog.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        VideoListActivity home = home();
        DexterActivity ask = next(home, DexterActivity.class);
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        // Answers the permission request as a user denying both permissions.
        ask.onRequestPermissionsResult(42, asked, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        // OK on the explanation asks again through a new DexterActivity, and granting both
        // permissions finishes it.
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DexterActivity askAgain = next(home, DexterActivity.class);
        askAgain.onRequestPermissionsResult(42, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(askAgain.isFinishing());
    }

    @Test
    public void interstitialShowsOnlyWhenTheOpeningCounterIsAMultipleOfSeven() {
        // At 7, a multiple of seven, the ad is shown and the counter becomes 8. At 6 nothing is
        // shown and the counter stays at 6.
        CommonFunctions.setPreference(app, "total_video_click", 7);
        home();
        assertEquals("shown, then counted", 8, CommonFunctions.getPreference(app, "total_video_click", 0));

        CommonFunctions.setPreference(app, "total_video_click", 6);
        home();
        assertEquals(6, CommonFunctions.getPreference(app, "total_video_click", 0));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        VideoListActivity home = home();
        home.onBackPressed();
        assertEquals(app.getString(R.string.msg_press_back_twice), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2.1 s passes, beyond the two-second window, so the next back only shows the toast again
        // and the back right after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse("the window has passed", home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void statusFalseOrAnUnreachableServerShowsAToastInsteadOfAList() {
        // Under the v0 path the server answers with status false, so the screen shows
        // msg_server_error and sets no adapter.
        VideoStatusConfig.WEBURL = VideoStatusConfig.WEBURL + "v0/";
        VideoListActivity home = start(VideoListActivity.class, new Intent(app, VideoListActivity.class));
        waitUntil(() -> app.getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) home.findViewById(R.id.rv_video)).getAdapter());

        // Clears the earlier toast so the next wait can't match the first case's message.
        ShadowToast.reset();
        // Nothing listens on port 1 here, so WebService reports "Could not reach the server".
        VideoStatusConfig.WEBURL = "http://localhost:1/api/";
        home = start(VideoListActivity.class, new Intent(app, VideoListActivity.class));
        waitUntil(() -> "Could not reach the server".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) home.findViewById(R.id.rv_video)).getAdapter());
    }
}
