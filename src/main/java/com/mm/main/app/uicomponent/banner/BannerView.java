/*
 * Auto-rotating banner that inflates a layout holding a BannerViewPager, reads timing and playback
 * flags from styled attributes, and advances pages on an RxJava timer. setAdapterAndIndicator
 * installs the adapter, an optional indicator and a drag listener, then tries to start the timer.
 * Attaching to a window starts the timer and detaching cancels it. Each tick runs AutoScrollTask
 * on the main thread, which moves to the next page and wraps to the first.
 */
package com.mm.main.app.uicomponent.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mm.main.app.StyleAttrs;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * A view pager based banner view with min layout with view pager and circle indicator
 * Exposes direct interface to set Pager adapter and indicator from circle indicator
 */
public class BannerView extends FrameLayout {
    /**
     * Handle of the running timer; while it is non-null, scheduleAutoScroll will not start another
     * one.
     */
    private Disposable disposable;
    private PagerAdapter adapter;
    private CirclePageIndicator indicator;

    /**
     * Delay between automatic page moves; attributes overwrite it, and a value of zero or less
     * keeps the timer from starting.
     */
    private int slideInterval = 3500; //slide interval in milliseconds
    private int pageTransformInterval;
    private boolean autoPlay;
    private boolean disableAutoPlayOnUserInteraction;
    /**
     * Last scroll state recorded by PageScrollListener; only dragging and the first state after
     * dragging are stored.
     */
    private int scrollState;
    private BannerViewPager viewPager;
    /**
     * Created once per banner and reused by every timer tick; it holds the banner only weakly.
     */
    private final AutoScrollTask autoScrollTask = new AutoScrollTask(this);

    /**
     * When false, the wrap from the last page back to the first jumps without animation.
     */
    private boolean animateOnBoundary = true;
    private ViewPager.OnPageChangeListener pageChangeListener = new PageScrollListener(this);

    public BannerView(final Context context) {
        this(context, null);
    }

    public BannerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In the layout editor nothing is inflated or read, and viewPager stays null.
        if (!isInEditMode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.auto_banner_view, this, true);

            // Attributes are read by index into the BannerView styleable, so these indexes must
            // follow its order; the defaults are a 400 ms transition, a 3500 ms slide, auto play
            // on and an animated wrap.
            TypedArray array = context.obtainStyledAttributes(attrs, StyleAttrs.Styleables.BannerView, defStyleAttr, defStyleRes);
            try {
                setPageTransformInterval(array.getInt(3, 400));
                setSlideInterval(array.getInt(4, 3500));
                setAutoPlay(array.getBoolean(1, true));
                setDisableAutoPlayOnUserInteraction(array.getBoolean(2, false));
                setAnimateOnBoundary(array.getBoolean(0, true));
            } finally {
                array.recycle();
            }

