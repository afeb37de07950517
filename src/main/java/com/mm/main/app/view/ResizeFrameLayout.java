/*
 * A FrameLayout that measures normally and then sets its measured height to its measured width,
 * which makes it square.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Simply frame layout that maintains a 1:1 ratio
 */
public class ResizeFrameLayout extends FrameLayout {
    public ResizeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ResizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // way to make width and height the same
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
