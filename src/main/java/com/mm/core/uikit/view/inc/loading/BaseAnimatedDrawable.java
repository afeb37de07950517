/*
 * Base for drawables animated by a set of ValueAnimators that a subclass supplies. createAnimators
 * runs lazily on the first start(). Listeners registered with putUpdateListener are attached each
 * time the animators start, and stop() ends the animators and strips their listeners. Every frame
 * goes to drawFrame with one shared white, anti-aliased fill paint, and onBoundsChange keeps a
 * copy of the bounds for subclasses to measure against. Running state is read from the first
 * animator only.
 */
package com.mm.core.uikit.view.inc.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

abstract public class BaseAnimatedDrawable extends Drawable implements Animatable {
    /**
     * Set once the animators exist and never cleared, so createAnimators runs at most once per
     * instance.
     */
    private boolean started;
    private ArrayList<ValueAnimator> animators;
    /**
     * Listeners are kept here so start() can re-add them after stop() has removed every listener
     * from the animators.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();
    private int alpha = 255;
    /**
     * Until bounds are set, this shared empty rect makes getBoundsWidth and getBoundsHeight return
     * 0.
     */
    protected Rect bounds = EMPTY_BOUNDS;
    private Paint paint = new Paint();
    private final static Rect EMPTY_BOUNDS = new Rect();

    public BaseAnimatedDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void start() {
        ensureAnimators();

        // A subclass may return null from createAnimators, in which case start() does nothing.
        if (animators == null)
            return;
        // Calling start() while the animators are already started is a no-op. With an empty list
        // the check returns false and nothing starts.
        if (isFirstAnimatorStarted())
            return;

        startAnimators();
        invalidateSelf();
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            // Re-attached on every start, because stopAnimators calls removeAllUpdateListeners.
            ValueAnimator.AnimatorUpdateListener updateListener = listeners.get(animator);
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }
    }

    private void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    // Listeners are removed before end(), so the final value that end() jumps to
                    // never reaches the subclass's state.
                    animator.end();
                }
            }
        }
    }

    private void ensureAnimators() {
        if (!started) {
            animators = createAnimators();
            started = true;
        }
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    private boolean isFirstAnimatorStarted() {
        boolean result = false;
        // Looks only at the first animator and breaks at once; an empty list yields false.
        for (ValueAnimator animator : animators) {
            result = animator.isStarted();
            break;
        }
        return result;
    }

    @Override
    public boolean isRunning() {
        // Animators are created lazily on the first start()
        if (animators == null)
            return false;
        boolean result = false;
        for (ValueAnimator animator : animators) {
            result = animator.isRunning();
            break;
        }
        return result;
    }

    public abstract ArrayList<ValueAnimator> createAnimators();

    public abstract void drawFrame(Canvas canvas, Paint paint);

    public void putUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        listeners.put(animator, updateListener);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setBoundsFromRect(bounds);
    }

    public void setBoundsFromRect(Rect r) {
        setBoundsRect(r.left, r.top , r.right, r.bottom);
    }

    public void setBoundsRect(int left, int top, int right, int bottom) {
        // Stores a new Rect instead of keeping the caller's object, so later changes to that
        // object do not move this drawable.
        bounds = new Rect(left, top, right, bottom);
    }

    public void refresh() {
        // Called from animator update listeners to schedule a redraw with the latest animated
        // values.
        invalidateSelf();
    }

    public int getBoundsWidth() {
        return bounds.width();
    }

    public int getBoundsHeight() {
        return bounds.height();
    }
}
