/*
 * Wires a CouponViewHolder to its row view: the constructor looks up five child views by id and
 * stores them in the holder's fields, and unbind drops those references again. Construction runs
 * on the UI thread before the holder is bound, and a second unbind throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.CouponViewHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$CouponViewHolder_ViewBinding(PendingOrderDetailsRVAdapter.CouponViewHolder target,
      View source) {
    this.target = target;

    // The three plain View fields use the untyped lookup, while the text and button below are
    // checked against their declared classes; a missing id raises an exception whose message names
    // the field.
    target.viewParent = Utils.findRequiredView(source, R.id.viewParent, "field 'viewParent'");
    target.imgBanner = Utils.findRequiredView(source, R.id.imgBanner, "field 'imgBanner'");
    target.viewDot = Utils.findRequiredView(source, R.id.viewDot, "field 'viewDot'");
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tvCouponPrice, "field 'tvCouponPrice'", TextView.class);
    target.imgSelectCoupon = Utils.findRequiredViewAsType(source, R.id.imgSelectCoupon, "field 'imgSelectCoupon'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.CouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
    target.imgBanner = null;
    target.viewDot = null;
    target.tvCouponPrice = null;
    target.imgSelectCoupon = null;
  }
}
