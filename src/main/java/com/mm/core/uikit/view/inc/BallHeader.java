/*
 * Pull-to-refresh header for UICollectView that grows a text view's height as the user drags and
 * animates it on release. onPull adds each drag delta to the visible height and switches state
 * between 0 and 1 around headerHeight. isReadyToRefresh sets state to 2 once the height exceeds
 * headerHeight, then either holds the header at headerHeight or collapses it to 0. onRelease and
 * resetHeader collapse the header and return state to 0 after 100 ms.
 */
package com.mm.core.uikit.view.inc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.core.foundation.TaskScheduler;
import com.mm.core.uikit.view.UICollectView;

/**
 * UICollectView 刷新Header
 */
public class BallHeader extends LinearLayout implements UICollectView.RefreshHeader {
    private TextView tipView;
    /**
     * 0 is normal, 1 is past the threshold and 2 is refresh triggered; onPull changes only states
     * 0 and 1.
     */
    private int state = 0;
    /**
     * Threshold height, measured once in initView; pulling beyond it arms a refresh.
     */
    public int headerHeight;

    public BallHeader(Context context) {
        super(context);
        initView();
    }

    public BallHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        tipView = new TextView(getContext());
        // The text view starts at zero height. Its layout height is the visible height that onPull
        // and animateHeight change.
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = this.getMeasuredHeight();
    }

    @Override
    public void onRelease() {
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetHeader();
            }
        }, 100);
    }

    public void setVisibleHeight(int height) {
        // Negative values are clamped to 0, so an upward drag can shrink the header but never
        // below zero height.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) tipView.getLayoutParams();
        lp.height = height;
        tipView.setLayoutParams(lp);
    }

    public int getVisibleWidth() {
        return 0;
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) tipView.getLayoutParams();
        return lp.height;
    }

    public void setNormal() {
        state = 0;
    }

    public void setReady() {
        state = 1;
    }

    @Override
    public void onPull(float pullDelta, float pullOffset) {
        // Upward drags are ignored while the header is collapsed. For example, with headerHeight
        // 60, a visible height of 50 and a pullDelta of 20, the height becomes 70 and state
        // becomes 1; a later delta of -15 gives 55 and state returns to 0.
        if (getVisibleHeight() > 0 || pullDelta > 0) {
            setVisibleHeight((int) pullDelta + getVisibleHeight());
            if (state <= 1) {
                if (getVisibleHeight() > headerHeight) {
                    setReady();
                } else {
                    setNormal();
                }
            }
        }
    }

    @Override
    public boolean isReadyToRefresh() {
        int newHeight = getVisibleHeight();

        boolean shouldRefresh = false;
        // Example: height 90, headerHeight 60 and state 1 give state 2, a result of true and an
        // animation to 60. Height 40 with state 0 returns false and collapses to 0. When state is
        // already 2, the result is false but the header still settles at headerHeight.
        if (getVisibleHeight() > headerHeight && state < 2) {
            state = 2;
            shouldRefresh = true;
        }

        if (state == 2) {
            if (newHeight > headerHeight) {
                animateHeight(headerHeight);
            }
        }
        if (state != 2) {
            animateHeight(0);
        }
        if (state == 2) {
            animateHeight(headerHeight);
        }

        return shouldRefresh;
    }

    public void resetHeader() {
        animateHeight(0);
        // State stays 2 until 100 ms after the collapse starts, so onPull cannot re-arm the header
        // in between.
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                state = 0;
            }
        }, 100);
    }

    /**
     * Animates from the current visible height to the target over 270 ms, setting the text view
     * height on each frame.
     */
    private void animateHeight(int height) {
        ValueAnimator ani = ValueAnimator.ofInt(getVisibleHeight(), height);
        ani.setDuration(270).start();
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        ani.start();
    }

    @Override
    public View getHeaderView() {
        return this;
    }
}
