/*
 * A transparent view whose height is kept in its layout params, used as the collapsible row above
 * the list. Scroll deltas grow or shrink that height, and setVisibleHeight clamps it at zero,
 * tells the optional HeightChangeListener and reapplies the params. isHeaderExpanded starts an
 * animation back to zero and reports whether the height it reads exceeds 100.
 */
package com.mm.main.app.view.userprofile;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.view.userprofile.listener.CollapsibleHeader;

public class UserProfileRefreshHeader extends View implements CollapsibleHeader {

    public interface HeightChangeListener {
        void onHeightChanged(int height);
    }
    private HeightChangeListener heightListener;

    public UserProfileRefreshHeader(Context context) {
        this(context, null);
    }

    public UserProfileRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileRefreshHeader(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Height starts at 0 so the row shows nothing until pulled; getVisibleHeight reads these
     * params, so they must be set before any height call.
     */
    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setHeadHeightListener(HeightChangeListener heightChangeListener) {
        this.heightListener = heightChangeListener;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onScrollProgress(float delta, float progress) {
        // grow or shrink the header by the scroll delta, only once it is visible or pulled down
        if (getVisibleHeight() > 0 || delta > 0){
            setVisibleHeight((int) delta + getVisibleHeight());
        }
    }

    @Override
    public boolean isHeaderExpanded() {
        animateVisibleHeight(0);

        if (getVisibleHeight() > 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each animation frame goes through setVisibleHeight, so the listener sees every step of the
     * 300 ms change.
     */
    private void animateVisibleHeight(int endHeight) {
        ValueAnimator valueAnimator = ValueAnimator
                .ofInt(getVisibleHeight(),
                        endHeight);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(
                animation -> setVisibleHeight((Integer) animation.getAnimatedValue()));
        valueAnimator.start();
    }

    public void setVisibleHeight(int height) {
        if (height < 0)
            height = 0;

        // The listener gets the clamped height before the layout params change.
        if (heightListener != null) {
            heightListener.onHeightChanged(height);
        }
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = height;
        this.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        return lp.height;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    public int getVisibleWidth() {
        return 0;
    }
}
