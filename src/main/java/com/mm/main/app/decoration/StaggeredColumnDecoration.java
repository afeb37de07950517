package com.mm.main.app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mm.main.app.utils.DensityUtils;

/**
 * Applies no top spacing and varying left / right spacing based on column index:
 * Column(0): left edge-spacing, right inner-spacing
 * Column(1): left inner-spacing, right edge-spacing
 * Full-span items get no offsets.
 */
public class StaggeredColumnDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel sizes are resolved once, when the class is first loaded, and shared by every instance.
     */
    private static final int edgeSpacing = DensityUtils.dipToPxRounded(15.0F);
    private static final int innerSpacing = DensityUtils.dipToPxRounded(4.0F);
    private static final int bottomSpacing = DensityUtils.dipToPxRounded(8.0F);

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Views whose layout params are not StaggeredGridLayoutManager params get no offsets at
        // all.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {

            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            if (!layoutParams.isFullSpan()) {

                // get the column index of this item
                if (layoutParams.getSpanIndex() == 0) {
                    // first column
                    outRect.left = edgeSpacing;
                    outRect.right = innerSpacing;
                } else {
                    // second column (assuming two)
                    outRect.left = innerSpacing;
                    // Every span index other than 0 lands here, so with more than two spans all
                    // later columns get these offsets too.
                    outRect.right = edgeSpacing;
                }

                // Top stays 0, so this bottom gap alone separates rows of non-full-span items.
                outRect.bottom = bottomSpacing;
            }

        }
    }
}