            viewPager = (BannerViewPager) view.findViewById(R.id.containerViewPager);
        }
    }

    private void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
    }

    private void setPageTransformInterval(int pageTransformInterval) {
        this.pageTransformInterval = 400;
        // Values of zero or less fall back to 400 ms.
        if (pageTransformInterval > 0) {
            this.pageTransformInterval = pageTransformInterval;
        } else {
            this.pageTransformInterval = 400;
        }
    }

    private void setAnimateOnBoundary(boolean animateOnBoundary) {
        this.animateOnBoundary = animateOnBoundary;
    }

    private void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private void setDisableAutoPlayOnUserInteraction(boolean disableAutoPlayOnUserInteraction) {
        this.disableAutoPlayOnUserInteraction = disableAutoPlayOnUserInteraction;
    }

    /**
     * Schedule an auto scroll
     */

    private void scheduleAutoScroll() {
        // Starts a timer only when auto play is on, the interval is positive, the pager's adapter
        // has at least two pages and no timer is running; otherwise it does nothing.
        if (autoPlay && (slideInterval > 0) && (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) && (disposable == null)) {
            // Emits first after one interval and then once per interval, with ticks delivered on
            // the main thread.
            disposable = Observable.interval(slideInterval, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        autoScrollTask.run();
                    });
        }
    }

    /**
     * Start auto slide
     */
    public void startAutoPlay() {
        // The flag is set before scheduling so that the guard in scheduleAutoScroll can pass.
        autoPlay = true;
        scheduleAutoScroll();
    }

    /**
     * Pause any running banner timers
     */
    private void cancelScheduledScroll() {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
            // Clearing the handle lets the next scheduleAutoScroll create a fresh timer.
            this.disposable = null;
        }
    }

    /**
     * Helper method to get page count from current pager adapter if any
     */
    private int getPageCount() {
        // Counts pages from the adapter given to setAdapterAndIndicator, not from the pager.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // viewPager is null in edit mode, so no timer is scheduled there.
        if (viewPager != null) {
            scheduleAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer on detach keeps ticks from driving a pager that is off screen;
        // reattaching starts a new timer.
        cancelScheduledScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Specify adapter and indicator
     */
    public void setAdapterAndIndicator(PagerAdapter adapter, CirclePageIndicator indicator) {
        this.adapter = adapter;
        this.indicator = indicator;
        applyAdapter();
    }

    public void setCurrentIndex(int index){
        // An index at or beyond the page count is ignored, and the jump is made without animation.
        if(viewPager != null && (index <adapter.getCount())){
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Apply adapter and indicator to view pager
     */
    private void applyAdapter() {
        if (this.adapter != null) {
            if (!isInEditMode()) {
                viewPager.setTransitionVelocity(this.pageTransformInterval);
            }

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            if(indicator != null){
                this.indicator.setViewPager(viewPager);
            }

            // The timer cannot start before this point, because scheduling requires an adapter
            // with more than one page.
            scheduleAutoScroll();
        }
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * Holds the banner weakly and reacts only to scroll-state changes; scroll and selection
     * callbacks do nothing.
     */
    static class PageScrollListener implements ViewPager.OnPageChangeListener {
        WeakReference<BannerView> viewRef;

        PageScrollListener(BannerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (this.viewRef != null && this.viewRef.get() != null) {
                // A drag cancels the timer. When disableAutoPlayOnUserInteraction is set it also
                // turns auto play off, so later rescheduling does nothing.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    this.viewRef.get().scrollState = state;
                    if (this.viewRef.get().disableAutoPlayOnUserInteraction) {
                        this.viewRef.get().autoPlay = false;
                    }
                    pauseAutoScroll(this.viewRef.get());
                } else if (this.viewRef.get().scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    //view pager started scrolling from dragging and finished dragging
                    this.viewRef.get().scrollState = state;
                    // Example: the sequence dragging, settling, idle pauses the timer on dragging
                    // and resumes it on settling. Idle is then ignored, because the stored state
                    // is no longer dragging.
                    this.viewRef.get().scheduleAutoScroll();
                }
            }
        }
    }

    static void pauseAutoScroll(BannerView view) {
        view.cancelScheduledScroll();
    }

    /**
     * Auto scroll task for rotating
     */
    private static class AutoScrollTask implements Runnable {
        public WeakReference<BannerView> viewRef;

        AutoScrollTask(BannerView view) {
            this.viewRef = new WeakReference<BannerView>(view);
        }

        @Override
        public void run() {
            // Does nothing once the banner has been collected or when the pager has no handler,
            // which is the case while it is detached.
            if (viewRef.get() != null) {
                final BannerView view = this.viewRef.get();
                if (view.viewPager.getHandler() != null) {
                    view.viewPager.getHandler().post(() -> {
                            if (view.getPageCount() > 0) {
                                if (view.viewPager != null) {
                                    int currentItem = view.viewPager.getCurrentItem();
                                    // Example: with 3 pages, item 2 moves to (2+1)%3=0. That wrap
                                    // is animated only when animateOnBoundary is true, and every
                                    // other move is animated.
                                    int nextItem = (currentItem + 1) % view.getPageCount();
                                    boolean animate = (nextItem == 0 && view.animateOnBoundary) || (nextItem != 0);
                                    view.viewPager.setCurrentItem(nextItem, animate);
                                }
                            }
                    });
                }
            }
        }
    }
}
