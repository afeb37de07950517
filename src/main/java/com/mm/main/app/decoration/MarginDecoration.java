/*
 * Applies fixed left, right and bottom offsets to every item, and a top offset only to items past
 * a configurable layout position.
 */
package com.mm.main.app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginDecoration extends RecyclerView.ItemDecoration {

    protected int leftOffset;
    protected int rightOffset;
    protected int topOffset;
    protected int bottomOffset;

    // Items at or before this layout position get no top offset
    private int topOffsetStartIndex = 0;

    /**
     * Leaves topOffsetStartIndex at 0, so position 0 gets no top offset and every later item does.
     */
    public MarginDecoration(final int left, final int right, final int top, final int bottom) {
        this.leftOffset = left;
        this.rightOffset = right;
        this.topOffset = top;
        this.bottomOffset = bottom;
    }

    public MarginDecoration(final int left, final int right, final int top, final int bottom, final int topOffsetStartIndex) {
        this.leftOffset = left;
        this.rightOffset = right;
        this.topOffset = top;
        this.bottomOffset = bottom;
        this.topOffsetStartIndex = topOffsetStartIndex;
    }

    /**
     * Offsets are recomputed on the next layout pass, so changing this without invalidating item
     * decorations leaves the current spacing in place.
     */
    public void setTopOffsetStartIndex(int topOffsetStartIndex) { this.topOffsetStartIndex = topOffsetStartIndex; }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftOffset;
        outRect.right = rightOffset;
        outRect.bottom = bottomOffset;

        // Uses layout position, not adapter position. With a start index of 2, positions 0, 1 and
        // 2 get 0, and position 3 onward gets topOffset.
        int top = (parent.getChildLayoutPosition(view) > topOffsetStartIndex) ? topOffset : 0;
        outRect.top = top;
    }
}
