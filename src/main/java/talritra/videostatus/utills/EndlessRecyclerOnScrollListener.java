/*
 * Subclasses supply onLoadMore. This listener calls it on every downward scroll event that meets
 * the threshold and keeps no loading flag of its own, so repeated calls during one load must be
 * filtered by the subclass. Counts are read from the layout manager passed in, not from the
 * adapter.
 */
package talritra.videostatus.utills;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import talritra.videostatus.OnLoadMoreListener;

/**
 * Calls onLoadMore when a downward scroll brings the last visible item within visibleThreshold
 * items of the end of the list.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnLoadMoreListener {
    private int visibleThreshold = 5;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and purely horizontal ones (dy <= 0) never load.
        if (dy <= 0) {
            return;
        }
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // For example, with 20 items and last visible position 15, 15 + 5 >= 20 triggers a load,
        // while position 14 gives 19 and does not.
        if (lastVisibleItem + visibleThreshold >= totalItemCount) {
            onLoadMore();
        }
    }
}
