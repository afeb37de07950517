/*
 * ViewPager whose swiping can be turned off and which passes each touch it handles to an optional
 * listener. While paging is disabled, touches are neither intercepted nor consumed. Setting a
 * callback also turns paging back on.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class CustomViewPager extends ViewPager {

    protected boolean pagingEnabled = true;
    /**
     * The listener is held weakly so the pager does not keep it alive, which is why it is checked
     * for null on every event.
     */
    private WeakReference<TouchEventListener> callbackRef;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TouchEventListener {
        void handleTouchEvent(MotionEvent event);
    }

    public void setTouchEventCallBack(TouchEventListener _callback) {
        callbackRef = new WeakReference<>(_callback);
        pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (pagingEnabled) {

            // The listener sees the event before the pager processes it.
            if (callbackRef != null && callbackRef.get() != null)
                callbackRef.get().handleTouchEvent(event);

            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);

    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
