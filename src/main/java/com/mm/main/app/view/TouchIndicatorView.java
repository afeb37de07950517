/*
 * A FrameLayout that inflates an indicator layout into itself and plays a touch-effect animation
 * on an inner view once a listener is set. Setting the listener marks an animation as pending and
 * asks for a layout. The next onLayout that finds a listener shows the effect view, starts the
 * animation and clears the flag. Attaching also marks the animation as pending, so a view that is
 * re-attached with a listener plays again.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.mm.main.app.utils.ViewAnimator;
import com.mm.storefront.app.R;

public class TouchIndicatorView extends FrameLayout {

    private View touchEffectView;
    private Animation.AnimationListener animationListener;
    /**
     * Set by attach and by setAnimationListener, and cleared only after onLayout starts the
     * animation.
     */
    private boolean animationPending = false;

    public TouchIndicatorView(Context context) {
        this(context, null);
    }

    public TouchIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_touch_indicator, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looked up on each attach, because detach drops the reference.
        touchEffectView = findViewById(R.id.touchEffect);
        animationPending = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        touchEffectView.clearAnimation();
        touchEffectView = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if( animationPending && animationListener != null ) {
            touchEffectView.setVisibility(VISIBLE);
            ViewAnimator.playAnimationResource(
                    getContext(),
                    touchEffectView,
                    R.anim.touch_effect,
                    animationListener);
            // Cleared so that later layout passes do not restart the animation.
            animationPending = false;
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
        animationPending = true;
        // The layout request is skipped while detached, because attaching sets the flag again, and
        // skipped during a layout pass.
        if( isAttachedToWindow() && !isInLayout() ) requestLayout();
    }
}
