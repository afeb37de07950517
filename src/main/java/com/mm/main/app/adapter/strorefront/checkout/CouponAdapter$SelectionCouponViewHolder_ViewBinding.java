/*
 * Finds the four views of a selectable coupon row and stores them in the fields of a
 * CouponAdapter.SelectionCouponViewHolder, then clears those fields on unbind. A missing id or a
 * view of the wrong type makes Utils.findRequiredViewAsType throw an exception naming the field.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CouponAdapter$SelectionCouponViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that state is what guards against a second call.
   */
  private CouponAdapter.SelectionCouponViewHolder target;

  @UiThread
  public CouponAdapter$SelectionCouponViewHolder_ViewBinding(CouponAdapter.SelectionCouponViewHolder target,
      View source) {
    this.target = target;

    target.llRootView = Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'llRootView'", LinearLayout.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cbSelected, "field 'cbSelected'", CheckBox.class);
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tvCouponValue, "field 'tvCouponValue'", TextView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tvCouponName, "field 'tvCouponName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.SelectionCouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the check above.
    this.target = null;

    target.llRootView = null;
    target.cbSelected = null;
    target.tvCouponValue = null;
    target.tvCouponName = null;
  }
}
