/*
 * Keeps the inherited divider drawing and also reserves a fixed gap below every item; the field
 * default of 10 is always replaced by the constructor argument.
 */
package com.mm.main.app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomDividerDecoration extends DividerDecoration {
    private int bottomOffset = 10;

    public BottomDividerDecoration(Context context, int bottomOffset) {
        super(context);
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        // Set after the base call so the reserved bottom space is exactly bottomOffset pixels,
        // whatever the base set.
        outRect.bottom = bottomOffset;
    }
}
