/*
 * Finds the views of the coupon-code input row and stores them in the fields of a
 * CouponAdapter.InputCouponViewHolder, then nulls them on unbind. Each lookup uses
 * Utils.findRequiredViewAsType, which throws an exception naming the field if the id is missing or
 * the view's type does not match. The holder's constructor depends on this being done first, since
 * it reads cbSelected's button drawable.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CouponAdapter$InputCouponViewHolder_ViewBinding implements Unbinder {
  /**
   * This is set to null on unbind, and that null is what the repeat-call check tests.
   */
  private CouponAdapter.InputCouponViewHolder target;

  @UiThread
  public CouponAdapter$InputCouponViewHolder_ViewBinding(CouponAdapter.InputCouponViewHolder target,
      View source) {
    this.target = target;

    target.llCouponInfo = Utils.findRequiredViewAsType(source, R.id.llCouponInfo, "field 'llCouponInfo'", LinearLayout.class);
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tvCouponValue, "field 'tvCouponValue'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tvCouponName, "field 'tvCouponName'", TextView.class);
    target.imgTick = Utils.findRequiredViewAsType(source, R.id.imgTick, "field 'imgTick'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    // The submit control is bound as a TextView under the id btn_submit.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    // The input field's id is etContent, although the field is named etCouponInput.
    target.etCouponInput = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etCouponInput'", EditText.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cbSelected, "field 'cbSelected'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.InputCouponViewHolder target = this.target;
    // Unbinding twice throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call stops at the check.
    this.target = null;

    target.llCouponInfo = null;
    target.tvCouponValue = null;
    target.tvCouponName = null;
    target.imgTick = null;
    target.imgClose = null;
    target.btnSubmit = null;
    target.etCouponInput = null;
    target.cbSelected = null;
  }
}
