/*
 * Puts the merchant logo and the three rating bars of a merchant-review row into
 * OrderReviewHolder, and nulls all four fields on unbind. The binding can be used once: unbind
 * clears target first, so a repeated call throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.CustomRatingBar;
import com.mm.storefront.app.R;

public class OrderReviewRvAdapter$OrderReviewHolder_ViewBinding implements Unbinder {
  private OrderReviewRvAdapter.OrderReviewHolder target;

  @UiThread
  public OrderReviewRvAdapter$OrderReviewHolder_ViewBinding(OrderReviewRvAdapter.OrderReviewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the inflated layout with the given type; if it does not, the lookup
    // throws while the holder is being constructed.
    target.imgMerchantLogo = Utils.findRequiredViewAsType(source, R.id.imgMerchantLogo, "field 'imgMerchantLogo'", ImageView.class);
    target.rbProDesc = Utils.findRequiredViewAsType(source, R.id.rbProDesc, "field 'rbProDesc'", CustomRatingBar.class);
    target.rbCustomerService = Utils.findRequiredViewAsType(source, R.id.rbCustomerService, "field 'rbCustomerService'", CustomRatingBar.class);
    target.rbShipment = Utils.findRequiredViewAsType(source, R.id.rbShipment, "field 'rbShipment'", CustomRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReviewRvAdapter.OrderReviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMerchantLogo = null;
    target.rbProDesc = null;
    target.rbCustomerService = null;
    target.rbShipment = null;
  }
}
