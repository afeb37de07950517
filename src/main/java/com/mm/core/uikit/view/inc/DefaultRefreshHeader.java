/*
 * Provides a pull-to-refresh header that grows with the user's drag, shows an arrow, a spinner and
 * status text, and reports whether a refresh should start. The visible height lives only in the
 * inner container's layout-params height. onPull adds drag deltas to it, animateHeight tweens it,
 * and setState switches the views and text for state 0 normal, 1 release, 2 refreshing and 3 done.
 * The host calls onPull during the drag, isReadyToRefresh when the finger lifts, and onRelease
 * once loading ends. Delayed callbacks then collapse the header and return it to state 0.
 */
package com.mm.core.uikit.view.inc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.core.AppResources;
import com.mm.core.foundation.TaskScheduler;
import com.mm.core.uikit.view.UICollectView;

import java.util.Date;

public class DefaultRefreshHeader extends LinearLayout implements UICollectView.RefreshHeader {

    private LinearLayout headerContainer;

    private ImageView arrowImageView;// 箭头

    private SimpleViewSwitcher progressSwitcher;// 进度条

    private TextView statusTextView;// 状态

    /**
     * Holds the current state, 0 to 3 as listed on setState. Only setState writes it, and only
     * after comparing the old value to pick the arrow animation.
     */
    private int state = 0;//状态

    private Animation arrowRotateUp;//箭头动画向上

    private Animation arrowRotateDown;//箭头动画向下

    /**
     * Pulling past this height switches to state 1, and while refreshing the visible height is
     * animated back to it.
     */
    public int headerHeight;//headerView 高度

    private TextView lastRefreshTime;//上次刷新时间

    /**
     * Holds a color resource id, not a color value, because setState resolves it through
     * ContextCompat.getColor on every state change.
     */
    private int hintTextColor;// 提示文本颜色

    public DefaultRefreshHeader(Context context) {
        super(context);
        init();
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化头部组件属性      
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        headerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.default_refresh_header,
                null);
        // The container starts at height 0, so the header stays hidden until onPull or
        // animateHeight raises its layout height.
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // Bottom gravity pins the content to the lower edge, so a growing pull reveals it from the
        // bottom up.
        this.setGravity(Gravity.BOTTOM);

        //获取头部控件UI
        arrowImageView = (ImageView) findViewById(AppResources.IdRes2.listview_header_arrow);
        statusTextView = (TextView) findViewById(AppResources.IdRes2.refresh_status_textview);

        progressSwitcher = (SimpleViewSwitcher) findViewById(AppResources.IdRes2.listview_header_progressbar);
        // Installs the default loading indicator with indicator id 22; setProgressStyle can
        // replace it later.
        progressSwitcher.setView(createIndicator(22));


        //箭头动画初始化
        arrowRotateUp = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowRotateUp.setDuration(180);
        arrowRotateUp.setFillAfter(true);
        arrowRotateDown = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowRotateDown.setDuration(180);
        arrowRotateDown.setFillAfter(true);

        lastRefreshTime = (TextView) findViewById(AppResources.IdRes2.last_refresh_time);

        // 需要获取实际的高度
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();

