/*
 * Spaces a two column staggered grid that is preceded by five header items with no side spacing.
 */
package com.mm.main.app.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mm.main.app.utils.DensityUtils;

public class PhotoGridDecoration extends RecyclerView.ItemDecoration {

  private final int headerItemCount = 5;
  private final int columnCount = 2;
  private int spacing;

  public PhotoGridDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    applyOffsets(outRect, view, parent, position);
  }

  protected void applyOffsets(Rect outRect, View view, RecyclerView parent, int itemPosition) {
    // The cast happens before the header check, so headers must also be laid out by a
    // StaggeredGridLayoutManager.
    final StaggeredGridLayoutManager.LayoutParams layoutParams =
        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

    // The first items are headers without side spacing
    if (itemPosition < headerItemCount) {
      outRect.right = 0;
      outRect.top = 0;
      outRect.left = 0;

      // Only header positions 0 and 2 get a 10dp gap below them, converted to pixels on each call.
      if (itemPosition == 0 || itemPosition == 2){
        outRect.bottom = DensityUtils.dipToPxRounded(10.0f);
      }else {
        outRect.bottom = 0;
      }

    } else {
      // The column comes from the span index, not the position, because staggered items do not
      // fill columns in position order.
      int column = layoutParams.getSpanIndex() % columnCount; // item column

      // With spacing 10, the left column gets 10 left and 5 right and the right column gets 5 left
      // and 10 right, so the inner gap is 10 like the outer edges.
      if (column == 0) {
        // Left column
        outRect.left = spacing;
        outRect.right = spacing / 2;

      } else {
        // Right column
        outRect.left = spacing / 2;
        outRect.right = spacing;
      }

      // Positions 5 and 6 form the first grid row after the headers, so they get the full top
      // spacing; later items get half on top and full at the bottom, giving 15 between rows.
      if (itemPosition < 7) {
        outRect.top = spacing;
        outRect.bottom = spacing / 2;
      }else {
        outRect.top = spacing / 2;
        outRect.bottom = spacing;
      }
    }
  }
}
