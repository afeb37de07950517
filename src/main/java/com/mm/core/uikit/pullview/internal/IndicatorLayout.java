/*
 * A small floating arrow badge that slides in and out at the list edge and flips its arrow to show
 * whether releasing will refresh. The constructor picks slide animations and a background by mode
 * and registers itself as listener on both slides, so onAnimationStart and onAnimationEnd set the
 * visibility. isVisible reads that animation state. The arrow's two rotations run on the arrow
 * image, not on the badge.
 */
package com.mm.core.uikit.pullview.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mm.core.uikit.pullview.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

    private Animation inAnim, outAnim;
    private ImageView arrowImage;

    private final Animation rotateAnim, resetRotateAnim;

    public IndicatorLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);

        arrowImage = new ImageView(context);
        Drawable arrowD = getResources().getDrawable(com.mm.core.AppResources.Drawable2.indicator_arrow);
        arrowImage.setImageDrawable(arrowD);
        int padding = getResources().getDimensionPixelSize(com.mm.core.AppResources.DimenRes.indicator_internal_padding);
        arrowImage.setPadding(padding, padding, padding, padding);
        addView(arrowImage);

        int inAnimResId, outAnimResId;
        switch (mode) {
            case PULL_FROM_END:

                inAnimResId = com.mm.core.AppResources.AnimRes.slide_in_from_bottom;
                outAnimResId = com.mm.core.AppResources.AnimRes.slide_out_to_bottom;
                setBackgroundResource(com.mm.core.AppResources.Drawable2.indicator_bg_bottom);
                // For a pull from the end the arrow is drawn through a matrix turned 180 degrees
                // about the drawable's intrinsic center, so it points the other way.
                arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                matrix.setRotate(180f, arrowD.getIntrinsicWidth() / 2.0f,arrowD.getIntrinsicHeight() / 2.0f);
                arrowImage.setImageMatrix(matrix);

                break;

            case PULL_FROM_START:
            default:
                inAnimResId = com.mm.core.AppResources.AnimRes.slide_in_from_top;
                outAnimResId = com.mm.core.AppResources.AnimRes.slide_out_to_top;
                setBackgroundResource(com.mm.core.AppResources.Drawable2.indicator_bg_top);
                break;
        }

        inAnim = AnimationUtils.loadAnimation(context, inAnimResId);
        inAnim.setAnimationListener(this);

        outAnim = AnimationUtils.loadAnimation(context, outAnimResId);
        outAnim.setAnimationListener(this);

        final Interpolator interpolator = new LinearInterpolator();
        // Each rotation lasts 150 ms about the image center and fills after, so the arrow stays at
        // its end angle until another rotation or show() clears it.
        rotateAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(interpolator);
        rotateAnim.setDuration(150);
        rotateAnim.setFillAfter(true);

        resetRotateAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        resetRotateAnim.setInterpolator(interpolator);
        resetRotateAnim.setDuration(150);
        resetRotateAnim.setFillAfter(true);
    }

    /**
     * While a slide is running, the badge counts as visible only if it is sliding in. With no
     * animation attached, the plain visibility decides.
     */
    public final boolean isVisible() {
        Animation currentAnim = getAnimation();
        if (null != currentAnim) {
            return inAnim == currentAnim;
        }

        return getVisibility() == VISIBLE;
    }

    public void hide() {
        startAnimation(outAnim);
    }

    public void show() {
        // Clearing the arrow's animation drops any rotation held by fill-after, so the badge
        // reappears with the arrow at 0 degrees.
        arrowImage.clearAnimation();
        startAnimation(inAnim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == outAnim) {
            arrowImage.clearAnimation();
            setVisibility(GONE);
        } else if (animation == inAnim) {
            setVisibility(VISIBLE);
        }
        // Detaching the finished animation lets isVisible fall back to the visibility just set.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NOOP
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Making the badge visible at the start lets a slide-in be seen even when the badge was
        // GONE.
        setVisibility(VISIBLE);
    }

    /**
     * Rotates the arrow from 0 to -180 degrees.
     */
    public void rotateArrowUp() {
        arrowImage.startAnimation(rotateAnim);
    }

    /**
     * Rotates the arrow from -180 back to 0 degrees.
     */
    public void rotateArrowDown() {
        arrowImage.startAnimation(resetRotateAnim);
    }
}
