/*
 * Draws a line drawable under each visible child of a RecyclerView, spanning the list's width
 * inside its padding.
 */
package com.mm.main.app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.application.MyApplication;
import com.mm.storefront.app.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

  /**
   * Package visible so subclasses can replace it after this constructor has loaded the default
   * line.
   */
  Drawable divider;

  public DividerDecoration(Context context) {
    // A null context falls back to the application context so the drawable can still be loaded.
    if (context == null) {
      context = MyApplication.appContext;
    }
    divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
  }

  /**
   * Runs after the children are drawn, so the line paints over content. No item offsets are
   * reserved here, so any space for the line must come from a subclass.
   */
  @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      // The line starts just past the child's bottom margin and is the drawable's intrinsic height
      // tall.
      int top = child.getBottom() + params.bottomMargin;
      int bottom = top + divider.getIntrinsicHeight();

      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }
}
