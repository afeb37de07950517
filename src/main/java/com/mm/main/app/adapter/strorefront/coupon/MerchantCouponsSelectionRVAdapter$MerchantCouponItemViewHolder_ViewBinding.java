/*
 * Extends the general coupon item binding with the selectable row's check box and pending-payment
 * marker. The parent constructor binds the shared fields first. unbind clears the two local fields
 * and then hands off to the parent so it can clear its own.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import com.mm.storefront.app.R;

public class MerchantCouponsSelectionRVAdapter$MerchantCouponItemViewHolder_ViewBinding extends GeneralCouponRVAdapter$GeneralCouponItemViewHolder_ViewBinding {
  private MerchantCouponsSelectionRVAdapter.MerchantCouponItemViewHolder target5;

  @UiThread
  public MerchantCouponsSelectionRVAdapter$MerchantCouponItemViewHolder_ViewBinding(MerchantCouponsSelectionRVAdapter.MerchantCouponItemViewHolder target5,
      View source) {
    super(target5, source);

    this.target5 = target5;

    target5.checkBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    // Bound as a plain View, since the adapter only changes its visibility.
    target5.couponPendingView = butterknife.internal.Utils.findRequiredView(source, R.id.tv_coupon_pending, "field 'couponPendingView'");
  }

  @Override
  public void unbind() {
    MerchantCouponsSelectionRVAdapter.MerchantCouponItemViewHolder target5 = this.target5;
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target5.checkBox = null;
    target5.couponPendingView = null;

    super.unbind();
  }
}
