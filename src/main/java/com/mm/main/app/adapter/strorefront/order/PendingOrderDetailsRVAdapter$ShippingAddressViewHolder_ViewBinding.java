/*
 * Looks up the parent RelativeLayout and the receiver, address and phone text views for a
 * ShippingAddressViewHolder, storing each in the holder, and nulls them again on unbind. Every
 * lookup is typed, so a view of another class under one of these ids makes construction fail with
 * the field named. Unbind is one-shot: a second call throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$ShippingAddressViewHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.ShippingAddressViewHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$ShippingAddressViewHolder_ViewBinding(
      PendingOrderDetailsRVAdapter.ShippingAddressViewHolder target, View source) {
    // Kept so unbind can reach the same holder later.
    this.target = target;

    target.viewParent = Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", RelativeLayout.class);
    target.txtReceiver = Utils.findRequiredViewAsType(source, R.id.txtReceiver, "field 'txtReceiver'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.ShippingAddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewParent = null;
    target.txtReceiver = null;
    target.txtAddress = null;
    target.txtPhone = null;
  }
}
