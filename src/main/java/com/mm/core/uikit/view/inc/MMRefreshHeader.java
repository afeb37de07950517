/*
 * Provides a pull-to-refresh header whose artwork is driven by a FishRefreshView controller. The
 * inflated layout's first child is the container, and its layout-params height is the visible
 * height. onPull grows that height and passes the pulled height to the controller as progress.
 * isReadyToRefresh decides when the finger lifts, and onRelease resets the controller before
 * delayed calls collapse the header and return it to state 0. Only states 0, 2 and 3 are ever set
 * here.
 */
package com.mm.core.uikit.view.inc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mm.core.AppResources;
import com.mm.core.foundation.TaskScheduler;
import com.mm.core.uikit.view.UICollectView;

public class MMRefreshHeader extends LinearLayout implements UICollectView.RefreshHeader {

    private ViewGroup headerContainer;

    private FishRefreshView headerController;    // 头部显示控件

    private int state = 0;//状态：0 普通，2 刷新中，3 刷新完成


    public int headerHeight;//headerView 高度

    public MMRefreshHeader(Context context) {
        super(context);
        init();
    }

    public MMRefreshHeader(Context context, AttributeSet attrs) {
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

        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.pull_to_refresh_fish_header_vertical,
                this);
        // Inflating with this as the root attaches the layout, so child 0 is its top view; its
        // height is forced to 0 so the header starts hidden.
        headerContainer = (ViewGroup) this.getChildAt(0);
        ViewGroup.LayoutParams containerParams = headerContainer
                .getLayoutParams();
        containerParams.height = 0;
        containerParams.width = LayoutParams.MATCH_PARENT;
        headerContainer.setLayoutParams(containerParams);

        this.setGravity(Gravity.BOTTOM);

        // All artwork changes go through this controller: startFishLoading on state 2, resetFish
        // on other states, setProgress during pulls.
        headerController = new FishRefreshView(getContext(), this);

        // 需要获取实际的高度
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();

    }

    public void setState(int state) {
        if (state == this.state) return;

        // Entering a refresh starts the loading animation and opens the header to headerHeight;
        // any other new state resets the artwork.
        if (state == 2) {
            // 显示进度
            headerController.startFishLoading();
            animateHeight(headerHeight);
        } else {
            headerController.resetFish();
        }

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
        // After a load ends, the artwork is reset, the state becomes 3, hideHeader runs 200 later,
        // and state 0 follows after a further 500.
        headerController.resetFish();
        setState(3);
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
        if (height < 0)
            height = 0;
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    /**
     * 获取当前可见高度
     */
    @Override
    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onPull(float scale, float offsetY) {
        if (getVisibleHeight() > 0 || scale > 0) {
            // No state changes during a pull here; the state only moves in isReadyToRefresh,
            // setState and the delayed reset.
            int pullHeight = (int) scale + getVisibleHeight();
            setVisibleHeight(pullHeight);
            headerController.setProgress(pullHeight);
        }

    }

    @Override
    public boolean isReadyToRefresh() {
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
     * Tweens the container height to dstHeight over 300 ms through setVisibleHeight, so values
     * below 0 are clamped there.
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

}
