/*
 * Runs short view animations with two Android systems. Property animators fade, pulse, bob and
 * slide views. Legacy Animation objects expand and collapse a view by rewriting its layout height
 * on each frame. Height animations take their duration from the view's height in dp times a per-dp
 * factor, except the collapse overload that takes a fixed duration. The methods start their
 * animation at once and return, and callers learn of progress only through the optional listeners.
 */
package com.mm.main.app.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ViewAnimator {

    public static void fadeOut(View view, int duration, Animator.AnimatorListener listener) {
        // view.animate() starts on its own without an explicit start; setListener replaces
        // whatever listener this view's property animator had before, and null clears it.
        view.animate().alpha(0.0f).setDuration(duration).setListener(listener);
    }

    public static void fadeIn(View view, int duration, Animator.AnimatorListener listener) {
        view.animate().alpha(1.0f).setDuration(duration).setListener(listener);
    }

    public static void expand(final View view, Animation.AnimationListener listener) {
        // Defaults are 2 ms per dp, the measured height as target and no fixed maximum.
        expand(view, 2, 1, 0, listener);
    }

    /**
     * Expands the view from a height of 1 to its target height
     * @param view the view to expand
     * @param speedDivisors milliseconds per dp of the target height
     * @param maxMultiplier multiplier of the measured height, used when maxHeight is 0
     * @param maxHeight the target height, or 0 to use the measured height
     * @param listener an optional animation listener
     */
    public static void expand(final View view,
                              final int speedDivisors,
                              final int maxMultiplier,
                              final int maxHeight, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }

        view.measure(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: a measured height of 200 px with maxMultiplier 1 and maxHeight 0 gives a target
        // of 200 px; a non-zero maxHeight is used as it stands.
        final int finalHeight = maxHeight == 0? maxMultiplier * view.getMeasuredHeight() : maxHeight;
        final int initialHeight = 1;

        // The height is forced to 1 px before the view becomes visible, so the first frame starts
        // from almost nothing rather than at full size.
        view.getLayoutParams().height = initialHeight;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT, so the view settles at its
                // real content size rather than at the measured value.
                int processedHeight = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (finalHeight * interpolatedTime) ;

                // With a fixed maxHeight the last frame uses that exact value instead, so the view
                // stays capped.
                if (maxHeight != 0) {
                    processedHeight = interpolatedTime == 1 ? maxHeight : (int) (interpolatedTime * finalHeight);
                }

                view.getLayoutParams().height = processedHeight;
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (listener != null) {
            a.setAnimationListener(listener);
        }

        // The duration is the per-dp factor times the target height in dp: 300 px at density 2 is
        // 150 dp, and factor 2 gives 300 ms.
        a.setDuration((int) (speedDivisors * (finalHeight / view.getContext().getResources().getDisplayMetrics().density)));
        view.startAnimation(a);
    }

    public static void collapse(final View view, Animation.AnimationListener listener) {
        // The default collapse speed is 1 ms per dp of the current height.
        collapse(view, 1, listener);
    }

    public static void hide(final View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // The int literal selects the per-dp overload, giving 10 ms per dp; INVISIBLE is set
            // right after the animation starts, not when it ends.
            collapse(view, 10, null);
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void collapse(final View view, final int speedDivisors, Animation.AnimationListener listener) {
        // The starting height comes from the last measure pass, so the view needs to have been
        // measured for the collapse to begin at its real size.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame is skipped, so the height stays at the last computed value;
                // nothing here hides the view or restores its height, so a listener has to do that
                // if it is needed.
                if (interpolatedTime != 1) {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        if (listener != null) {
            a.setAnimationListener(listener);
        }
        // The dp height is truncated to an int before the multiplication: 301 px at density 2 is
        // 150 dp, and factor 10 gives 1500 ms.
        a.setDuration(speedDivisors * (int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * This is the same collapse with a fixed duration in ms; an int argument selects the per-dp
     * overload, so a long is needed to reach this one.
     */
    public static void collapse(final View view, long duration, Animation.AnimationListener listener) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime != 1) {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (listener != null) {
            a.setAnimationListener(listener);
        }
        a.setDuration(duration);
        view.startAnimation(a);
    }

    public static void pulse(View targetView, Animator.AnimatorListener growingListener, Animator.AnimatorListener shrinkingListened) {

        AnimatorSet pulseAnim = new AnimatorSet();
        ObjectAnimator growingAnim = ObjectAnimator
                .ofPropertyValuesHolder(targetView,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f));

        if (growingListener != null) {
            growingAnim.addListener(growingListener);
        }

        ObjectAnimator shrinkingAnim = ObjectAnimator
                .ofPropertyValuesHolder(targetView,
                        PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1.0f));

        if (shrinkingListened != null) {
            shrinkingAnim.addListener(shrinkingListened);
        }

        growingAnim.setDuration(200);
        growingAnim.setInterpolator(new DecelerateInterpolator());

        shrinkingAnim.setDuration(200);
        shrinkingAnim.setInterpolator(new AccelerateInterpolator());

        // play(shrinking).after(growing) runs the phases back to back: 200 ms growing to 1.5x
        // while decelerating, then 200 ms back to 1x while accelerating.
        pulseAnim.play(shrinkingAnim).after(growingAnim);
        pulseAnim.start();
    }

    public static void pulse(View targetView)
    {
        pulse(targetView, null, null);
    }

    public static void bobVertically(View targetView, Animator.AnimatorListener endListener, float startValue, float endY) {
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(targetView,
                View.TRANSLATION_Y,
                startValue,
                endY);

        // Each cycle lasts 2.5 s and jumps back to startValue; with an infinite repeat the
        // animator never ends on its own and runs until it is cancelled.
        slideInAnimator.setDuration(2500);
        slideInAnimator.setRepeatMode(ValueAnimator.RESTART);
        slideInAnimator.setRepeatCount(ValueAnimator.INFINITE);

        if (endListener != null) {
            slideInAnimator.addListener(endListener);
        }

        AnimatorSet animSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet is passed to its child animator, making the
        // motion linear, and the first cycle waits 500 ms.
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setStartDelay(500);
        animSet.play(slideInAnimator);
        animSet.start();
    }

    public static void slideInFromOffset(View targetView,
                                         Animator.AnimatorListener endListener,
                                         float startValueY,
                                         float endYValue,
                                         float startXValue,
                                         float endXDest) {
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(targetView,
                View.TRANSLATION_Y,
                startValueY,
                endYValue);
        slideInAnimator.setDuration(250);

        ObjectAnimator xOffsetAnimator = ObjectAnimator.ofFloat(targetView,
                View.TRANSLATION_X,
                startXValue,
                endXDest);
        xOffsetAnimator.setDuration(250);

        ObjectAnimator alphaAnimator = ObjectAnimator
                .ofFloat(targetView, View.ALPHA, 0.2f, 1.0f);
        alphaAnimator.setDuration(250);

        // The listener sits only on the Y animator, but all three share the 250 ms duration, so
        // its end coincides with the end of the whole slide.
        if (endListener != null) {
            slideInAnimator.addListener(endListener);
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new LinearInterpolator());
        // After a 200 ms delay, X, Y and alpha (0.2 to 1) animate together.
        animSet.setStartDelay(200);
        animSet.playTogether(slideInAnimator, xOffsetAnimator, alphaAnimator);
        animSet.start();
    }

    /**
     * Utility method to play external resource animations
     * @param context the context to load the animation with
     * @param target the view to animate
     * @param animLayout the animation resource id
     * @param listener an optional animation listener
     */
    public static void playAnimationResource(Context context,
                                             View target,
                                             int animLayout, Animation.AnimationListener listener) {
        if (context == null || target == null) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(context, animLayout);
        //Play the animation a second time from the start
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(1);
        if (listener != null) {
            // With one repeat, a listener given here also receives a single onAnimationRepeat
            // between the two runs.
            animation.setAnimationListener(listener);
        }
        target.startAnimation(animation);
    }
}
