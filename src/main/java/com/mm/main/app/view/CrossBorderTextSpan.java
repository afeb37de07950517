/*
 * Draws a text range in red inside a stroked rounded border. The width it reports comes from
 * measuring the text field set through setText, not the covered range, so setText must be called
 * before the layout measures the span. Setters take dp and store pixels, while the default stroke
 * width of 1 is already in pixels. draw paints the covered characters first, then a border sized
 * from the measured text field.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class CrossBorderTextSpan extends ReplacementSpan {
    // Style properties
    private float cornerRadius = DensityUtils.dipToPx(2);
    private int textMargin = (int) MyApplication.appContext.getResources().getDimension(R.dimen.plp_margin_crossborder) / 2;
    private float textSize = MyApplication.appContext.getResources().getDimension(R.dimen.plp_crossborder_text_size);
    private int height = DensityUtils.dipToPx(13);
    /**
     * The default of 1 is in pixels. setStrokeWidth converts from dp, so setting 1 gives a width
     * that depends on screen density.
     */
    private int strokeWidth = 1;
    private int topPadding = DensityUtils.dipToPx(2);
    private int leftPadding = DensityUtils.dipToPx(1);
    private int bottomPadding = DensityUtils.dipToPx(0);
    private Context context;
    private String text;

    // Constructor
    public CrossBorderTextSpan(Context context) {
        this.context = context;
    }

    // Mutators
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = DensityUtils.dipToPx(cornerRadius);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = DensityUtils.dipToPx(strokeWidth);
    }

    public void setHeight(int height) {
        this.height = DensityUtils.dipToPx(height);
    }

    public void setTextMargin(int textMargin) {
        this.textMargin = DensityUtils.dipToPx(textMargin);
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = DensityUtils.dipToPx(topPadding);
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = DensityUtils.dipToPx(leftPadding);
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = DensityUtils.dipToPx(bottomPadding);
    }

    public void setTextSize(int textSize) {
        this.textSize = DensityUtils.dipToPx(textSize);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // measureSpanWidth applies textSize to the paint before measuring, so the width matches
        // the size draw uses.
        float width = measureSpanWidth(paint, this.text, 0, this.text.length());
        // Example: a measured width of 30px and a textMargin of 4px give 30 + 8 + 20 = 58px; the
        // 20 is a fixed number of pixels.
        return (int) width + textMargin * 2 + 20;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        float left = x + leftPadding;
        float topY = top + topPadding;
        float bottomY = y - bottomPadding;
        // Uses the unshifted baseline when bottomPadding would push it below zero.
        if (bottomY < 0)
            bottomY = y;
        // Draw text
        paint.setColor(ContextCompat.getColor(context, R.color.mm_red));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT);
        // The covered characters are what gets drawn; the text field is used only for measuring.
        canvas.drawText(text, start, end, left + textMargin, bottomY, paint);

        // Measured after setTextSize, so the border follows the drawn size. Example: text 30px
        // wide with leftPadding 2px gives a border from left to left + 34.
        float width = paint.measureText(this.text);
        RectF rect = new RectF(left, topY, left + width + leftPadding * 2, topY + height);
        // Draw border
        paint.setStrokeWidth(strokeWidth);
        // The paint stays in STROKE style with this stroke width, because nothing restores it.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private float measureSpanWidth(Paint paint, String text, int start, int end) {
        paint.setTextSize(textSize);
        return paint.measureText(text, start, end);
    }
}
