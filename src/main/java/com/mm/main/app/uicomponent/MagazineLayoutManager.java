/*
 * Smooth-scrolls to a position at a slower fixed speed and ends the scroll with a vertical offset
 * that the caller supplies through setPendingDy, instead of the default snap distance.
 */
package com.mm.main.app.uicomponent;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.mm.main.app.layout.WrapContentLinearLayoutManager;

public class MagazineLayoutManager extends WrapContentLinearLayoutManager {

    private int pendingDy;

    public MagazineLayoutManager(Context context) {
        super(context);
    }

    public MagazineLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics){
                // Milliseconds per pixel: at 480 dpi this is about 0.42 ms, so 1000 pixels take
                // about 417 ms.
                return 200f / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                // Ignores the view and the snap preference: once the target is laid out, the final
                // vertical move is pendingDy. setPendingDy must therefore be called before
                // smoothScrollToPosition.
                return pendingDy;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Gives the direction to scroll while the target is not yet laid out.
                return MagazineLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setPendingDy(int pendingDy) {
        this.pendingDy = pendingDy;
    }
}
