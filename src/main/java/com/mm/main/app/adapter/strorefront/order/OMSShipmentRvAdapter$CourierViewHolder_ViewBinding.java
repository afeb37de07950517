/*
 * Fills the four view fields of a CourierViewHolder by looking up views by ID in the item view,
 * and clears them again on unbind. The constructor does every lookup once. unbind works only once:
 * it nulls the stored target first, so a second call finds null and throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSShipmentRvAdapter$CourierViewHolder_ViewBinding implements Unbinder {
  private OMSShipmentRvAdapter.CourierViewHolder target;

  @UiThread
  public OMSShipmentRvAdapter$CourierViewHolder_ViewBinding(
      OMSShipmentRvAdapter.CourierViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the ID is missing from the inflated layout or the view is not of the
    // given class. The quoted field name is only the text used in that failure message.
    target.courierNumBtn = Utils.findRequiredViewAsType(source, R.id.btnCourierNum, "field 'courierNumBtn'", AppCompatButton.class);
    target.txvShipmentNumber = Utils.findRequiredViewAsType(source, R.id.txvShipmentNumber, "field 'txvShipmentNumber'", TextView.class);
    target.txCourierName = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'txCourierName'", TextView.class);
    target.ivCourierLogo = Utils.findRequiredViewAsType(source, R.id.oms_courier_image, "field 'ivCourierLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSShipmentRvAdapter.CourierViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped before the fields are nulled, so that a repeated unbind is
    // caught by the null check above.
    this.target = null;

    target.courierNumBtn = null;
    target.txvShipmentNumber = null;
    target.txCourierName = null;
    target.ivCourierLogo = null;
  }
}
