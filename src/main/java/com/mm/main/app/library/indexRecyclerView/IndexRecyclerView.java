/*
 * RecyclerView that draws an index bar over its content and gives that bar the first chance at
 * each touch, falling back to normal scrolling when the bar does not consume it. Look settings
 * come from XML attributes into static fields. Drawing, size changes, the adapter and every setter
 * in the API section are forwarded to an IndexBarHelper built with this view.
 */
package com.mm.main.app.library.indexRecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mm.main.app.StyleAttrs;

import java.util.List;

public class IndexRecyclerView extends RecyclerView {

    /**
     * Static defaults shared by every instance; each inflation from XML overwrites them with the
     * attributes it finds, so the values of the last inflated view stay for all.
     */
    public static int indexTextSize = 12;
    public static float indexbarWidth = 20f;
    public static float indexbarMargin = 5f;
    public static int previewPadding = 5;
    public static int indexBarCornerRadius = 5;
    public static float indexBarTransparency = 0.6f;
    public static String indexBarColor = "#000000";
    public static String indexBarTextColor = "#FFFFFF";
    public static boolean showPreview = true;

    private IndexBarHelper indexBar = null;
    private GestureDetector gestureDetector = null;

    /**
     * Code-only construction skips initAttributes, so no index bar is created and the null checks
     * below leave the view behaving as a plain RecyclerView.
     */
    public IndexRecyclerView(Context context) {
        super(context);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Creates the helper before reading attributes, then copies each styled attribute into the
     * static defaults; an absent attribute keeps the current value because that value is passed as
     * the fallback.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        indexBar = new IndexBarHelper(context, this);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleAttrs.Styleables.IndexRecyclerView, 0, 0);
            if (array != null) {
                try {
                    // The numeric indices are positions in StyleAttrs.Styleables.IndexRecyclerView
                    // and must follow the order of that array's entries.
                    indexTextSize = array.getInt(4, indexTextSize);
                    indexbarWidth = array.getFloat(6, indexbarWidth);
                    indexbarMargin = array.getFloat(5, indexbarMargin);
                    previewPadding = array.getInt(7, previewPadding);
                    indexBarCornerRadius = array.getInt(1, indexBarCornerRadius);
                    indexBarTransparency = array.getFloat(3, indexBarTransparency);
                    showPreview = array.getBoolean(8, showPreview);

                    // Colors are replaced only when the attribute is set, since getString returns
                    // null otherwise.
                    if (array.getString(0) != null)
                        indexBarColor = array.getString(0);
                    if (array.getString(2) != null)
                        indexBarTextColor = array.getString(2);
                } finally {
                    array.recycle();
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bar is drawn after the list content, so it appears on top of the items.
        super.onDraw(canvas);
        if (indexBar != null) {
            indexBar.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // If the helper handles the event, it is consumed here and the list does not scroll.
        if (indexBar != null) {
            if (indexBar.onTouchEvent(e)) {
                return true;
            }
        }

        // The detector is made once, on the first touch the bar leaves unhandled; its result is
        // ignored and the event always continues to RecyclerView's own handling.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        gestureDetector.onTouchEvent(e);

        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Any touch whose point lies inside the bar is taken from the child views, so it reaches
        // onTouchEvent above instead of an item.
        return (indexBar != null && indexBar.contains(e.getX(), e.getY())) || super.onInterceptTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The new adapter is passed on to the helper after RecyclerView has attached it.
        if (indexBar != null)
            indexBar.setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexBar != null) {
            indexBar.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /*---------------- APIs--------------------- */
    public void setIndexTextSize(int textSize) {
        indexBar.setIndexTextSize(textSize);
    }

    public void setIndexbarWidth(float width) {
        indexBar.setIndexbarWidth(width);
    }

    public void setIndexbarMargin(float margin) {
        indexBar.setIndexbarMargin(margin);
    }

    public void setPreviewPadding(int padding) {
        indexBar.setPreviewPadding(padding);
    }

    public void setIndexBarCornerRadius(int radius) {
        indexBar.setIndexBarCornerRadius(radius);
    }

    public void setIndexBarTransparentValue(float alpha) {
        indexBar.setIndexBarTransparentValue(alpha);
    }

    public void setTypeface(Typeface typeface) {
        indexBar.setTypeface(typeface);
    }

    /**
     * 设置右侧栏显示
     *
     * @param visible
     */
    public void setIndexBarVisibility(Boolean visible) {
        indexBar.setIndexBarVisibility(visible);
    }

    /**
     * 设置索引栏颜色
     *
     * @param indexbarColor
     */
    public void setIndexBarColor(String indexbarColor) {
        indexBar.setIndexBarColor(indexbarColor);
    }

    /**
     * 设置索引栏文字颜色
     *
     * @param indexbarTextColor
     */
    public void setIndexBarTextColor(String indexbarTextColor) {
        indexBar.setIndexBarTextColor(indexbarTextColor);
    }

    /**
     * 设置索引栏文字选中颜色
     *
     * @param selectIndexbarTextColor
     */
    public void setIndexBarTextSelectedColor(String selectIndexbarTextColor) {
        indexBar.setIndexBarTextSelectedColor(selectIndexbarTextColor);
    }

    public void setMarkIndex(List<String> markIndex) {
        // Unlike the other setters here, this one calls invalidate, so the new marks show at once.
        indexBar.setMarkIndex(markIndex);
        invalidate();
    }

    public void setShowPreview(boolean showPreview){
        indexBar.setShowPreview(showPreview);
    }

    public void setOffSet(int offSet) {
        indexBar.setOffset(offSet);
    }
}
