/*
 * Connects the views of an order-status row, inflated from item_order_status_view, to the fields
 * of OrderStatusRvAdapter.ShipmentHolder, and later disconnects them. ShipmentHolder's constructor
 * calls ButterKnife.bind, which creates this object. The constructor looks up each field's view by
 * id under source and stores it directly in the holder. The holder keeps this object as its
 * Unbinder, and calling unbind drops the holder reference and sets every bound field back to null.
 * Each step runs once and in that order: a second unbind throws, and after unbind the fields are
 * null, so the holder cannot be bound to data again.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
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

public class OrderStatusRvAdapter$ShipmentHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object fills. It is null once unbind has run, which is how a
   * second unbind is detected.
   */
  private OrderStatusRvAdapter.ShipmentHolder target;

  @UiThread
  public OrderStatusRvAdapter$ShipmentHolder_ViewBinding(OrderStatusRvAdapter.ShipmentHolder target, View source) {
    // Stored so that unbind can later reach the same holder.
    this.target = target;

    target.rlHeaderBrand = Utils.findRequiredViewAsType(source, R.id.rlHeaderBrand, "field 'rlHeaderBrand'", RelativeLayout.class);
    target.ivBrandImageView = Utils.findRequiredViewAsType(source, R.id.ivBrandImageView, "field 'ivBrandImageView'", ImageView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tvBrandName, "field 'tvBrandName'", TextView.class);
    target.ivShippingStatus = Utils.findRequiredViewAsType(source, R.id.ivShippingStatus, "field 'ivShippingStatus'", ImageView.class);
    target.tvShippingStatus = Utils.findRequiredViewAsType(source, R.id.tvShippingStatus, "field 'tvShippingStatus'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tvOrderDate, "field 'tvOrderDate'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    target.tvShippingCost = Utils.findRequiredViewAsType(source, R.id.tvShippingCost, "field 'tvShippingCost'", TextView.class);
    target.tvTotalCost = Utils.findRequiredViewAsType(source, R.id.tvTotalCost, "field 'tvTotalCost'", TextView.class);
    target.llConfirmShipment = Utils.findRequiredViewAsType(source, R.id.llConfirmShipment, "field 'llConfirmShipment'", LinearLayout.class);
    target.imConfirmTriangle = Utils.findRequiredViewAsType(source, R.id.imConfirmTriangle, "field 'imConfirmTriangle'", ImageView.class);
    target.btnConfirmShipment = Utils.findRequiredViewAsType(source, R.id.btnConfirmShipment, "field 'btnConfirmShipment'", Button.class);
    target.llViewShipment = Utils.findRequiredViewAsType(source, R.id.llViewShipment, "field 'llViewShipment'", LinearLayout.class);
    target.imViewTriangle = Utils.findRequiredViewAsType(source, R.id.imViewTriangle, "field 'imViewTriangle'", ImageView.class);
    target.btnViewShipment = Utils.findRequiredViewAsType(source, R.id.btnViewShipment, "field 'btnViewShipment'", Button.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    target.imContactTriangle = Utils.findRequiredViewAsType(source, R.id.imContactTriangle, "field 'imContactTriangle'", ImageView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
    target.llReview = Utils.findRequiredViewAsType(source, R.id.llReview, "field 'llReview'", LinearLayout.class);
    target.imReviewTriangle = Utils.findRequiredViewAsType(source, R.id.imReviewTriangle, "field 'imReviewTriangle'", ImageView.class);
    target.btnReview = Utils.findRequiredViewAsType(source, R.id.btnReview, "field 'btnReview'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.crossBorderBtn = Utils.findRequiredViewAsType(source, R.id.crossBorderBtn, "field 'crossBorderBtn'", AppCompatButton.class);
    target.rlShippingStatus = Utils.findRequiredViewAsType(source, R.id.rlShippingStatus, "field 'rlShippingStatus'", RelativeLayout.class);
    target.rlShippingCost = Utils.findRequiredViewAsType(source, R.id.rlShippingCost, "field 'rlShippingCost'", RelativeLayout.class);
    // The three dividers are stored as plain View with no cast, so a view of any type in the
    // layout satisfies them.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.llShipmentDate = Utils.findRequiredViewAsType(source, R.id.llShipmentDate, "field 'llShipmentDate'", LinearLayout.class);
    // The id and the field name differ here: the view with id imgShipmentArrow is stored in
    // imgArrow, so searching by either name alone finds only one side.
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgShipmentArrow, "field 'imgArrow'", ImageView.class);
    target.txvViewLogistics = Utils.findRequiredViewAsType(source, R.id.txvViewLogistics, "field 'txvViewLogistics'", TextView.class);
    target.llLogistics = Utils.findRequiredViewAsType(source, R.id.llLogistics, "field 'llLogistics'", LinearLayout.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btnCopy, "field 'btnCopy'", Button.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", TextView.class);
    target.txvDeliveryNumber = Utils.findRequiredViewAsType(source, R.id.txvDeliveryNumber, "field 'txvDeliveryNumber'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'llRootView'", LinearLayout.class);
    target.txvTaxReceipt = Utils.findRequiredViewAsType(source, R.id.txvTaxReceipt, "field 'txvTaxReceipt'", TextView.class);
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusRvAdapter.ShipmentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field means the holder no longer references the row's views. Code that touches
    // these fields after unbind gets a NullPointerException.
    target.rlHeaderBrand = null;
    target.ivBrandImageView = null;
    target.tvBrandName = null;
    target.ivShippingStatus = null;
    target.tvShippingStatus = null;
    target.tvOrderDate = null;
    target.rvItem = null;
    target.tvShippingCost = null;
    target.tvTotalCost = null;
    target.llConfirmShipment = null;
    target.imConfirmTriangle = null;
    target.btnConfirmShipment = null;
    target.llViewShipment = null;
    target.imViewTriangle = null;
    target.btnViewShipment = null;
    target.llContact = null;
    target.imContactTriangle = null;
    target.btnContact = null;
    target.llReview = null;
    target.imReviewTriangle = null;
    target.btnReview = null;
    target.llBottom = null;
    target.crossBorderBtn = null;
    target.rlShippingStatus = null;
    target.rlShippingCost = null;
    target.divider1 = null;
    target.divider2 = null;
    target.divider3 = null;
    target.llShipmentDate = null;
    target.imgArrow = null;
    target.txvViewLogistics = null;
    target.llLogistics = null;
    target.btnCopy = null;
    target.txvAddress = null;
    target.txvPhone = null;
    target.txvDeliveryNumber = null;
    target.llRootView = null;
    target.txvTaxReceipt = null;
    target.llMainContainer = null;
  }
}
