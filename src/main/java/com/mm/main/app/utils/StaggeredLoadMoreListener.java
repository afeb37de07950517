/*
 * Scroll listener for a staggered grid that requests the next page when the first span's last
 * visible position comes within 5 of the item count, but only while fewer than 54 items are
 * loaded. A loading flag blocks new requests until the item count grows past the count recorded
 * after the previous load.
 */
package com.mm.main.app.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class StaggeredLoadMoreListener extends RecyclerView.OnScrollListener {

    public static String TAG = "cq";

    private int previousTotal = 0; // The total number of items in the dataset after the last load


    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int currentPage = 1; // The current page


    /**
     * Starts at 1 and rises by one per request, so the first request is for page 2.
     */
    public int getPage() {
        return currentPage;
    }

    private StaggeredGridLayoutManager layoutManager;

    protected StaggeredLoadMoreListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    public abstract void onLoadMore(int page);


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();

        int totalItemCount = layoutManager.getItemCount();
        int[] firstVisibleItems = new int[layoutManager.getSpanCount()];

        layoutManager.findLastVisibleItemPositions(firstVisibleItems);

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = Boolean.FALSE;
                previousTotal = totalItemCount;
            }
        }


        if (!loading && (totalItemCount < (firstVisibleItems[0] + 5))) {
            // With 50 items and a last visible position of 46, a request goes out; once 54 items
            // are loaded, none does.
            if (54 > totalItemCount) {
                currentPage++;
                this.onLoadMore(currentPage);
                loading = true;
                return;
            }
        }
        // Every scroll event that does not request a page, including those while a load is
        // pending, calls onLoadMore with -1.
        this.onLoadMore(-1);
    }

}
