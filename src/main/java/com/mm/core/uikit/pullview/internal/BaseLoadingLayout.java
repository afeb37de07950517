package com.mm.core.uikit.pullview.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * The header or footer of a PullToRefreshBase: told how far it is pulled and which state the pull
 * is in, it shows it.
 */
public abstract class BaseLoadingLayout extends FrameLayout {

    public BaseLoadingLayout(Context context) {
        super(context);
    }

    /**
     * The size the pull must reach to refresh: the content's height (its width when horizontal).
     */
    public abstract int getContentSize();

    public abstract void onStateChanged(int state);

    /**
     * How far the layout is pulled, as a share of getContentSize().
     */
    public abstract void onPullMove(float scaleOfLayout);

    public abstract void applyPullScale(float scaleOfLayout);

    public abstract void onRefreshing();

    public abstract void onReset();

    public abstract void onReleaseToRefresh();

    public abstract void onPullCancel();

    public abstract void setWidth(int width);

    public abstract void setHeight(int height);

    public abstract void showNormalState();

    public abstract void showRefreshingAnimation();

    public abstract void rotateArrowForward();

    public abstract void resetArrowRotation();

    public abstract void setLoadingDrawable(Drawable imageDrawable);

    public abstract void sizeIndicatorImage(Drawable imageDrawable);

    public abstract int getDefaultDrawableResId();

    public abstract void setLastUpdatedLabel(CharSequence label);

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    public abstract void hideAll();

    public abstract void showAll();
}
