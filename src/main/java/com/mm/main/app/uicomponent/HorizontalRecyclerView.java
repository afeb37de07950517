/*
 * A RecyclerView that takes over a touch gesture only once the movement clearly runs along an axis
 * its layout manager can scroll, so gestures on the other axis stay with the child views. It
 * records one active pointer and its last position on down events, and compares later moves
 * against them.
 */
package com.mm.main.app.uicomponent;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalRecyclerView extends RecyclerView {

    private int lastX;
    private int lastY;
    private int activePointerId;
    private int touchSlop;

    public HorizontalRecyclerView(Context context) {
        super(context);
        activePointerId = -1;
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activePointerId = -1;
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activePointerId = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);

                // Adding 0.5 before the cast rounds to the nearest pixel.
                lastX = (int) (e.getX() + 0.5f);
                lastY = (int) (e.getY() + 0.5f);

                return super.onInterceptTouchEvent(e);

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                // A new finger becomes the tracked pointer and sets the reference position.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);

                lastX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                lastY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);

                return super.onInterceptTouchEvent(e);
            }

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // If the tracked pointer has lifted, its index is -1 and nothing is intercepted.
                // Pointer-up does not hand tracking to another finger.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastX;
                    final int dy = y - lastY;

                    boolean startScroll = false;
                    boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertical = getLayoutManager().canScrollVertically();

                    // The dominant-axis check is skipped when both axes scroll. For example, a
                    // horizontal-only list with dx 30 and dy 40 does not intercept, since |dx| <
                    // |dy|. With dx 40 and dy 30 it does, provided the movement passes touchSlop.
                    if (canScrollHorizontal && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertical)) {
                        startScroll = true;
                    }
                    if (canScrollVertical && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontal)) {
                        startScroll = true;
                    }

                    // RecyclerView still gets the final say.
                    if (startScroll && super.onInterceptTouchEvent(e)) {
                        return true;
                    }
                    return false;
                }
            }

            // When already dragging, the move goes on to RecyclerView's own handling below.
            break;
        }

        return super.onInterceptTouchEvent(e);
    }
}
