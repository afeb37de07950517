package com.mm.main.app.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * WrapContentLinearLayoutManager whose smooth scroll runs fast and snaps the target item to the top.
 */
public class WrapContentLinearLayoutManagerWithFastScroll extends WrapContentLinearLayoutManager {

    public WrapContentLinearLayoutManagerWithFastScroll(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new FastScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return WrapContentLinearLayoutManagerWithFastScroll.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** A smooth scroller 2.5 times as fast as the default one (10 ms an inch), snapping to the start. */
    static class FastScroller extends LinearSmoothScroller {

        FastScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 10f / displayMetrics.densityDpi;
        }
    }
}
