/*
 * An EditText that, while its text is empty, draws a search icon followed by a fixed hint string
 * on top of its normal drawing, with the pair centred horizontally and vertically. The text size
 * read at construction sets both the hint paint size and the icon's square size. The icon is
 * loaded and given bounds when the view is attached and is released when it is detached, and
 * onDraw skips it whenever it is null.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mm.storefront.app.R;

public class SearchView extends EditText {

    float iconSize = 0;
    float textSize = 0;
    int textColor = Color.BLACK;
    Drawable icon;
    Paint textPaint;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = getTextSize();
        // The icon square matches the text size, so the icon and the hint share one height.
        iconSize = textSize;
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHint(canvas);
    }

    private void drawHint(Canvas canvas) {
        // The drawn hint appears only while the field is empty, so it disappears as soon as text
        // is entered.
        if (getText().toString().length() == 0) {

            String hintString = "搜索";
            float hintTextWidth = textPaint.measureText(hintString);
            float hintTextHeight = measureTextHeight(textPaint);

            float spacing = 8;

            float totalWidth = iconSize + spacing + hintTextWidth;
            // Example: width 400, iconSize 40, spacing 8 and a hint width of 60 give a totalWidth
            // of 108 and a sideMargin of 146.
            float sideMargin = (getWidth() - totalWidth) / 2;

            float iconX = sideMargin;
            float iconY = (getHeight() - iconSize) / 2;

            canvas.save();
            // Scroll offsets are added so the hint stays fixed in the visible area when the
            // content is scrolled.
            canvas.translate(iconX + getScrollX(), iconY + getScrollY());

            if (icon != null) {
                icon.draw(canvas);
            }

            float hintTextX = iconSize + spacing + getScrollX();
            // The canvas is already shifted down by iconY, so iconY is subtracted here. The rest
            // centres the font's full height in the view and raises the baseline by the font's
            // bottom.
            float hintTextY = getHeight() - (getHeight() - hintTextHeight) / 2 + getScrollY() - textPaint.getFontMetrics().bottom - iconY;

            canvas.drawText(hintString, hintTextX, hintTextY, textPaint);

            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (icon == null) {
            try {
                icon = getContext().getResources().getDrawable(R.drawable.search_grey);
                // The bounds start at the translated origin, so the icon fills iconSize by
                // iconSize at the point drawHint picks.
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (icon != null) {
            // Dropping the reference lets the next attach load the drawable again, because
            // onAttachedToWindow loads it only when icon is null.
            icon.setCallback(null);
            icon = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Measures from the font's top to its bottom, the full extent used for centring.
     */
    public float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }
}
