/*
 * Lets an AppBarLayout be dragged past its fully expanded position and reports how far, as a
 * progress from 0 to 1, to an OverScrollListener. Touch pre-scrolls move overScrollOffset within
 * 0..maxOverScrollPx and consume the drag; when the nested scroll stops, a reusable ValueAnimator
 * eases the offset back to 0, calling the listener on each frame. The animator is only created on
 * the first layout, so the nested-scroll callbacks rely on onLayoutChild having run first. The
 * listener should be set before that layout so it receives onOverScrollStart, and over-scrolling
 * only happens while a listener is set.
 */
package com.mm.main.app.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mm.main.app.utils.DensityUtils;

public class OverScrollBehavior extends AppBarLayout.Behavior {

    public interface OverScrollListener {
        void onOverScrollStart();
        void onOverScrollProgress(float progress);
    }

    /**
     * Divide offset by this to calculate barOffset (range 0 - 1).
     */
    private float maxOverScrollPx;

    /**
     * Null until the first layout pass; reused for every spring-back.
     */
    private ValueAnimator animator;
    private boolean initialized;
    /**
     * Pixels dragged beyond full expansion, kept between 0 and maxOverScrollPx by the scroll path
     * and the animator.
     */
    private float overScrollOffset;
    private OverScrollListener listener;


    public OverScrollBehavior() {
        // 100dp in pixels, e.g. 300 at a density of 3.
        maxOverScrollPx = DensityUtils.dipToPxRounded(100.0F);
    }

    public OverScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverScrollPx = DensityUtils.dipToPxRounded(100.0F);
    }

    public void setListener(OverScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        // The flag keeps one-time setup from repeating on later layout passes.
        if (!initialized) {
            initialized = true;
            initOverScroll(abl);
        }
        return handled;
    }

    private void initOverScroll(AppBarLayout abl) {
        if (listener != null) {
            listener.onOverScrollStart();
        }
        // Turning off clipping lets children that the listener enlarges draw outside the bar's
        // bounds.
        abl.setClipChildren(false);
        animator = new ValueAnimator();
        animator.setDuration(200);
    }



    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // A new gesture stops any spring-back, leaving overScrollOffset where the animation was,
        // so the next drag continues from there.
        if (animator.isRunning()) animator.cancel();
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }



    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    public boolean handleNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // getTopAndBottomOffset() >= 0 means the bar is fully expanded. Example with max 300px:
        // offset 0, dy -60 gives offset 60 and progress 0.2; a following dy 100 gives -40, clamped
        // to 0.
        if (!animator.isRunning() && listener != null && type == ViewCompat.TYPE_TOUCH &&
                //Scrolling up while the bar is fully expanded
                ((dy < 0 && getTopAndBottomOffset() >= 0)
                        //Scrolling down while still over-scrolled
                        || (dy > 0 && overScrollOffset > 0))) {
            overScrollOffset -= dy;
            overScrollOffset = Math.max(0, Math.min(overScrollOffset, maxOverScrollPx));
            applyOverScroll(abl, overScrollOffset / maxOverScrollPx);
            // The whole dy is consumed even when clamping used only part of it, so the scrolling
            // child does not move during over-scroll.
            consumed[1] = dy;
        } else {
            // All other cases, including non-touch (fling) scroll types, get the normal collapse
            // and expand handling.
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }
    }



    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        handleNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    public void handleNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        // Spring-back is started before the base behavior finishes its own stop handling.
        springBack(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    private void applyOverScroll(AppBarLayout abl, float overScrollProgress) {
        if (listener != null) {
            //Clamp to 0-1 range
            overScrollProgress = Math.min(1.0f, Math.max(0, overScrollProgress));
            //If close to 0, set to 0
            if (overScrollProgress < 0.01f) overScrollProgress = 0;

            listener.onOverScrollProgress(overScrollProgress);
        }
    }

    private void springBack(AppBarLayout abl) {
        if (animator.isRunning()) return;
        // Nothing to animate when no over-scroll remains.
        if (overScrollOffset <= 0) return;

        animator.setFloatValues(overScrollOffset, 0);
        // Listeners from an earlier spring-back are removed first, since the same animator is
        // reused and would otherwise apply every frame several times.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation ->  {
            // Runs from the current offset down to 0 over the 200ms set at setup.
            overScrollOffset = (float) animation.getAnimatedValue();
            overScrollOffset = Math.min(overScrollOffset, maxOverScrollPx);
            applyOverScroll(abl, overScrollOffset / maxOverScrollPx);
        });

        animator.start();
    }

}
