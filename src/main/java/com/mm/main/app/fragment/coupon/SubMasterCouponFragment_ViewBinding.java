/*
 * Binds the fragment's recycler and no-coupon view by id from the inflated layout, failing if
 * either is missing or of another type. unbind clears both fields and the target, so a second
 * unbind throws.
 */
package com.mm.main.app.fragment.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SubMasterCouponFragment_ViewBinding implements Unbinder {
  private SubMasterCouponFragment target;

  @UiThread
  public SubMasterCouponFragment_ViewBinding(SubMasterCouponFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.viewNoCoupon = Utils.findRequiredViewAsType(source, R.id.viewNoCoupon, "field 'viewNoCoupon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubMasterCouponFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.viewNoCoupon = null;
  }
}
