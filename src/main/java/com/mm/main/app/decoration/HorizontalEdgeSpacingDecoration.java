/*
 * Gives a horizontal list 15dp at the start, 6dp between items and 15dp after the last item,
 * matching HorizontalEdgeDecoration's offsets.
 */
package com.mm.main.app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.utils.DensityUtils;

public class HorizontalEdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final int edgeSize = DensityUtils.dipToPxRounded(15.0F);
    private static final int itemSpacing = DensityUtils.dipToPxRounded(6.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        int left = 0;
        // The first item gets the edge, even when it is also the last item, so a single item gets
        // no right edge.
        if (params.getViewAdapterPosition() == 0) {
            left = edgeSize;
        } else {
            // The last item gets both the 6dp spacing on its left and the 15dp trailing edge, then
            // returns before the final assignment.
            if (params.getViewAdapterPosition() == parent.getAdapter().getItemCount()-1) {
                outRect.left = itemSpacing;
                outRect.right = edgeSize;
                return;
            }
            left = itemSpacing;
        }
        outRect.left = left;
    }
}
