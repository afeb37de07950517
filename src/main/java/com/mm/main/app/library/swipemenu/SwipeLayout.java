/*
 * Slides the last child, the surface, sideways by translationX and shows the registered left or
 * right menu behind it. A single offset field holds the surface position. applyOffset maps that
 * offset onto the surface and both menus; a touch drag, moveTo and onLayout all end in it. A
 * mostly horizontal drag is intercepted, and during the drag the offset is clamped to what the
 * enabled sides allow. release then settles the row into a default action, an open state or a
 * closed state through moveTo. setOpen calls the SwipeListener and the open-state listener only
 * when the state flips.
 */
package com.mm.main.app.library.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A row whose last child (the surface) can be dragged sideways to reveal a menu view on either
 * side. Dragging past the default action range on a side with a default view runs that side's
 * default action.
 */
public class SwipeLayout extends FrameLayout {

    public enum SwipeSide {
        Left, Right
    }

    /** PullOut: the menu slides in with the surface; LayDown: the menu lies still under it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    /** Told when the row opens or closes; used by the swipe item manager. */
    public interface OnOpenStateChangeListener {
        void onOpenStateChanged(SwipeLayout layout, boolean open);
    }

    /**
     * Length of a smooth move in milliseconds.
     */
    private static final long ANIMATION_DURATION = 200;

    private View leftMenu;
    private View rightMenu;
    /**
     * A nonzero id lets that side be dragged across the whole row width and lets release run its
     * default action.
     */
    private int defaultViewLeftId;
    private int defaultViewRightId;
    /**
     * For a 1000 px row, 0.5 means a release at least 500 px out.
     */
    private float defaultActionRange = 0.5f;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private SwipeListener defaultActionListener;
    private OnOpenStateChangeListener openStateChangeListener;

    /** Surface offset in pixels: negative shows the right menu, positive the left one. */
    private float offset;
    /**
     * Set by setOpen as soon as open or close is called, even while a smooth move is still
     * animating.
     */
    private boolean open;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Offset at the start of the gesture; the drag adds the finger's dx to it.
     */
    private float downOffset;
    private boolean dragging;
    /**
     * The running move from moveTo, if any. It is cancelled when a new move or a drag starts.
     */
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(SwipeSide side, View menu) {
        if (side == SwipeSide.Left) {
            leftMenu = menu;
        } else {
            rightMenu = menu;
        }
        // Applied at once so the new menu's visibility and translation match the current offset.
        applyOffset();
    }

    public void setDefaultViewLeftID(int id) {
        defaultViewLeftId = id;
    }

    public void setDefaultViewRightID(int id) {
        defaultViewRightId = id;
    }

