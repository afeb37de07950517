/*
 * Connects CheckoutConfirmActivity's view fields and submit button to the given layout, and unbind
 * undoes it.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

/**
 * Binds the five views and the submit-button click to the activity; unbind() releases them.
 */
public class CheckoutConfirmActivity_ViewBinding implements Unbinder {
  private CheckoutConfirmActivity target;

  private View submitOrderView;

  @UiThread
  public CheckoutConfirmActivity_ViewBinding(final CheckoutConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // fails here rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.checkout_list, "field 'mRecyclerView'", RecyclerView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.textViewTotalAmount = Utils.findRequiredViewAsType(source, R.id.textViewTotalAmount, "field 'textViewTotalAmount'", TextView.class);
    target.textViewSalePrice = Utils.findRequiredViewAsType(source, R.id.textViewSalePrice, "field 'textViewSalePrice'", TextView.class);
    target.textViewCouponValue = Utils.findRequiredViewAsType(source, R.id.textViewCouponValue, "field 'textViewCouponValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "method 'btnSubmitClick'");
    submitOrderView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive in the same frame, so a
    // double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutConfirmActivity target = this.target;
    // A second call to unbind() throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so later calls fail the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.tvError = null;
    target.textViewTotalAmount = null;
    target.textViewSalePrice = null;
    target.textViewCouponValue = null;

    // Removing the listener releases the button's reference to the activity.
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
