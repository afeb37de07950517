/*
 * Butter Knife binding that fills the shipment screen's header text and list fields from the root
 * view, with no click handlers. unbind clears both fields and throws if it is called a second
 * time.
 */
package com.mm.main.app.activity.storefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSShipmentStatusViewActivity_ViewBinding implements Unbinder {
  private OMSShipmentStatusViewActivity target;

  @UiThread
  public OMSShipmentStatusViewActivity_ViewBinding(OMSShipmentStatusViewActivity target,
      View view) {
    this.target = target;

    target.shipmentHeaderTv = Utils.findRequiredViewAsType(view, R.id.shipment_header_tv, "field 'shipmentHeaderTv'", TextView.class);
    target.shipmentRv = Utils.findRequiredViewAsType(view, R.id.shipmentRv, "field 'shipmentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSShipmentStatusViewActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shipmentHeaderTv = null;
    target.shipmentRv = null;
  }
}
