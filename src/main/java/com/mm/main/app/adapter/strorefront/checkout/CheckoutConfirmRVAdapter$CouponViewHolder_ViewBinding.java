/*
 * Puts the views of a coupon row's layout into the fields of a CouponViewHolder and releases them
 * again later. The constructor looks up each view by id under the given root and stores it on the
 * holder; unbind clears those fields, and a binding can be unbound only once.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter.CouponViewHolder;
import com.mm.storefront.app.R;

public class CheckoutConfirmRVAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private CouponViewHolder target;

  @UiThread
  public CheckoutConfirmRVAdapter$CouponViewHolder_ViewBinding(CouponViewHolder target,
      View source) {
    this.target = target;

    target.viewParent = Utils.findRequiredView(source, R.id.viewParent, "field 'viewParent'");
    target.imgBanner = Utils.findRequiredView(source, R.id.imgBanner, "field 'imgBanner'");
    target.viewDot = Utils.findRequiredView(source, R.id.viewDot, "field 'viewDot'");
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tvCouponPrice, "field 'tvCouponPrice'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CouponViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
    target.imgBanner = null;
    target.viewDot = null;
    target.tvCouponPrice = null;
  }
}