    /** The fraction of the row's width past which a release runs the default action. */
    public void setDefaultActionRange(float range) {
        defaultActionRange = range;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setmDefaultActionListener(SwipeListener listener) {
        defaultActionListener = listener;
    }

    public void setOnOpenStateChangeListener(OnOpenStateChangeListener listener) {
        openStateChangeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens the given side's menu; does nothing if that side has no menu. */
    public void open(SwipeSide side, boolean smooth) {
        View menu = side == SwipeSide.Left ? leftMenu : rightMenu;
        if (menu == null) {
            return;
        }
        int width = menuWidth(menu);
        // The target is the menu's width: positive for the left menu, negative for the right. A
        // 240 px right menu gives -240. setOpen follows at once rather than after the animation.
        moveTo(side == SwipeSide.Left ? width : -width, smooth);
        setOpen(true, side == SwipeSide.Right);
    }

    public void close(boolean smooth) {
        // The side is read before the move to 0, so the listeners hear which side closed.
        boolean right = offset < 0;
        moveTo(0, smooth);
        setOpen(false, right);
    }

    public void close() {
        close(true);
    }

    private void setOpen(boolean open, boolean right) {
        // Only a real change notifies, so repeated open or close calls stay silent.
        if (this.open == open) {
            return;
        }
        this.open = open;
        if (defaultActionListener != null) {
            if (open) {
                defaultActionListener.onSwipeOpened(right);
            } else {
                defaultActionListener.onSwipeClosed(right);
            }
        }
        if (openStateChangeListener != null) {
            openStateChangeListener.onOpenStateChanged(this, open);
        }
    }

    private View getSurfaceView() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    private int menuWidth(View menu) {
        int width = menu.getWidth();
        // Before layout the width is 0, so the fixed layout width is used instead. match_parent
        // and wrap_content are negative and give 0.
        if (width == 0) {
            ViewGroup.LayoutParams lp = menu.getLayoutParams();
            width = lp != null && lp.width > 0 ? lp.width : 0;
        }
        return width;
    }

    private void moveTo(float target, boolean smooth) {
        // Only one animation may drive offset at a time.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Without smooth, or before the view is attached, the offset jumps straight to the target.
        if (!smooth || !isAttachedToWindow()) {
            offset = target;
            applyOffset();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            // Each frame stores the offset, so a drag that cancels the animation starts from where
            // the surface is.
            offset = (float) animation.getAnimatedValue();
            applyOffset();
        });
        animator.start();
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        // A menu that is not registered for this row stays hidden.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View menu = getChildAt(i);
            if (menu != leftMenu && menu != rightMenu) {
                // Every child except the last (the surface) is checked.
                menu.setVisibility(INVISIBLE);
            }
        }
        if (rightMenu != null) {
            rightMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            // In PullOut, the menu starts shifted right by its width and moves with the surface. A
            // 240 px menu at offset -100 is shifted 140, and at -240 it is back in place. LayDown
            // keeps it at 0.
            rightMenu.setTranslationX(showMode == ShowMode.PullOut ? menuWidth(rightMenu) + Math.min(offset, 0) : 0);
        }
        if (leftMenu != null) {
            leftMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            // The left-side mirror: it starts shifted left by its width and reaches 0 at an offset
            // equal to that width.
            leftMenu.setTranslationX(showMode == ShowMode.PullOut ? -menuWidth(leftMenu) + Math.max(offset, 0) : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplied after layout, since menu widths and the surface may have changed.
        applyOffset();
    }

    private boolean canSwipe(boolean right) {
        if (!swipeEnabled) {
            return false;
        }
        // right means the right-side menu, revealed by dragging toward negative offsets.
        return right ? rightSwipeEnabled && rightMenu != null : leftSwipeEnabled && leftMenu != null;
    }

    /** Keeps the offset within what the enabled sides allow. */
    private float clamp(float value) {
        // menuWidth is reached only when canSwipe found the menu non-null. For a 1000 px row with
        // a 240 px right menu, min is -240, or -1000 if the right side has a default view; a side
        // that cannot swipe gives 0.
        float max = canSwipe(false) ? (defaultViewLeftId != 0 ? getWidth() : menuWidth(leftMenu)) : 0;
        float min = canSwipe(true) ? -(defaultViewRightId != 0 ? getWidth() : menuWidth(rightMenu)) : 0;
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Takes the gesture from the children once horizontal travel passes the slop and
                // exceeds vertical travel.
                if (swipeEnabled && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(dx);
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    private void startDrag(float dx) {
        dragging = true;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // Rebases the start so the surface goes on from where the animation stopped. Offset
            // -120 with dx -20 gives downOffset -100, and the next move computes -100 + -20 =
            // -120.
            downOffset = offset - dx;
        }
        // Keeps ancestors from scrolling while the row is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (defaultActionListener != null) {
            // The side is judged from where this move would put the surface.
            defaultActionListener.onSwipeStart(downOffset + dx < 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Reached when no child took the down; here the horizontal slop alone starts the
                // drag, with no vertical check.
                if (!dragging && swipeEnabled && Math.abs(dx) > touchSlop) {
                    startDrag(dx);
                }
                if (dragging) {
                    offset = clamp(downOffset + dx);
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                // Without a drag, FrameLayout handles the event, so plain taps are treated as
                // usual.
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Settles the row after a drag: default action, open or closed. */
    private void release() {
        // Offset 0 counts as the left side.
        boolean right = offset < 0;
        if (defaultActionListener != null) {
            defaultActionListener.onSwipeEnd(right);
        }
        int defaultViewId = right ? defaultViewRightId : defaultViewLeftId;
        View menu = right ? rightMenu : leftMenu;
        // The default action takes precedence, then the half-menu rule, else the row closes. For a
        // 1000 px row, range 0.5, a right default view and a 240 px right menu: -600 opens and
        // runs the action, -150 passes 120 and opens, and -100 closes.
        if (defaultViewId != 0 && Math.abs(offset) >= getWidth() * defaultActionRange) {
            open(right ? SwipeSide.Right : SwipeSide.Left, true);
            if (defaultActionListener != null) {
                defaultActionListener.onDefaultAction(right, this);
            }
        } else if (menu != null && Math.abs(offset) > menuWidth(menu) / 2f) {
            open(right ? SwipeSide.Right : SwipeSide.Left, true);
        } else {
            close(true);
        }
    }
}
