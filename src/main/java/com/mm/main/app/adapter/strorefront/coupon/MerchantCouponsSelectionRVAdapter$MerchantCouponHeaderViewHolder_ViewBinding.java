/*
 * Attaches the header row's LinearLayout to its view holder and detaches it again. The constructor
 * looks up the view by id in the row view and stores it in the holder's viewParent field, and
 * unbind clears that field once.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MerchantCouponsSelectionRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding implements Unbinder {
  private MerchantCouponsSelectionRVAdapter.MerchantCouponHeaderViewHolder target;

  @UiThread
  public MerchantCouponsSelectionRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding(MerchantCouponsSelectionRVAdapter.MerchantCouponHeaderViewHolder target,
      View source) {
    this.target = target;

    target.viewParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponsSelectionRVAdapter.MerchantCouponHeaderViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
  }
}
