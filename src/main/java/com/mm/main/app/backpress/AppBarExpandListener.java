/*
 * Re-expands an AppBarLayout when the RecyclerView this listener is attached to scrolls back to
 * where it started, but only after it has first scrolled down.
 */
package com.mm.main.app.backpress;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;

public class AppBarExpandListener extends RecyclerView.OnScrollListener {

    private AppBarLayout appBarLayout;
    /**
     * A running sum of every dy reported since construction. It is zero only when the list is back
     * at its starting position, e.g. +120 and then -120.
     */
    private int scrollOffset = 0;
    private boolean hasScrolled;

    public AppBarExpandListener(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        this.hasScrolled = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        scrollOffset += dy;

        // Once this latches true it is never cleared, so a list that has never moved down past its
        // start never triggers the expand.
        if (!hasScrolled) {
            hasScrolled = scrollOffset > 0;
        }
        super.onScrolled(recyclerView, dx, dy);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // A new DRAGGING or IDLE state at offset zero means the list was brought back to its
        // start.
        if (hasScrolled && scrollOffset == 0 && (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_IDLE)) {
            appBarLayout.setExpanded(true);
        }
    }
}
