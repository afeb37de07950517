/*
 * A TextView that draws a line under each laid-out line of its text. The line paint takes its
 * stroke width from a dimension resource and starts with the text colour. The lines are drawn
 * after the normal text in onDraw, and the two setters change the paint and redraw.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mm.storefront.app.R;

public class TextViewUnderLine extends TextView {

    /**
     * Set up once in init from every constructor, and its colour does not follow later text colour
     * changes unless setLineColor is called.
     */
    private Paint linePaint;

    private int underlineOffset;


    public TextViewUnderLine(Context context) {
        super(context);
        init(context);
    }

    public TextViewUnderLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TextViewUnderLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }


    private void init(Context context) {
        linePaint = new Paint();
        linePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.text_view_under_line_height));
        linePaint.setColor(getCurrentTextColor());

        Paint.FontMetricsInt metrics = getPaint().getFontMetricsInt();
        underlineOffset = Math.abs(metrics.bottom - metrics.ascent - getLineHeight()) - (metrics.bottom - metrics.descent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Empty text gets no lines, only the normal TextView drawing.
        if(TextUtils.isEmpty(getText())){
            return;
        }

        int count = getLineCount();

        Layout layout = getLayout();
        float y, startX, stopX;
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        // The layout's line edges are relative to the content area, so left padding is added to
        // them, and each line sits at its text line's bottom plus the top padding.
        for(int i = 0; i < count; i++) {

            startX = layout.getLineLeft(i);
            startX += paddingLeft;
            stopX = layout.getLineRight(i);
            stopX += paddingLeft;
            y = layout.getLineBottom(i);
            y += paddingTop;

            // Example: with paddingLeft 10, a line spanning 0 to 120 with bottom 40, and
            // paddingTop 5, the line runs from (10, 45) to (130, 45).
            canvas.drawLine(startX, y, stopX, y, linePaint);
        }


    }

    /**
     * The weight is in pixels and replaces the resource value, and invalidate shows the change at
     * once.
     */
    public void setLineWeight(float weight) {
        linePaint.setStrokeWidth(weight);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }
}
