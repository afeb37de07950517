/*
 * Connects the no-coupon row's parent layout, label and check box to its view holder, and releases
 * them in unbind. A lookup fails when an id is absent or has the wrong view type, and unbind
 * throws if it is called again after the first call cleared the target.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MerchantCouponsSelectionRVAdapter$MerchantCouponItemNoneViewHolder_ViewBinding implements Unbinder {
  private MerchantCouponsSelectionRVAdapter.MerchantCouponItemNoneViewHolder target;

  @UiThread
  public MerchantCouponsSelectionRVAdapter$MerchantCouponItemNoneViewHolder_ViewBinding(MerchantCouponsSelectionRVAdapter.MerchantCouponItemNoneViewHolder target,
      View source) {
    this.target = target;

    target.viewParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
    target.txtNone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtNone, "field 'txtNone'", TextView.class);
    target.checkBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponsSelectionRVAdapter.MerchantCouponItemNoneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same three fields bound in the constructor, so any new binding needs its own
    // reset here too.
    target.viewParent = null;
    target.txtNone = null;
    target.checkBox = null;
  }
}
