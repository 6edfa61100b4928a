/*
 * Robolectric tests of the category video screen, started with cat_id and cat_title extras against
 * the local API server. They cover paging, pull-to-refresh, the shared failure path from
 * AppTestSupport, the up button and the empty view.
 */
package talritra.videostatus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import talritra.videostatus.activity.CategoryVideoListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CategoryVideoListActivityTest extends AppTestSupport {

    /**
     * Starts the screen the way the home list does, passing the category's id and title as extras.
     */
    private CategoryVideoListActivity category(String id, String title) {
        return start(CategoryVideoListActivity.class, new Intent(app, CategoryVideoListActivity.class)
                .putExtra("cat_id", id).putExtra("cat_title", title));
    }

    @Test
    public void listsTheCategorysVideosPageByPageReloadsPageOneAndUpCloses() throws Exception {
        CategoryVideoListActivity screen = category("1", "Love");
        // The screen builds its title from cat_title followed by " Video Status".
        assertEquals("Love Video Status", screen.getTitle().toString());
        RecyclerView videos = screen.findViewById(R.id.rv_video);
        waitUntil(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        // Category 1 has more than one page: the first holds 20 videos, and every row's
        // subcategory text begins with the category name.
        assertEquals(20, videos.getAdapter().getItemCount());
        assertTrue(rows(videos, R.id.tv_subcat).stream().allMatch(row -> row.startsWith("Love - ")));

        String firstVideo = rows(videos, R.id.tv_titles).get(0);

        RecyclerView.Adapter firstPage = videos.getAdapter();
        videos.scrollBy(0, 100000);
        // Scrolling to the end appends the next page; reaching 25 means page two added 5 more
        // videos.
        waitUntil(() -> videos.getAdapter().getItemCount() == 25);
        pullToRefresh(screen);
        // Waits for a new adapter rather than a count, because a refresh replaces the adapter
        // instead of trimming the old one.
        waitUntil(() -> videos.getAdapter() != firstPage && videos.getAdapter().getItemCount() > 0);
        assertEquals("one page after a refresh", 20, videos.getAdapter().getItemCount());
        assertEquals(firstVideo, rows(videos, R.id.tv_titles).get(0));

        // android.R.id.home is the toolbar's up arrow; handling it must finish the screen.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedRefreshOrPageStopsTheSpinnerAndTheNextScrollLoadsAgain() throws Exception {
        // 25 is this category's item count once page two has loaded.
        failedLoadsStopTheSpinnerAndScrollingLoadsAgain(category("1", "Love"), 25);
    }

    @Test
    public void categoryWithoutVideosShowsTheEmptyView() {
        CategoryVideoListActivity screen = category("4", "Festival");
        // Category 4 has no videos, so the empty text is shown and the list is hidden.
        waitUntil(() -> shown(screen.findViewById(R.id.tv_empty_view)));
        assertFalse(shown(screen.findViewById(R.id.rv_video)));
    }
}
