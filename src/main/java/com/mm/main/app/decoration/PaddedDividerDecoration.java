/*
 * Reserves top and bottom space around every item through offsets, while replacing the inherited
 * divider with a color resource.
 */
package com.mm.main.app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.storefront.app.R;

public class PaddedDividerDecoration extends DividerDecoration {

  private int bottomOffset = 40;
  private int topOffset = 0;

  public PaddedDividerDecoration(Context context) {
    super(context);

    // A white color resource replaces the line drawable; the bottom offset stays at its default of
    // 40.
    divider = ContextCompat.getDrawable(context, R.color.white);
  }

  public PaddedDividerDecoration(Context context, int padding) {
    super(context);

    divider = ContextCompat.getDrawable(context, R.color.transparent);
    // The given padding becomes the bottom offset, and a transparent color replaces the line.
    bottomOffset = padding;
  }

  public void setTopOffset(int topOffset) {
    this.topOffset = topOffset;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    super.getItemOffsets(outRect, view, parent, state);
    // These override the base offsets, so only the top and bottom values set here take effect.
    outRect.top = topOffset;
    outRect.bottom = bottomOffset;
  }

}
