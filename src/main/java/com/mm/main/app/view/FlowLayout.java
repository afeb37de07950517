/*
 * Places children left to right in rows, wrapping to a new row when a child's width plus its
 * horizontal margins would pass the content width. The number of rows can be capped by maxLine,
 * where 0 means no limit. onMeasure walks the children once to sum row widths and heights.
 * onLayout repeats the same wrapping, stores each row's views, height and starting x in three
 * parallel lists, then places every child. Placement applies the container gravity as a row offset
 * and a block offset, plus each child's own vertical gravity within its row. Children must carry
 * FlowLayout.LayoutParams.
 */
package com.mm.main.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.StyleAttrs;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class FlowLayout extends ViewGroup {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * A value of -1 means no per-child gravity. Only BOTTOM, CENTER or CENTER_VERTICAL change
         * where the child sits in its row.
         */
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(
                    attrs, StyleAttrs.Styleables.FlowLayout_Layout);
            try {
                // Index 0 of the FlowLayout_Layout styleable holds the child gravity.
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }

    /**
     * isRtl is true on API 14 and above, so the default there is START|TOP.
     */
    private int gravity = (isRtl() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;
    /**
     * A value of 0 means no limit on the number of rows.
     */
    private int maxLine = 0;

    /**
     * These three lists are rebuilt in onLayout and are parallel by index, one entry per row.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineStartX = new ArrayList<>();

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return createLayoutParams(lp);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleAttrs.Styleables.FlowLayout, defStyleAttr, 0);
        try {
            int gravity = a.getInt(0, -1);
            maxLine = a.getInt(1, 0);
            // A missing value (-1) or 0 keeps the default gravity.
            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here is provisional and is replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) -
                getPaddingLeft() - getPaddingRight();
        // This is the full spec size, padding included, and is used as the child height limit.
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        // The height starts with the vertical padding, and each closed row adds its height.
        int height = getPaddingTop() + getPaddingBottom();

        int numberOfLine = 0;

        int childCount = getChildCount();
        boolean lastChild;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            lastChild = i == childCount - 1;
            // GONE children take no space. If the last child is GONE, the open row is closed here,
            // because the lastChild block below will not run.
            if (child != null && child.getVisibility() == GONE) {
                if (lastChild) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    height += lineHeight;
                }
                continue;
            }
            // The child is measured again below with specs built from its own layout params, and
            // that later measurement is the one used.
            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidthMeasureSpec;
            // MATCH_PARENT gets exactly the content width minus margins, WRAP_CONTENT gets at most
            // the content width, and a fixed width is used exactly.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                int width = selfWidth - (lp.leftMargin + lp.rightMargin);
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else if (lp.width < 0) {
                int width = selfWidth;
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            } else {
                int width = lp.width;
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            int childHeightMeasureSpec;
            // A fixed height is exact. Otherwise the child is unbounded when this view is, and
            // limited to selfHeight when it is not.
            if (lp.height >= 0) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                if (heightMode == MeasureSpec.UNSPECIFIED) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(selfHeight, MeasureSpec.AT_MOST);
                }
            }
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int mw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Example: with selfWidth 300, lineWidth 200 and mw 120, 320 is greater than 300, so
            // the row closes and this child starts a new row with lineWidth 120.
            if (lineWidth + mw > selfWidth) {
                // numberOfLine counts closed rows. Once it reaches maxLine, the loop stops before
                // the open row is added, so the size covers exactly maxLine rows.
                if (maxLine == 0 || numberOfLine != maxLine) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    height += lineHeight;
                    int mh = child.getMeasuredHeight() + lp.topMargin;
                    lineHeight = mh + lp.bottomMargin;
                    lineWidth = mw;
                    numberOfLine++;
                } else {
                    break;
                }
            } else {
                lineWidth = lineWidth + mw;
                int mh = child.getMeasuredHeight() + lp.topMargin;
                lineHeight = Math.max(lineHeight, mh + lp.bottomMargin);
            }

            // The last visible child closes the open row, adding its width and height.
            if (lastChild) {
                if (maxLine == 0 || numberOfLine != maxLine) {
                    maxWidth = Math.max(maxWidth, lineWidth);
                    height += lineHeight;
                    numberOfLine++;
                } else {
                    break;
                }
            }
        }
        int finalWidth = getPaddingLeft() + getPaddingRight() + maxWidth;
        // An EXACTLY spec keeps its size. Otherwise the widest row and total height are used, with
        // padding included.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : finalWidth,
                heightMode == MeasureSpec.EXACTLY ? selfHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All three lists are cleared because every layout pass rebuilds them.
        this.lines.clear();
        this.lineHeights.clear();
        this.lineStartX.clear();

        int selfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int selfHeight = getHeight();

        int height = getPaddingTop();
        int lineHeight = 0;

        int lineWidth = 0;

        List<View> line = new ArrayList<>();
        // hfs is the share of a row's leftover width placed before it: 0.5 for center, 1 for
        // right, 0 otherwise. Example: selfWidth 300, a row 200 wide and center gravity give a
        // start x of 50 plus left padding.
        float hfs = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? 0.5f :
                (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? 1.0f : 0f;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int mw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // mh includes only the bottom margin, while totalMH includes both vertical margins and
            // is what sets the row height.
            int mh = child.getMeasuredHeight() + lp.bottomMargin;
            int totalMH = mh + lp.topMargin;
            // Drops to a new line when this child would pass the content width; at the maxLine
            // limit this and all remaining children are not laid out.
            if (lineWidth + mw > selfWidth) {
                // drop to next line
                if (maxLine == 0 || lines.size() + 1 != maxLine) {
                    // The row being closed becomes row lines.size()+1. With maxLine 2, the first
                    // overflow closes row 1, the second breaks, and row 2 is stored after the
                    // loop.
                    lineHeights.add(lineHeight);
                    lines.add(line);
                    // The starting x applies the horizontal gravity share of the unused width,
                    // plus left padding.
                    lineStartX.add(((int) ((selfWidth - lineWidth) * hfs)) + getPaddingLeft());

                    // height begins at the top padding and sums row heights, and it is used for
                    // the vertical gravity offset.
                    height += lineHeight;
                    lineHeight = 0;
                    lineWidth = 0;
                    line = new ArrayList<>();
                } else {
                    break;
                }
            }

            lineWidth += mw;
            lineHeight = Math.max(lineHeight, totalMH);
            line.add(child);
        }

        // The open row is always stored, even when it holds no visible child, so there is at least
        // one row after any layout pass.
        lineHeights.add(lineHeight);
        lines.add(line);
        lineStartX.add(((int) ((selfWidth - lineWidth) * hfs)) + getPaddingLeft());

        height += lineHeight;

        // Example: with selfHeight 200, height 120 and CENTER_VERTICAL, every child shifts down
        // 40. TOP leaves the offset at 0.
        int top = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                top = (selfHeight - height) / 2;
                break;
            case Gravity.BOTTOM:
                top = selfHeight - height;
                break;
        }

        int numberOfLine = lines.size();
        // Rows stack from the top padding, and the gravity offset top is added to each child
        // separately.
        int lineTop = getPaddingTop();
        for (int i = 0; i < numberOfLine; i++) {
            lineHeight = lineHeights.get(i);
            line = lines.get(i);
            int left = lineStartX.get(i);
            int ll = line.size();
            for (int j = 0; j < ll; j++) {
                View child = line.get(j);
                if (child != null && child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // A MATCH_PARENT height child is re-measured to fill its row height minus its
                // vertical margins. Its width spec follows the same rules as in onMeasure.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    // stretch the child to the height of its line
                    int childWidthMeasureSpec;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                                selfWidth - (lp.leftMargin + lp.rightMargin), MeasureSpec.EXACTLY);
                    } else if (lp.width < 0) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(selfWidth, MeasureSpec.AT_MOST);
                    } else {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                    }
                    child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(
                            lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
                }
                int mw = child.getMeasuredWidth();
                int mh = child.getMeasuredHeight();

                int cTop = 0;
                int cGravity = lp.gravity;
                // The switch compares the whole value, so only exactly BOTTOM, CENTER or
                // CENTER_VERTICAL shift the child. Any other value, including one combined with
                // horizontal bits, keeps it at the row top.
                if (Gravity.isVertical(cGravity)) {
                    switch (cGravity) {
                        case Gravity.BOTTOM:
                            // Example: with lineHeight 60, mh 40 and margins of 5 and 5, BOTTOM
                            // gives cTop 10 and center gives cTop 5.
                            cTop = lineHeight - mh - lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.CENTER:
                        case Gravity.CENTER_VERTICAL:
                            cTop = (lineHeight - mh - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                    }
                }

                child.layout(lp.leftMargin + left, lp.topMargin + lineTop + cTop + top,
                        left + mw + lp.leftMargin, lineTop + mh + lp.topMargin + cTop + top);
                // The next child starts after this one's width and both horizontal margins.
                left = left + mw + lp.leftMargin + lp.rightMargin;
            }
            lineTop += lineHeight;
        }
    }

    protected LayoutParams createLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams createDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT in both directions, so each fills a full
        // row.
        return new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes ViewGroup convert them through generateLayoutParams,
        // which wraps them in this class.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    @TargetApi(14)
    public void setGravity(int x) {
        if (gravity != x) {
            // Missing horizontal bits become START on API 14 and above, or LEFT below it. Missing
            // vertical bits become TOP.
            if ((x & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                x |= isRtl() ? Gravity.START : Gravity.LEFT;
            }

            if ((x & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                x |= Gravity.TOP;
            }
            gravity = x;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    private static boolean isRtl() {
        // Only the API level is checked here, not the view's actual layout direction.
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * Get max number of line can be display
     *
     * @return the maximum number of line
     */
    public int getMaxLine() {
        return maxLine;
    }

    /**
     * Set max number of line can be display
     *
     * @param maxLine int
     */
    public void setMaxLine(int maxLine) {
        // No layout is requested here, so the new limit applies on the next measure and layout
        // pass.
        this.maxLine = maxLine;
    }

    /**
     * Get number of current line displayed by this FlowLayout.
     * This method must call after {@link #onLayout(boolean, int, int, int, int)}
     *
     * @return int
     */
    public int getNumberOfLine() {
        // The count comes from the most recent onLayout and is at least one once any layout has
        // run.
        if (lines == null) return 0;
        return lines.size();
    }
}
