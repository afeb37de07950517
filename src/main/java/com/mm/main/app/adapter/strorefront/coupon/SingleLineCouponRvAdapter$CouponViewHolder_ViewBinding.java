/*
 * Looks up the five views of a CouponViewHolder by id and stores them in its fields, then nulls
 * them all on unbind. The constructor must run first, and unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class SingleLineCouponRvAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private SingleLineCouponRvAdapter.CouponViewHolder target;

  @UiThread
  public SingleLineCouponRvAdapter$CouponViewHolder_ViewBinding(
      SingleLineCouponRvAdapter.CouponViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout edit fails when the holder is bound.
    target.tvCouponSegment = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCouponSegment, "field 'tvCouponSegment'", TextView.class);
    target.tvCouponPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCouponPrice, "field 'tvCouponPrice'", TextView.class);
    target.tvCouponContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCouponContent, "field 'tvCouponContent'", TextView.class);
    target.mainView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.tvMoneyUnit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvMoneyUnit, "field 'tvMoneyUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleLineCouponRvAdapter.CouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above instead of
    // touching a released holder.
    this.target = null;

    target.tvCouponSegment = null;
    target.tvCouponPrice = null;
    target.tvCouponContent = null;
    target.mainView = null;
    target.tvMoneyUnit = null;
  }
}
