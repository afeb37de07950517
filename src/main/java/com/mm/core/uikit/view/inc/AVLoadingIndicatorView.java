/*
 * Draws a BaseAnimatedDrawable inside the view's padding and keeps its animation running only
 * while the view is shown. setIndicatorId installs a fresh drawable with this view as its
 * callback, onSizeChanged fits its bounds to the padded area, and onDraw paints it. The attach,
 * detach and visibility hooks start and stop it.
 */
package com.mm.core.uikit.view.inc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mm.core.uikit.view.inc.loading.BaseAnimatedDrawable;
import com.mm.core.uikit.view.inc.loading.BouncingDotsDrawable;

/**
 * Shows a looping loading indicator, animated while the view is shown. The kit has one indicator,
 * the bouncing dots, which every indicator id selects.
 */
public class AVLoadingIndicatorView extends View {

    private BaseAnimatedDrawable indicator;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        setIndicatorId(0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicatorId(0);
    }

    public void setIndicatorId(int indicatorId) {
        // Stops the old drawable and detaches it, so it can no longer ask this view to redraw.
        if (indicator != null) {
            indicator.stop();
            indicator.setCallback(null);
        }
        indicator = new BouncingDotsDrawable();
        indicator.setCallback(this);
        // Called from the constructors while the view is still 0 by 0, so the bounds are empty or
        // negative until onSizeChanged resets them. For example, width 0 with right padding 8
        // gives a right edge of -8.
        indicator.setBoundsRect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (isShown()) {
            indicator.start();
        }
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicator.setPaintColor(color);
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts the indicator's invalidation requests, because this view is set as its callback.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBoundsRect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getVisibility looks only at this view, while isShown also checks every ancestor.
        if (getVisibility() == VISIBLE) {
            indicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The indicator is stopped before the super call, so its animation does not keep running
        // after the view leaves the window.
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Guards the case where this hook runs before the indicator field has been assigned.
        if (indicator == null) {
            return;
        }
        if (isShown()) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }
}
