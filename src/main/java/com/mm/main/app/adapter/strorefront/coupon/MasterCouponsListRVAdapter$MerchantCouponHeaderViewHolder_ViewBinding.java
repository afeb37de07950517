/*
 * Connects the three fields of the coupon section header holder to views in the source view by
 * resource id, and nulls them on unbind. Each lookup fails if the id is missing or the view has
 * another type. A second unbind throws because the target has already been cleared.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MasterCouponsListRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind; that null is what a repeated unbind detects.
   */
  private MasterCouponsListRVAdapter.MerchantCouponHeaderViewHolder target;

  @UiThread
  public MasterCouponsListRVAdapter$MerchantCouponHeaderViewHolder_ViewBinding(
      MasterCouponsListRVAdapter.MerchantCouponHeaderViewHolder target, View source) {
    this.target = target;

    // Here viewParent must be a LinearLayout, matching the header holder's field type.
    target.viewParent = Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
    target.imgMerchant = Utils.findRequiredViewAsType(source, R.id.imgMerchant, "field 'imgMerchant'", ImageView.class);
    target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterCouponsListRVAdapter.MerchantCouponHeaderViewHolder target = this.target;
    // A repeated unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the header holder no longer holds its views.
    target.viewParent = null;
    target.imgMerchant = null;
    target.txtMerchantName = null;
  }
}
