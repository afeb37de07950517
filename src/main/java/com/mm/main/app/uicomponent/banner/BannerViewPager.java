/*
 * ViewPager with a settable page-change scroll duration. On construction it swaps ViewPager's
 * private scroller, via reflection, for a DurationScroller that uses ViewPager's own interpolator.
 * setTransitionVelocity then sets that duration in milliseconds.
 */
package com.mm.main.app.uicomponent.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.mm.main.app.storage.AppLogger;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {
    private DurationScroller scroller = null;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    /**
     * Relies on the support library's private field names mScroller and sInterpolator. If either
     * lookup fails, the exception is reported and the default scroller stays in place.
     */
    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field sInterPolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            sInterPolatorField.setAccessible(true);

            // sInterpolator is static, so it is read with a null receiver.
            scroller = new DurationScroller(getContext(), (Interpolator) sInterPolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            AppLogger.reportException(BannerViewPager.class.getSimpleName(), e, "Error + " + e.getLocalizedMessage());
        }
    }

    void setTransitionVelocity(int velocity) {
        scroller.setDuration(velocity);
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return super.getAdapter();
    }

    /**
     * Duration scroller
     */
    public static class DurationScroller extends Scroller {
        private int duration;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the duration ViewPager requests and uses the one set here, or 600 ms while
            // none has been set.
            super.startScroll(startX, startY, dx, dy, this.duration != 0 ? this.duration : 600);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Both overloads are overridden, so every scroll start uses the same duration.
            super.startScroll(startX, startY, dx, dy, this.duration != 0 ? this.duration : 600);
        }
    }
}
