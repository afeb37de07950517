/*
 * Draws three dots in a horizontal row. Each dot's scale loops 1 → 0.3 → 1 every 750 ms, and the
 * dots start 120, 240 and 360 ms after start(), so they pulse in a wave. The update listeners
 * write into barScales, and drawFrame reads that array on each redraw.
 */
package com.mm.core.uikit.view.inc.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BouncingDotsDrawable extends BaseAnimatedDrawable {
    private float[] barScales = new float[] { 1f, 1f, 1f };

    @Override
    public void drawFrame(Canvas canvas, Paint paint) {
        // 三个圆点，间距4，水平居中
        float innerCircleRadius = (Math.min(getBoundsWidth(), getBoundsHeight()) - 8) / 6f;
        // X of the first dot's centre. With width 56 and radius 8 it is 28 - 20 = 8, which puts
        // the dots at 8, 28 and 48, centred on 28.
        float circleX = getBoundsWidth() / 2 - ( 2 * innerCircleRadius + 4);
        float circleY = getBoundsHeight() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(circleX + i * (2 * innerCircleRadius) + 4 * i, circleY);
            canvas.scale(barScales[i], barScales[i]);
            canvas.drawCircle(0, 0, innerCircleRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[] {120, 240, 360};

        for (int i = 0; i < 3; i++) {
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            // -1 is ValueAnimator.INFINITE, so the animators run until stop().
            scaleAnim.setRepeatCount(-1);
            // The start delay applies only before the first run, not between repeats, so the
            // stagger becomes a constant phase offset.
            scaleAnim.setStartDelay(delays[i]);
            final int index = i;
            putUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    barScales[index] = (Float) animation.getAnimatedValue();
                    refresh();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
