/*
 * A SlidingDrawer that reports touch gestures to up to three optional listeners while the drawer
 * itself still handles the drag.
 */
package com.mm.main.app.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

public class CustomSlidingDrawer extends SlidingDrawer {
    private OnChangeListener onChangeListener;
    private TouchUpListener touchUpListener;
    private TouchDownListener touchDownListener;

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setTouchUpListener(TouchUpListener touchUpListener) {
        this.touchUpListener = touchUpListener;
    }

    public void setTouchDownListener(TouchDownListener touchDownListener) {
        this.touchDownListener = touchDownListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The drawer handles each event before any listener is told.
        super.onTouchEvent(event);
        // The raw action is matched, so only single-pointer down, move and up reach the listeners.
        // Events from a second finger carry index bits and do not match. onChanged gets x relative
        // to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (onChangeListener != null) {
                    onChangeListener.onChanged(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchUpListener != null) {
                    touchUpListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (touchDownListener != null) {
                    touchDownListener.onTouchDown();
                }
                break;
        }
        // Every event is reported as consumed, whatever the drawer returned.
        return true;
    }

    public interface OnChangeListener {
        void onChanged(float x);
    }

    public interface TouchUpListener {
        void onTouchUp();
    }

    public interface TouchDownListener {
        void onTouchDown();
    }
}
