/*
 * Connects the coupon-code input row's eight views to its view holder and later releases them. The
 * constructor resolves each id in the row view, checks its type and writes it into the matching
 * holder field. unbind drops the holder reference first and then nulls the same eight fields, so
 * the holder no longer keeps the row's views. Construction must come before unbind, and unbind can
 * run only once.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MerchantCouponsSelectionRVAdapter$MerchantCouponItemInputViewHolder_ViewBinding implements Unbinder {
  private MerchantCouponsSelectionRVAdapter.MerchantCouponItemInputViewHolder target;

  @UiThread
  public MerchantCouponsSelectionRVAdapter$MerchantCouponItemInputViewHolder_ViewBinding(MerchantCouponsSelectionRVAdapter.MerchantCouponItemInputViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the inflated layout or the view is not of the
    // named class, so the layout must contain all eight ids.
    target.viewParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
    target.checkBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.viewInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewInput, "field 'viewInput'", RelativeLayout.class);
    target.edCouponInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edCouponInput, "field 'edCouponInput'", EditText.class);
    target.btnValidateInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnValidateInput, "field 'btnValidateInput'", TextView.class);
    target.txtInputCouponAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtInputCouponAmount, "field 'txtInputCouponAmount'", TextView.class);
    target.txtInputCouponName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtInputCouponName, "field 'txtInputCouponName'", TextView.class);
    target.viewInputCouponDetail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewInputCouponDetail, "field 'viewInputCouponDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponsSelectionRVAdapter.MerchantCouponItemInputViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind call throw instead
    // of running twice.
    this.target = null;

    target.viewParent = null;
    target.checkBox = null;
    target.viewInput = null;
    target.edCouponInput = null;
    target.btnValidateInput = null;
    target.txtInputCouponAmount = null;
    target.txtInputCouponName = null;
    target.viewInputCouponDetail = null;
  }
}
