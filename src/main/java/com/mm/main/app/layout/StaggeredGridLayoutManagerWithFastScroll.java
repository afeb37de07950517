/*
 * Gives a staggered grid the same fast, top-snapping smooth scroll as the linear list manager by
 * reusing that manager's FastScroller.
 */
package com.mm.main.app.layout;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager whose smooth scroll runs fast and snaps the target item to the top.
 */
public class StaggeredGridLayoutManagerWithFastScroll extends StaggeredGridLayoutManager {

    public StaggeredGridLayoutManagerWithFastScroll(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // FastScroller cannot ask this manager for a direction by itself, so the override forwards
        // to this grid's own computeScrollVectorForPosition; the target is set before the scroll
        // starts.
        WrapContentLinearLayoutManagerWithFastScroll.FastScroller scroller =
                new WrapContentLinearLayoutManagerWithFastScroll.FastScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return StaggeredGridLayoutManagerWithFastScroll.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
