package com.mm.main.app.view.galleryview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Maps "this axis" and "the other axis" onto width or height, so that layout code can be written
 * once for both orientations.
 */
public abstract class OrientationHelper {

  final Rect tempRect = new Rect();
  protected final RecyclerView.LayoutManager mLayoutManager;

  private int lastSize = Integer.MIN_VALUE;
  //RecyclerView.HORIZONTAL = 0, RecyclerView.VERTICAL = 1
  private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
    // The constructor is private, so instances come only from the factory methods below, as
    // anonymous subclasses.
    this.mLayoutManager = layoutManager;
  }

  /**
   * Creates an OrientationHelper for the provided LayoutManager.
   *
   * @param layoutManager The LayoutManager to attach to.
   * @param orientation       The desired orientation (0 for horizontal, 1 for vertical)
   * @return A new OrientationHelper
   */
  public static OrientationHelper createOrientationHelper(
          RecyclerView.LayoutManager layoutManager, int orientation) {
    // Only 0 and 1 are accepted, the values of RecyclerView.HORIZONTAL and VERTICAL. Any other
    // value reaches the throw.
    switch (orientation) {
      case 0: // horizontal
        return createHorizontalHelper(layoutManager);
      case 1: // vertical
        return createVerticalHelper(layoutManager);
    }
    throw new IllegalArgumentException("invalid orientation");
  }

  /**
   * Creates a horizontal OrientationHelper for the provided layout manager.
   *
   * @param layoutManager The LayoutManager to attach to.
   * @return A new OrientationHelper
   */
  public static OrientationHelper createHorizontalHelper(
          RecyclerView.LayoutManager layoutManager) {
    return new OrientationHelper(layoutManager) {
      @Override
      public int getStartAfterPadding() {
        return mLayoutManager.getPaddingLeft();
      }

      @Override
      public int getDecoratedMeasurement(View view) {
        // The cast requires RecyclerView.LayoutParams, so views without them throw
        // ClassCastException.
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // Decorated width already includes item decoration insets, and margins are added on top.
        // For example, width 100 with insets 4+4 and margins 8+8 gives 124.
        return mLayoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                + params.rightMargin;
      }

      @Override
      public int getDecoratedMeasurementInOther(View view) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        // This is the same sum on the cross axis: decorated height plus top and bottom margins.
        return mLayoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                + params.bottomMargin;
      }

      @Override
      public int getTotalSpace() {
        // Padding is removed from both ends. For example, width 1080 with padding 16 on each side
        // gives 1048.
        return mLayoutManager.getWidth() - mLayoutManager.getPaddingLeft()
                - mLayoutManager.getPaddingRight();
      }

      @Override
      public int getTotalSpaceInOther() {
        return mLayoutManager.getHeight() - mLayoutManager.getPaddingTop()
                - mLayoutManager.getPaddingBottom();
      }

    };
  }

  /**
   * Creates a vertical OrientationHelper for the provided layout manager.
   *
   * @param layoutManager The LayoutManager to attach to.
   * @return A new OrientationHelper
   */
  public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
    // This mirrors the horizontal helper with width and height swapped, and left/right padding
    // swapped for top/bottom.
    return new OrientationHelper(layoutManager) {
      @Override
      public int getStartAfterPadding() {
        return mLayoutManager.getPaddingTop();
      }

      @Override
      public int getDecoratedMeasurement(View view) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        return mLayoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                + params.bottomMargin;
      }

      @Override
      public int getDecoratedMeasurementInOther(View view) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                view.getLayoutParams();
        return mLayoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                + params.rightMargin;
      }

      @Override
      public int getTotalSpace() {
        return mLayoutManager.getHeight() - mLayoutManager.getPaddingTop()
                - mLayoutManager.getPaddingBottom();
      }

      @Override
      public int getTotalSpaceInOther() {
        return mLayoutManager.getWidth() - mLayoutManager.getPaddingLeft()
                - mLayoutManager.getPaddingRight();
      }

    };
  }

  /**
   * Returns the space occupied by this View in the current orientation including decorator
   * insets and margins.
   *
   * @param view The view element to check
   * @return Total space occupied by this view
   * @see #getDecoratedMeasurementInOther(android.view.View)
   */
  public abstract int getDecoratedMeasurement(View view);

  /**
   * Returns the space occupied by this View in the perpendicular orientation including decorator
   * insets and margins.
   *
   * @param view The view element to check
   * @return Total space occupied by this view
   * @see #getDecoratedMeasurement(android.view.View)
   */
  public abstract int getDecoratedMeasurementInOther(View view);

  /**
   * Returns the first pixel we can draw at, i.e. the start padding in the current orientation.
   *
   * @return The padding before any items are drawn.
   */
  public abstract int getStartAfterPadding();

  /**
   * Returns the space to layout items in the current orientation, excluding padding.
   *
   * @return The space available for layout items
   */
  public abstract int getTotalSpace();

  /**
   * Returns the space to layout items in the perpendicular orientation, excluding padding.
   *
   * @return The space available for layout items
   */
  public abstract int getTotalSpaceInOther();
}
