/*
 * Turns free scrolling into paging by way of two listeners on the same RecyclerView. The fling
 * listener handles a fast release itself and reports it as handled, so RecyclerView's own fling
 * does not run. The scroll listener snaps to the nearest page once scrolling stops. Both do
 * nothing unless the layout manager is a ViewPagerLayoutManager.
 */
package com.mm.main.app.view.galleryview;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView laid out by a {@link ViewPagerLayoutManager} move page by page: a fling
 * goes one page on in its direction, and a drag let go settles on the page nearest the centre.
 */
public class GalleryPagerHelper {

    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ViewPagerLayoutManager layoutManager = layoutManager();
                if (layoutManager != null) {
                    // For example, offset 130 with interval 100 gives a delta of 100 - 130 = -30.
                    // After the snap ends, the delta is 0, so the next idle state scrolls no
                    // further.
                    scrollBy(layoutManager, layoutManager.getOffsetToCenter());
                }
            }
        }
    };

    private final RecyclerView.OnFlingListener flingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            ViewPagerLayoutManager layoutManager = layoutManager();
            if (layoutManager == null) {
                return false;
            }
            int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
            // A slow release returns false and is left to RecyclerView; the idle snap then settles
            // it on a page.
            if (Math.abs(velocity) < recyclerView.getMinFlingVelocity()) {
                return false;
            }
            // For example, offset 130, interval 100 and a positive velocity give -30 + 100 = 70,
            // so the scroll ends at offset 200, which is page 2.
            scrollBy(layoutManager, layoutManager.getOffsetToPage(velocity > 0 ? 1 : -1));
            return true;
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            // Clearing the old view's fling listener stops it from still paging after the helper
            // moves to another view.
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setOnFlingListener(flingListener);
        }
    }

    private ViewPagerLayoutManager layoutManager() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof ViewPagerLayoutManager ? (ViewPagerLayoutManager) layoutManager : null;
    }

    private void scrollBy(ViewPagerLayoutManager layoutManager, int delta) {
        if (delta == 0) {
            return;
        }
        if (layoutManager.canScrollHorizontally()) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            recyclerView.smoothScrollBy(0, delta);
        }
    }
}