        hintTextColor = android.R.color.darker_gray;
    }

    /**
     * Style -1 selects the platform ProgressBar; any other value is passed unchanged as the
     * indicator id.
     */
    public void setProgressStyle(int style) {
        //设置进度条样式，-1 为系统进度条
        if (style == -1) {
            ProgressBar progressBar = new ProgressBar(this.getContext(), null,
                    android.R.attr.progressBarStyle);
            progressSwitcher.setView(progressBar);
        } else {
            //设置loadingIndicator进度条
            progressSwitcher.setView(createIndicator(style));
        }
    }

    private View createIndicator(int indicatorId) {
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) LayoutInflater.from(
                getContext()).inflate(AppResources.LayoutRes2.layout_indicator_view, null);
        loadingView.setIndicatorId(indicatorId);
        loadingView.setIndicatorColor(Color.GRAY);
        return loadingView;
    }

    /**
     * Has an effect only while the switcher's first child is the loading indicator; after
     * setProgressStyle(-1) the platform bar is left as it is.
     */
    public void setIndicatorColor(int indicatorColor) {
        if (progressSwitcher.getChildAt(0) instanceof AVLoadingIndicatorView) {
            ((AVLoadingIndicatorView) progressSwitcher.getChildAt(
                    0)).setIndicatorColor(indicatorColor);
        }
    }

    public void setHintTextColor(int colorRes) {
        this.hintTextColor = colorRes;
    }

    public void setViewBackgroundColor(int colorRes) {
        this.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setArrowImageView(int resId) {
        arrowImageView.setImageResource(resId);
    }

    /**
     * 状态：0 普通，1 释放刷新，2 刷新中，3 刷新完成
     */
    public void setState(int state) {
        // Repeating the current state does nothing, so pull steps in the same state don't restart
        // animations or text.
        if (state == this.state) return;

        // Entering state 2 also animates the container to headerHeight, so the spinner area stays
        // open.
        if (state == 2) {
            // 显示进度
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.VISIBLE);
            animateHeight(headerHeight);
        } else if (state == 3) {
            arrowImageView.setVisibility(View.INVISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        } else {
            // 显示箭头图片
            arrowImageView.setVisibility(View.VISIBLE);
            progressSwitcher.setVisibility(View.INVISIBLE);
        }

        statusTextView.setTextColor(ContextCompat.getColor(getContext(),
                hintTextColor));
        switch (state) {
            case 0:
                // Going from release back to normal rotates the arrow from -180 back to 0 degrees;
                // coming from refreshing only clears any leftover rotation.
                if (this.state == 1) {
                    arrowImageView.startAnimation(arrowRotateDown);
                }
                if (this.state == 2) {
                    arrowImageView.clearAnimation();
                }
                statusTextView.setText(AppResources.StringRes2.listview_header_hint_normal);
                break;
            case 1:
                if (this.state != 1) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(arrowRotateUp);
                    statusTextView.setText(AppResources.StringRes2.listview_header_hint_release);
                }
                break;
            case 2:
                statusTextView.setText(AppResources.StringRes2.refreshing);
                break;
            case 3:
                statusTextView.setText(AppResources.StringRes2.refresh_done);
                break;
            default:
        }

        // Stored last, because the switch above reads the previous value from this.state.
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    public int getVisibleWidth() {
        return 0;
    }

    @Override
    public void onRelease() {
        lastRefreshTime.setText(formatTime(new Date()));
        setState(3);// 进度条隐藏
        // After a finished load the header goes to state 3 at once, then hideHeader runs 200
        // later, then state 0 follows after a further 500.
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeader();
            }
        }, 200);
    }

    /**
     * 设置当前可见高度
     */
    public void setVisibleHeight(int height) {
        // Clamping to 0 lets onPull add negative drag deltas without the layout height going below
        // zero.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) headerContainer
                .getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    /**
     * 获取当前可见高度
     */
    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) headerContainer
                .getLayoutParams();
        return lp.height;
    }

    /**
     * 设置为普通状态
     */
    public void reset() {
        setState(0);
    }

    /**
     * 设置为释放刷新状态
     */
    public void setStateReleasing() {
        setState(1);
    }

    @Override
    public void onPull(float scale, float offsetY) {
        // Upward drags, which have negative scale, are ignored while the header is closed. With
        // headerHeight 100, a visible height of 80 plus scale 30 gives 110 and state 1; a later
        // scale of -20 gives 90 and state 0.
        if (getVisibleHeight() > 0 || scale > 0) {
            //覆盖[0, headerHeight]的赋值判断小于0的情况
            setVisibleHeight(((int) scale + getVisibleHeight()));
            // In states 2 and 3 the height still follows the finger, but the state and the text
            // are left unchanged.
            if (state <= 1) {// 未处于刷新状态，更新箭头
                if (getVisibleHeight() > headerHeight) {
                    setStateReleasing();
                } else {
                    reset();
                }
            }
        }

    }

    @Override
    public boolean isReadyToRefresh() {
        // Returns true only when stepping from state 0 or 1 into state 2 with the header pulled
        // past headerHeight. If a refresh is already running, it returns false but still brings
        // the height back to headerHeight. In any other state the header collapses to 0.
        int oldVisibleHeight = getVisibleHeight();
        boolean isReferesh = false;
        // 释放可见头部
        if (getVisibleHeight() > headerHeight && state < 2) {
            setState(2);
            isReferesh = true;
        }

        //如果正在进行刷新，且头部可见高度大于头部高度，则锁定可见头部视图高度
        if (state == 2 && oldVisibleHeight > headerHeight) {
            animateHeight(headerHeight);
        }

        //如果不是在刷新状态则隐藏头部视图
        if (state != 2) {
            animateHeight(0);
        }

        //如果在刷新状态锁定头部视图高度
        if (state == 2) {
            animateHeight(headerHeight);
        }
        return isReferesh;
    }

    public void hideHeader() {
        animateHeight(0);
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    /**
     * Tweens the container height from its current value to dstHeight over 300 ms, with each frame
     * going through setVisibleHeight.
     */
    private void animateHeight(int dstHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getVisibleHeight(),
                dstHeight);
        valueAnimator.setDuration(300).start();
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setVisibleHeight((Integer) animation.getAnimatedValue());
                    }
                });
        valueAnimator.start();
    }

    /**
     * 时间显示的工具方法
     */
    public String formatTime(Date date) {
        String timeStr = "";
        // Counts elapsed whole seconds, truncated. onRelease passes the current time, so this is
        // normally 0, which gives the 'just' text. For larger gaps the largest fitting unit is
        // used: 7500 s gives 7500/3600 = 2 hours.
        int time = (int) ((System.currentTimeMillis() - date.getTime()) / 1000);
        if (time == 0) {
            timeStr = getContext().getResources().getString(AppResources.StringRes2.text_just);
        } else if (time > 0 && time < 60) {
            timeStr = time + getContext().getResources().getString(AppResources.StringRes2.text_seconds_ago);
        } else if (time >= 60 && time < 60 * 60) {
            time = Math.max((time / 60), 1);
            timeStr = time + getContext().getResources().getString(AppResources.StringRes2.text_minute_ago);
        } else if (time >= 60 * 60 && time < 60 * 60 * 24) {
            timeStr = (time / 3600) + getContext().getResources().getString(AppResources.StringRes2.text_hour_ago);
        } else if (time >= 60 * 60 * 24 && time < 60 * 60 * 24 * 30) {
            time = time / (3600 * 24);
            timeStr = time + getContext().getResources().getString(AppResources.StringRes2.text_day_ago);
        } else if (time >= 60 * 60 * 24 * 30 && time < 60 * 60 * 24 * 30 * 12) {
            // A month counts as 30 days and a year as 12 such months, so 5184000 s gives 2 months.
            time = time / (3600 * 24 * 30);
            timeStr = time + getContext().getResources().getString(AppResources.StringRes2.text_month_ago);
        } else {
            time = time / (3600 * 24 * 30 * 12);
            timeStr = time + getContext().getResources().getString(AppResources.StringRes2.text_year_ago);
        }

        return timeStr;
    }


}
