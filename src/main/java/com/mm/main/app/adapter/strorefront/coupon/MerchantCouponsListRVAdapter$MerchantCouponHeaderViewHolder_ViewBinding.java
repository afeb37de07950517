/*
 * Binds the header holder's viewParent field to the LinearLayout with id viewParent inside the
 * given view, and unbind later releases it; each binding can be unbound only once.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MerchantCouponsListRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding implements Unbinder {
  private MerchantCouponsListRVAdapter.MerchantCouponHeaderViewHolder target;

  @UiThread
  public MerchantCouponsListRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding(MerchantCouponsListRVAdapter.MerchantCouponHeaderViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's required lookup fails at bind time if the layout has no viewParent view or
    // that view is not a LinearLayout.
    target.viewParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponsListRVAdapter.MerchantCouponHeaderViewHolder target = this.target;
    // Because target is nulled just below, a second unbind call reaches this check and throws
    // instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
  }
}
