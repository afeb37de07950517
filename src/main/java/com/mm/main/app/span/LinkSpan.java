/*
 * Draws a span as a link icon followed by a fixed label, whatever the underlying text is. The icon
 * is a square whose side is the text size, centered vertically in the line. The label follows
 * after a small gap and is drawn in the internal link color.
 */
package com.mm.main.app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

/**
 * Link Image.
 */
public class LinkSpan extends ReplacementSpan {

    private static String LINK_TEXT = "查看链接";
    private static int padding = DensityUtils.dipToPxRounded(2);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = new Rect();
        paint.getTextBounds(LINK_TEXT, 0, LINK_TEXT.length(), rect);
        // Width is label width plus the square icon side (text size) plus the gap. With a 48 px
        // label, 16 px text and 2 px padding this gives 66 px.
        return (int) (rect.width() + paint.getTextSize() + padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        int imageHeight = (int) paint.getTextSize();
        Rect rect = new Rect();
        paint.getTextBounds(LINK_TEXT, 0, LINK_TEXT.length(), rect);

        Drawable drawable = MyApplication.appContext.getResources().getDrawable(R.drawable.link);
        // Centers the icon: with top 0, bottom 30 and text size 16 the margin is 7, so the icon
        // spans 7 to 23.
        int topMargin = (bottom - top - imageHeight) / 2;
        drawable.setBounds((int) x, top + topMargin, (int) (x + imageHeight), bottom - topMargin);
        drawable.draw(canvas);

        // Setting the color changes the shared paint passed in by the layout.
        paint.setColor(ContextCompat.getColor(MyApplication.appContext, R.color.internal_link_color));
        canvas.drawText(LINK_TEXT, x + imageHeight + padding, y, paint);
    }
}
