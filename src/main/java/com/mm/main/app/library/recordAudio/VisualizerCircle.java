/*
 * Draws one translucent filled circle centred in the view, with a radius that swings between 23dp
 * and 55dp in half-second legs. Each pulse recomputes the radius from the time since the current
 * leg began and redraws the view. The animation therefore only advances while pulses keep
 * arriving. reset starts a growing leg from the minimum again.
 */
package com.mm.main.app.library.recordAudio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mm.main.app.utils.DensityUtils;

import java.util.Date;

public class VisualizerCircle extends View {
    /**
     * Alpha 30 of 255 keeps the ring faint.
     */
    private static int ringColor = Color.argb(30, 237, 34, 70);

    private Paint paint;
    private int minRadius;
    private int maxRadius;
    private int radius;
    private boolean growing = true;
    private long startTime;

    public VisualizerCircle(Context context) {
        super(context);
        init();
    }

    public VisualizerCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualizerCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        minRadius = DensityUtils.dipToPx(23);
        maxRadius = DensityUtils.dipToPx(55);

        radius = minRadius;
        startTime = new Date().getTime();
    }

    public void reset() {
        growing = true;
        radius = minRadius;
        startTime = new Date().getTime();
    }

    private int centerX() {
        return getWidth() / 2;
    }

    private int centerY() {
        return getHeight() / 2;
    }

    public void pulse(double amplitude) {
        updateRadius();

        invalidate();
    }

    /**
     * Example at one pixel per dp: growing, with 250 ms elapsed, the delta is 32 and the radius is
     * 23 + 32*250/500 = 39. At 600 ms the time is capped at 500, giving 55; the direction then
     * flips and the clock restarts, so the next leg shrinks from 55. The product is computed as a
     * long because it is multiplied by a long.
     */
    private void updateRadius() {
        long now = new Date().getTime();
        long elapsed = now - startTime;

        int deltaRadius = growing ? maxRadius - minRadius : minRadius - maxRadius;
        int baseRadius = growing ? minRadius : maxRadius;
        radius = baseRadius + (int) (deltaRadius * Math.min(elapsed, 500L) / 500L);

        if (elapsed >= 500) {
            growing = !growing;
            startTime = new Date().getTime();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius is in pixels; the centre is recomputed from the current size on each draw.
        canvas.drawCircle(centerX(), centerY(), radius, paint);
    }
}
