/*
 * Scroll listener for a staggered grid that asks its subclass for the next page when the end of
 * the list scrolls into view, until an item cap is reached. A loading flag blocks new requests
 * until the item count grows past the count recorded after the previous load, and the first
 * request is for page 2.
 */
package com.mm.main.app.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class ConfigurableLoadMoreListener extends RecyclerView.OnScrollListener {


    public static String TAG = "cr";

    private int previousTotal = 0; // The total number of items in the dataset after the last load


    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int currentPage = 1; // The current page

    /**
     * Acts as an item cap, not a distance: with startOffset 0 and this default, requests stop once
     * the count reaches 10000.
     */
    private int visibleThreshold = 9999;
    private int startOffset = 0;

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
        // Resetting the recorded count lets the next scroll with any items clear a pending loading
        // flag.
        previousTotal = 0;
    }


    private StaggeredGridLayoutManager layoutManager;

    protected ConfigurableLoadMoreListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    public abstract void onLoadMore(int page);

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        layoutManager.invalidateSpanAssignments();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();

        int totalItemCount = layoutManager.getItemCount();
        int[] firstVisibleItems = new int[layoutManager.getSpanCount()];

        // Despite its name, the array holds each span's last visible position, and only the first
        // span's value is checked below.
        layoutManager.findLastVisibleItemPositions(firstVisibleItems);

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = Boolean.FALSE;
                previousTotal = totalItemCount;
            }
        }


        // Near-end test: with 40 items and a last visible position of 36 in the first span, 40 <
        // 41 triggers a request.
        if (!loading && (totalItemCount < (firstVisibleItems[0] + 5))) {

            if ((totalItemCount - this.startOffset - 1) < this.visibleThreshold) {
                currentPage++;
                this.onLoadMore(currentPage);
                loading = true;
            }
        }
    }

}
