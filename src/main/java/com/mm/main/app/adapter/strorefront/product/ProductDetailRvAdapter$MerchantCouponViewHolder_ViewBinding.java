/*
 * Finds the merchant coupon row's info container, coupon list and more button in the inflated
 * source view and stores them on the holder. unbind() nulls these three fields again. No click
 * listeners are attached, so nothing else needs releasing.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductDetailRvAdapter$MerchantCouponViewHolder_ViewBinding implements Unbinder {
  private ProductDetailRvAdapter.MerchantCouponViewHolder target;

  @UiThread
  public ProductDetailRvAdapter$MerchantCouponViewHolder_ViewBinding(
      ProductDetailRvAdapter.MerchantCouponViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id, and the quoted field name appears in
    // the message; findRequiredViewAsType also fails if the view found is not of the given class.
    target.lnCouponInfo = Utils.findRequiredView(source, R.id.lnCouponInfo, "field 'lnCouponInfo'");
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rvCoupon, "field 'rvCoupon'", RecyclerView.class);
    target.btnCouponMore = Utils.findRequiredViewAsType(source, R.id.btnCouponMore, "field 'btnCouponMore'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailRvAdapter.MerchantCouponViewHolder target = this.target;
    // Once unbind() has run, target is null, so a repeat call throws instead of clearing the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnCouponInfo = null;
    target.rvCoupon = null;
    target.btnCouponMore = null;
  }
}
