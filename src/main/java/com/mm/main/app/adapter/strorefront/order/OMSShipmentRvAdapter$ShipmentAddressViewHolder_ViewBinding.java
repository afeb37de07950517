/*
 * Looks up the three address text views by ID in the item view and stores them in a
 * ShipmentAddressViewHolder's fields. unbind later nulls those fields. unbind may run only once,
 * because it clears the stored target and throws IllegalStateException when it finds it already
 * null.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSShipmentRvAdapter$ShipmentAddressViewHolder_ViewBinding implements Unbinder {
  private OMSShipmentRvAdapter.ShipmentAddressViewHolder target;

  @UiThread
  public OMSShipmentRvAdapter$ShipmentAddressViewHolder_ViewBinding(
      OMSShipmentRvAdapter.ShipmentAddressViewHolder target, View source) {
    this.target = target;

    // A missing ID or a view that is not a TextView makes the lookup fail, with the quoted field
    // name in the message.
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvCountry = Utils.findRequiredViewAsType(source, R.id.txvCountry, "field 'txvCountry'", TextView.class);
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSShipmentRvAdapter.ShipmentAddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvAddress = null;
    target.txvCountry = null;
    target.txvPhone = null;
  }
}
