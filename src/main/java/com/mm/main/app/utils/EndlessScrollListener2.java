/*
 * Calls onLoadMore with the next page number when a RecyclerView is scrolled close to the end of
 * its items. It blocks further calls until the item count grows past the count last seen, which
 * shows that the requested page has arrived.
 */
package com.mm.main.app.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener2 extends RecyclerView.OnScrollListener {
    public static String TAG = "q";
    private int previousItemCount = 0;
    /**
     * Starts true so that the first scroll only records the initial item count.
     */
    private boolean isLoading = true;
    /**
     * Page 1 counts as loaded, so the first onLoadMore call gets 2.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;

    protected EndlessScrollListener2(LinearLayoutManager layoutManager){
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        int visibleItemCount = view.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();

        if(isLoading){
            if(totalItemCount > previousItemCount){
                isLoading = false;
                previousItemCount = totalItemCount;
            }
        }
        // Fires when the items past the visible ones are no more than the first visible position
        // plus 5. With 20 items, 5 visible and the first at position 10, 15 <= 15 triggers a load.
        if(!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + 5)){
            page++;
            onLoadMore(page);
            isLoading = true;
        }
    }

    /**
     * Starts over as for a new list. Call it when the list is cleared to load page 1 again.
     */
    public void reset(){
        page = 1;
        previousItemCount = 0;
        isLoading = true;
    }

    public abstract void onLoadMore(int page);
}
