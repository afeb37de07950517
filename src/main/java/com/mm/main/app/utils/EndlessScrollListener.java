package com.mm.main.app.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore with the next page number when the first visible item comes within five
 * positions of the unseen tail. It does not fire again until the item count grows past the last
 * recorded total.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "aj";

    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // The current page of data that has been loaded
    private int currentPage = 1;

    private StaggeredGridLayoutManager layoutManager;

    protected EndlessScrollListener(StaggeredGridLayoutManager llm) {
        this.layoutManager = llm;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        // Only the first span's position is used. The two-element array allows at most two spans,
        // or the layout manager throws.
        int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(new int[2]);

        int visibleThreshold = 5;

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 40 items with 10 children on screen and first visible 26 gives 30 <= 31, so
        // page 2 loads. If a load adds no items, loading stays true and no more pages are
        // requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItems[0] + visibleThreshold)) {
            // End has been reached
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
