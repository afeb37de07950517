/*
 * Lays the items out in a row starting at firstLeft. Each scroll offsets every child, recycles
 * those that left the area inside the padding and fills the gaps from the adapter. firstPosition
 * and firstLeft are the whole scroll state: onLayout rebuilds the children from them, so a
 * relayout keeps the scroll. Each child is measured to the list's height inside the padding, and
 * its width comes from its layout params or from the child itself.
 */
package com.mm.core.uikit.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's items out in a row, left to right, each as high as the list.
 */
public class HListView extends AbsHListView {

    /**
     * Left edge of the first child, at or left of the padding while scrolled.
     */
    private int firstLeft;

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // Set before super.setAdapter, whose onDataChanged requests the layout that reads them.
        firstPosition = 0;
        firstLeft = getPaddingLeft();
        super.setAdapter(adapter);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is not exact, it comes from the first item plus vertical padding, capped
        // under AT_MOST; for example an item of 40 with padding 8 and 8 under at most 100 gives
        // 56.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = getChildCount() > 0 ? getChildAt(0) : null;
            if (first == null) {
                // With no children yet, a view is borrowed, measured without a height bound and
                // returned to the pool, so the first layout can reuse it.
                first = obtainView(0);
                measureItem(first, MeasureSpec.UNSPECIFIED, 0);
                recycleView(first, 0);
            }
            int itemHeight = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, itemHeight) : itemHeight;
        }
        setMeasuredDimension(width, height);
    }

    private void measureItem(View child, int heightMode, int height) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            child.setLayoutParams(lp);
        }
        // Only a positive width is imposed; wrap or match parent lets the child choose its width
        // without a bound.
        int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec;
        // A fixed height wins, then an unbounded parent, then match parent fills the height, and
        // anything else may take up to it.
        if (lp.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is recycled and the row rebuilt from firstPosition and firstLeft, mostly
        // from the pool.
        recycleAll();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (firstPosition >= adapter.getCount()) {
            firstPosition = 0;
            firstLeft = getPaddingLeft();
        }
        fillRight(firstPosition, firstLeft);
        // A zero scroll applies the end limits and fills any gap left of the first item, as after
        // the list got wider.
        scrollContentBy(0);
    }

    /**
     * Adds items from position on, starting at left, until the row reaches the right edge.
     */
    private void fillRight(int position, int left) {
        int right = getWidth() - getPaddingRight();
        // Items are added until one reaches the right edge inside the padding, so the last one may
        // be partly hidden.
        while (left < right && position < adapter.getCount()) {
            View child = addItem(position, getChildCount());
            // addItem has already placed the child vertically; only its horizontal place is set
            // here.
            child.layout(left, child.getTop(), left + child.getMeasuredWidth(), child.getBottom());
            left += child.getMeasuredWidth();
            position++;
        }
    }

    private View addItem(int position, int index) {
        View child = obtainView(position);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        measureItem(child, MeasureSpec.EXACTLY, height);
        // Added without requesting another layout, since this runs during layout and scrolling.
        addViewInLayout(child, index, child.getLayoutParams(), true);
        int top = getPaddingTop();
        // Placed at x 0; the caller moves it to its horizontal place.
        child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        return child;
    }

    @Override
    protected void scrollContentBy(int dx) {
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        // Not past the first item's left edge, nor (when the items fill the row) past the last one's right edge.
        View first = getChildAt(0);
        View last = getChildAt(getChildCount() - 1);
        // True when the adapter's last item is among the children.
        boolean lastShown = firstPosition + getChildCount() >= adapter.getCount();
        if (dx > 0 && firstPosition == 0) {
            // At the start, a move right stops once the first item reaches the left padding; for
            // example start 10, first left 0 and dx 30 give 10.
            dx = Math.min(dx, start - first.getLeft());
        }
        if (dx < 0 && lastShown) {
            // A move left stops once the last item reaches the right edge, and does not happen at
            // all if it already ends inside; for example end 300, last right 340 and dx -60 give
            // -40.
            dx = Math.max(dx, Math.min(0, end - last.getRight()));
            if (firstPosition == 0) {
                dx = Math.max(dx, start - first.getLeft());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        // drop the items that left the row
        while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            // At least one child is always kept, so the fill steps below have an edge to start
            // from.
            recycleView(getChildAt(0), firstPosition);
            firstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            recycleView(getChildAt(getChildCount() - 1), firstPosition + getChildCount() - 1);
        }
        // fill the gaps at both ends
        while (firstPosition > 0 && getChildAt(0).getLeft() > start) {
            // Each new item ends where the current first one begins.
            int right = getChildAt(0).getLeft();
            firstPosition--;
            View child = addItem(firstPosition, 0);
            child.layout(right - child.getMeasuredWidth(), child.getTop(), right, child.getBottom());
        }
        View tail = getChildAt(getChildCount() - 1);
        // Fills to the right edge from the last child's right side.
        fillRight(firstPosition + getChildCount(), tail.getRight());
        // pull the row back if the first item ended right of the padding or the last one short of the edge
        int shift = 0;
        // Gap between the last item and the right edge, counted only when the last item is shown.
        if (firstPosition + getChildCount() >= adapter.getCount()) {
            shift = Math.max(0, end - getChildAt(getChildCount() - 1).getRight());
        }
        if (firstPosition == 0) {
            // Capped so the first item does not go past the left padding; for example a gap of 50
            // with the first item at -20 and start 0 gives 20.
            shift = Math.min(shift, start - getChildAt(0).getLeft());
        }
        if (shift != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(shift);
            }
            // The pass runs again with no move, so the drop and fill steps see the shifted row.
            scrollContentBy(0);
            return;
        }
        // Saved so the next onLayout rebuilds the row at the same place.
        firstLeft = getChildAt(0).getLeft();
        invalidate();
    }
}
