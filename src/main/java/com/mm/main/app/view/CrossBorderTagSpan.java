/*
 * Replaces a text range with a fixed-size rounded badge filled with the secondary2 color and draws
 * the range's characters over it in white. Default sizes come from dimension resources or from dp
 * converted at construction, and each setter takes dp and stores pixels. getSize reports a width
 * that does not depend on the text, and draw places the badge using the padding values.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

public class CrossBorderTagSpan extends ReplacementSpan {
    // Style properties
    private float cornerRadius = DensityUtils.dipToPx(2);
    /**
     * Field initializers read MyApplication.appContext, so it must be set before any span is
     * constructed.
     */
    private int textMargin = (int) MyApplication.appContext.getResources().getDimension(R.dimen.plp_margin_crossborder) / 2;
    private float textSize = MyApplication.appContext.getResources().getDimension(R.dimen.plp_crossborder_text_size);
    private int height = DensityUtils.dipToPx(13);
    private int width = DensityUtils.dipToPx(26);
    private int topPadding = DensityUtils.dipToPx(2);
    private int leftPadding = DensityUtils.dipToPx(1);
    private int bottomPadding = DensityUtils.dipToPx(0);
    private Context context;

    // Constructor
    public CrossBorderTagSpan(Context context) {
        this.context = context;
    }

    // Mutators
    public void setWidth(int width) {
        // Takes dp and stores pixels, like every other setter here.
        this.width = DensityUtils.dipToPx(width);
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

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width ignores the covered text, and fm is left untouched, so line height does not
        // change. Example: width 52px and textMargin 6px reserve 52 + 12 = 64px.
        return width + textMargin * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        x = x + leftPadding;
        top = top + topPadding;
        // Moves the baseline up by bottomPadding. If that makes it negative, the original baseline
        // is put back.
        y = y - bottomPadding;
        if (y < 0)
            y = y + bottomPadding;

        RectF rect = new RectF(x, top, x + width, top + height);

        // Draw background
        paint.setColor(ContextCompat.getColor(context, R.color.secondary2));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // Draw text
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setTextSize(textSize);
        // Text starts textMargin inside the badge, on the possibly shifted baseline, and is not
        // clipped to the badge width.
        canvas.drawText(text, start, end, x + textMargin, y, paint);
    }
}
