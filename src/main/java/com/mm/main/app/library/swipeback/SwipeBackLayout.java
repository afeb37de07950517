/*
 * Lets the user drag the last child vertically and finishes the hosting activity when it is let go
 * far enough. onInterceptTouchEvent takes the gesture once it is a clearly vertical one-finger
 * drag. onTouchEvent then sets the child's translationY to the finger's distance from downY and
 * reports progress to the listener. On release, the translation decides between finishing the
 * activity and moving the child back to 0. Both handlers share downX, downY and dragging.
 */
package com.mm.main.app.library.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout whose content can be dragged down (or up) to close its activity. Let go past a quarter
 * of the height, the activity finishes; short of it, the content goes back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeBackListener {
        /**
         * @param percent how far the drag is toward the finishing distance, 0 to 1
         * @param total   how far the drag is as a part of the layout's height, 0 to 1
         */
        void onSwipeBackScroll(float percent, float total);
    }

    /**
     * For a layout 800 px high, the threshold is 200 px.
     */
    private static final float FINISH_FRACTION = 0.25f;

    private final int touchSlop;
    private SwipeBackListener listener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.listener = listener;
    }

    private View getContent() {
        // The last child is the one drawn on top; it is the one that moves.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Claims the gesture only for one finger, beyond the touch slop, with more than
                // twice as much vertical as horizontal travel. dy 30 with dx 10 qualifies; dy 30
                // with dx 20 does not.
                if (ev.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > 2 * Math.abs(dx)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down, so the drag is measured from here.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Set here as well, because a gesture this layout got from its down event never
                // passes through the intercept check.
                dragging = true;
                moveContent(content, ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The absolute value lets a drag either way finish the activity. With height 800,
                // a translation of -250 finishes it and 150 snaps back.
                if (getHeight() > 0 && Math.abs(content.getTranslationY()) >= getHeight() * FINISH_FRACTION) {
                    finishActivity();
                } else {
                    moveContent(content, 0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveContent(View content, float dy) {
        content.setTranslationY(dy);
        if (listener != null && getHeight() > 0) {
            // total is the share of the height, capped at 1; percent scales it to the finishing
            // distance. dy 100 at height 800 gives total 0.125 and percent 0.5.
            float total = Math.min(1f, Math.abs(dy) / getHeight());
            listener.onSwipeBackScroll(Math.min(1f, total / FINISH_FRACTION), total);
        }
    }

    private void finishActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up. If none is found, nothing is
        // finished.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
            // Uses no enter animation and a fade-out for the closing activity.
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
