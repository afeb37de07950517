/*
 * Binds the status icon and the two text views of a ShipmentInfoViewHolder from the item view by
 * ID, and nulls them on unbind. The constructor must receive the row's inflated view. unbind
 * clears the stored target first, so only the first call succeeds and any later call throws
 * IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSShipmentRvAdapter$ShipmentInfoViewHolder_ViewBinding implements Unbinder {
  private OMSShipmentRvAdapter.ShipmentInfoViewHolder target;

  @UiThread
  public OMSShipmentRvAdapter$ShipmentInfoViewHolder_ViewBinding(
      OMSShipmentRvAdapter.ShipmentInfoViewHolder target, View source) {
    this.target = target;

    // Each of the three lookups requires the ID to exist in the row layout with the stated widget
    // class. Otherwise the quoted field name appears in the resulting failure.
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.shipment_status_icon, "field 'statusIcon'", ImageView.class);
    target.shipmentTimeTv = Utils.findRequiredViewAsType(source, R.id.shipment_status_time_info_tv, "field 'shipmentTimeTv'", TextView.class);
    target.shipmentInfoTv = Utils.findRequiredViewAsType(source, R.id.shipment_status_info_tv, "field 'shipmentInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSShipmentRvAdapter.ShipmentInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusIcon = null;
    target.shipmentTimeTv = null;
    target.shipmentInfoTv = null;
  }
}
