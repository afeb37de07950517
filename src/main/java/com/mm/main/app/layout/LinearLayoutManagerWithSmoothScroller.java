/*
 * LinearLayoutManager, vertical by default, whose smoothScrollToPosition runs its own
 * LinearSmoothScroller. That scroller brings the target item to the start of the list at its own
 * per-pixel speed. The scroll direction still comes from the manager's
 * computeScrollVectorForPosition, so orientation and reverse layout are respected.
 */
package com.mm.main.app.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * for RecyclerView ;
 * support {@link #smoothScrollToPosition(RecyclerView, RecyclerView.State, int)}
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        this(context, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The RecyclerView state is not consulted; each call builds a new scroller and hands it
        // the target position.
        RecyclerView.SmoothScroller smoothScroller = new PositionScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    private class PositionScroller extends LinearSmoothScroller {

        public PositionScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target's top with the list's top instead of stopping as soon as the
            // target becomes visible.
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: 1000 / densityDpi is integer division, so at 480 dpi this
            // gives 2 * 0.5 = 1 ms per pixel.
            return 1000 / displayMetrics.densityDpi * 0.5f;
        }
    }
}
