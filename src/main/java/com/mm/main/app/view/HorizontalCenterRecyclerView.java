/*
 * A RecyclerView with one extra operation, centerItem, which nudges a horizontal list with a
 * smooth scroll.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HorizontalCenterRecyclerView extends RecyclerView {

    public HorizontalCenterRecyclerView(Context context) {
        super(context);
    }

    public HorizontalCenterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalCenterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs a LinearLayoutManager and a position between the first and last visible items, so both
     * child indexes stay within 0 to last - first. It scrolls by half the difference between the
     * left edges of child position - first and child last - position.
     */
    public void centerItem(int position) {
        int first = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int padding = getChildAt(position - first).getLeft() - getChildAt(last - position).getLeft();
        this.smoothScrollBy(padding / 2, 0);
    }
}
