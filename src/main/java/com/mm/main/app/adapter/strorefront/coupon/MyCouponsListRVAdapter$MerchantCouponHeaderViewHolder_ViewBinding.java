/*
 * Wires the viewParent LinearLayout of a MerchantCouponHeaderViewHolder from its inflated view and
 * releases it again; the constructor must run before unbind, and unbind works only once.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MyCouponsListRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding implements Unbinder {
  private MyCouponsListRVAdapter.MerchantCouponHeaderViewHolder target;

  @UiThread
  public MyCouponsListRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding(
      MyCouponsListRVAdapter.MerchantCouponHeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with id viewParent or that view is not a LinearLayout, so a
    // layout change fails as soon as a header holder is bound.
    target.viewParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponsListRVAdapter.MerchantCouponHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
  }
}
