/*
 * A FrameLayout measured with its width spec in both directions, so the height gets the same size
 * and mode as the width.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // way to make width and height the same
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
