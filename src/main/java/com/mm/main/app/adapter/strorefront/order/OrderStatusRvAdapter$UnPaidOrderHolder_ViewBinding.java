/*
 * Connects the views of an unpaid-order row, inflated from item_unpaid_order_status_view, to the
 * fields of OrderStatusRvAdapter.UnPaidOrderHolder, and disconnects them again. The holder's
 * constructor calls ButterKnife.bind, which creates this object. The constructor fills every field
 * from the row's view tree, and unbind clears them, once. Several ids, such as llContact, llBottom
 * and rlShippingStatus, are also used by the shipment binding, but each binding looks them up only
 * in its own row.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OrderStatusRvAdapter$UnPaidOrderHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks that null to refuse a second call.
   */
  private OrderStatusRvAdapter.UnPaidOrderHolder target;

  /**
   * Runs on the main thread. Each lookup throws IllegalStateException naming the quoted field when
   * the id is missing from the row or its view is not the requested type. Fields assigned before
   * the failure stay set.
   */
  @UiThread
  public OrderStatusRvAdapter$UnPaidOrderHolder_ViewBinding(OrderStatusRvAdapter.UnPaidOrderHolder target,
      View source) {
    this.target = target;

    target.ivShippingStatus = Utils.findRequiredViewAsType(source, R.id.ivShippingStatus, "field 'ivShippingStatus'", ImageView.class);
    target.tvShippingStatus = Utils.findRequiredViewAsType(source, R.id.tvShippingStatus, "field 'tvShippingStatus'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tvOrderDate, "field 'tvOrderDate'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    target.imContactTriangle = Utils.findRequiredViewAsType(source, R.id.imContactTriangle, "field 'imContactTriangle'", ImageView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
    target.llCancel = Utils.findRequiredViewAsType(source, R.id.llCancel, "field 'llCancel'", LinearLayout.class);
    target.imCancelTriangle = Utils.findRequiredViewAsType(source, R.id.imCancelTriangle, "field 'imCancelTriangle'", ImageView.class);
    // The view with id btnCancel is stored in the field spelled btnCanel, and the id
    // imgShipmentArrow goes to imgArrow further down. The holder's @BindView annotations use the
    // same pairs.
    target.btnCanel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCanel'", Button.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.llPay, "field 'llPay'", LinearLayout.class);
    target.imPayTriangle = Utils.findRequiredViewAsType(source, R.id.imPayTriangle, "field 'imPayTriangle'", ImageView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.rlShippingStatus = Utils.findRequiredViewAsType(source, R.id.rlShippingStatus, "field 'rlShippingStatus'", RelativeLayout.class);
    target.llShipmentDate = Utils.findRequiredViewAsType(source, R.id.llShipmentDate, "field 'llShipmentDate'", LinearLayout.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgShipmentArrow, "field 'imgArrow'", ImageView.class);
    target.txvViewLogistics = Utils.findRequiredViewAsType(source, R.id.txvViewLogistics, "field 'txvViewLogistics'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'llRootView'", LinearLayout.class);
    target.txvTaxReceipt = Utils.findRequiredViewAsType(source, R.id.txvTaxReceipt, "field 'txvTaxReceipt'", TextView.class);
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusRvAdapter.UnPaidOrderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every view field of the holder is null, including btnPay, which the holder's
    // countdown ticks write to.
    target.ivShippingStatus = null;
    target.tvShippingStatus = null;
    target.tvOrderDate = null;
    target.rvItem = null;
    target.llContact = null;
    target.imContactTriangle = null;
    target.btnContact = null;
    target.llCancel = null;
    target.imCancelTriangle = null;
    target.btnCanel = null;
    target.llPay = null;
    target.imPayTriangle = null;
    target.btnPay = null;
    target.llBottom = null;
    target.rlShippingStatus = null;
    target.llShipmentDate = null;
    target.imgArrow = null;
    target.txvViewLogistics = null;
    target.llRootView = null;
    target.txvTaxReceipt = null;
    target.llMainContainer = null;
  }
}
