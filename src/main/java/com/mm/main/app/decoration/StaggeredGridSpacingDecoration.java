/*
 * Spaces a staggered grid evenly across columns, taking each item's column from its span index and
 * an optional outer edge.
 */
package com.mm.main.app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public StaggeredGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // Separated out so the same offset rules can be applied with a position supplied by an
        // overriding class.
        applyOffsets(outRect, view, parent, position);
    }

    protected void applyOffsets(Rect outRect, View view, RecyclerView parent, int adapterPosition) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        // The span index is used directly, so it must lie between 0 and spanCount minus 1 for the
        // formulas below.
        int column = layoutParams.getSpanIndex();

        if (includeEdge) {
            // With spanCount 3 and spacing 10, integer division gives left/right of (10,3), (7,6)
            // and (4,10). Neighbouring offsets add to 10, matching the 10 on each outer edge.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Top spacing only for the first row
            if (adapterPosition < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, spanCount 2 and spacing 10 give (0,5) and (5,0). The outer edges get
            // nothing, and the inner gap is 10.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Rows after the first get top spacing only, so no gap appears above the first row or
            // below the last.
            if (adapterPosition >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
