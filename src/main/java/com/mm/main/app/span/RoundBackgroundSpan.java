/*
 * Draws the span's own text in black on a light gray rounded rectangle with horizontal padding on
 * both sides. getSize reserves that padded width so the layout leaves room for the background.
 */
package com.mm.main.app.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.mm.main.app.utils.DensityUtils;

public class RoundBackgroundSpan extends ReplacementSpan {
    private float radius = 10;
    private int padding = DensityUtils.dipToPxRounded(12);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int width = Math.round(measureText(paint, text.toString(), start, end));
        // Example: with text 50 px wide and 24 px padding, the span takes 98 px.
        return padding * 2 + width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The background stops one font spacing above the line bottom.
        float rectBottom = bottom - paint.getFontSpacing();
        RectF rectF = new RectF(x, top, x + measureText(paint, text.toString(), start, end) + 2 * padding, rectBottom);
        paint.setColor(Color.LTGRAY);//灰色背景
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // The paint is shared, so both color changes stay on it after drawing.
        paint.setColor(Color.BLACK);//黑色字体
        canvas.drawText(text, start, end, x + padding, y, paint);
    }

    private float measureText(Paint paint, String string, int start, int end) {
        return paint.measureText(string, start, end);
    }
}
