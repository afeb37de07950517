/*
 * Spaces grid items by column, computed from adapter position modulo the span count, without outer
 * margins.
 */
package com.mm.main.app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingDecoration(final int grid, final int space) {
        this.spanCount = grid;
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        int left = 0;
        int right = 0;

        // With spanCount 3 and spacing 10, the columns get left/right offsets of (0,5), (5,5) and
        // (5,0), so each inner gap totals 10. With spanCount 1 every item takes this first branch.
        if (column == 0) {
            // first column
            left = 0;
            right = spacing / 2;

        } else if (column == spanCount - 1) {
            // last column
            left = spacing/2;
            right = 0;

        } else {
            left = spacing/2;
            right = spacing/2;
        }

        // Only rows after the first get a top offset, so there is no gap above the first row.
        int top = position >= spanCount ? spacing : 0;

        outRect.set(left, top, right, 0);
    }
}
