/*
 * Binds the address row's RelativeLayout parent and its receiver, address and phone text views to
 * a ShippingAddressViewHolder, and clears them in unbind. The adapter sets a click listener on
 * viewParent and toggles the receiver and phone views, so every one of these ids must be present
 * in the row layout.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter.ShippingAddressViewHolder;
import com.mm.storefront.app.R;

public class CheckoutConfirmRVAdapter$ShippingAddressViewHolder_ViewBinding implements Unbinder {
  private ShippingAddressViewHolder target;

  @UiThread
  public CheckoutConfirmRVAdapter$ShippingAddressViewHolder_ViewBinding(
      ShippingAddressViewHolder target, View source) {
    this.target = target;

    // viewParent is checked as a RelativeLayout here, while the coupon row binding takes a view
    // with the same id as a plain View.
    target.viewParent = Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", RelativeLayout.class);
    target.txtReceiver = Utils.findRequiredViewAsType(source, R.id.txtReceiver, "field 'txtReceiver'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShippingAddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
    target.txtReceiver = null;
    target.txtAddress = null;
    target.txtPhone = null;
  }
}
