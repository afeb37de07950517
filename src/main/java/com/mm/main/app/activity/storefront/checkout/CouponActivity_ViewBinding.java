/*
 * Connects CouponActivity's fields to views in the inflated layout by ID, and routes
 * confirm-button clicks to btnConfirmClick through a debouncing click listener. findRequiredView
 * fails when a required ID is missing from the layout. unbind clears the fields and the click
 * listener, and a second call throws.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View viewBtnConfirm;

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
    target.imgMMLogo = Utils.findRequiredViewAsType(source, R.id.imgMMLogo, "field 'imgMMLogo'", ImageView.class);
    target.imgMerchantLogo = Utils.findRequiredViewAsType(source, R.id.imgMerchantLogo, "field 'imgMerchantLogo'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rvCoupon, "field 'rvCoupon'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'btnConfirmClick'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // The target is nulled on the first call, so this check makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDesc = null;
    target.imgMMLogo = null;
    target.imgMerchantLogo = null;
    target.tvError = null;
    target.rvCoupon = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;

  }
}
