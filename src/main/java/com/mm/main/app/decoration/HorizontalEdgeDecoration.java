/*
 * Adds horizontal offsets for a row: 15dp before the first item, 6dp between items, and 15dp after
 * the last item.
 */
package com.mm.main.app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.utils.DensityUtils;

public class HorizontalEdgeDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both sizes are converted to pixels once, when the class loads.
     */
    private static final int edgeSize = DensityUtils.dipToPxRounded(15.0F);
    private static final int itemSpacing = DensityUtils.dipToPxRounded(6.0F);

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        int left = 0;
        // Checked first, so a list with only one item gets the left edge but no right edge.
        if (params.getViewAdapterPosition() == 0) {

            left = edgeSize;

        } else {

            // Positions are compared with the adapter's current item count to detect the last
            // item.
            if (params.getViewAdapterPosition() == parent.getAdapter().getItemCount() - 1) {
                // last item
                outRect.left = itemSpacing;
                outRect.right = edgeSize;

                return;
            }

            left = itemSpacing;
        }

        outRect.left = left;
    }
}
