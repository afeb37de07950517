/*
 * Puts the NPS rating bar of an inflated row into OrderNpsHolder.nrbRecommend, and nulls that
 * field on unbind. Each binding can be unbound once: unbind clears target first, so a second call
 * throws.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.NumberRatingBar;
import com.mm.storefront.app.R;

public class OrderReviewRvAdapter$OrderNpsHolder_ViewBinding implements Unbinder {
  private OrderReviewRvAdapter.OrderNpsHolder target;

  @UiThread
  public OrderReviewRvAdapter$OrderNpsHolder_ViewBinding(OrderReviewRvAdapter.OrderNpsHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the layout has no nrbRecommend or that view is not a NumberRatingBar.
    target.nrbRecommend = Utils.findRequiredViewAsType(source, R.id.nrbRecommend, "field 'nrbRecommend'", NumberRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReviewRvAdapter.OrderNpsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nrbRecommend = null;
  }
}
