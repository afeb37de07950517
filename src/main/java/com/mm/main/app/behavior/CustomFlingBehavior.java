/*
 * Adjusts an AppBarLayout's nested-fling handling using the direction of the most recent nested
 * pre-scroll. Both onNestedPreScroll overloads record that direction in scrollingDown, and
 * handleFling reads it later to flip the fling velocity's sign and to recompute the consumed flag
 * before handing everything to the base behavior. This only works if a pre-scroll reaches the
 * behavior before the fling; otherwise scrollingDown keeps its default of false.
 */
package com.mm.main.app.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CustomFlingBehavior extends AppBarLayout.Behavior {

    /**
     * True when the last pre-scroll had a positive dy; a dy of zero stores false.
     */
    private boolean scrollingDown;

    public CustomFlingBehavior() {
        super();
    }

    public CustomFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // The logic lives in handleFling, which is public and can also be called directly with the
        // same arguments.
        return handleFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        // The type-aware overload records direction the same way as the older overload.
        scrollingDown = dy > 0;
    }

    public boolean handleFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {

        View targetView = target;

        // Have to check if the gesture is on top of swipeRefreshLayout
        // because SwipeRefreshLayout prevents the fling propagation to its
        // first child
        if (target instanceof SwipeRefreshLayout && velocityY < 0) {
            targetView = ((SwipeRefreshLayout) target).getChildAt(0);
        }

        // Make flinged views behave opposite when scrolling up
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = velocityY * -1;
        }

        // If you intend to handle all scrollable views then change RecyclerView
        // to some other view or remove this check
        if (targetView instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) targetView;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > 3;
        }
        // Passes the possibly replaced target, flipped velocity and recomputed consumed to the
        // base behavior.
        return super.onNestedFling(coordinatorLayout, appBarLayout, targetView, velocityX, velocityY, consumed);
    }

    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        // Uses the overload without a type argument, unlike the override above it.
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        scrollingDown = dy > 0;
    }
}
