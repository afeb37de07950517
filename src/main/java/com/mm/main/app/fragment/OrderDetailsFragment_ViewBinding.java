/*
 * Connects an OrderDetailsFragment's view fields to the views with matching ids under a layout
 * root, and sends debounced clicks on the customer support button to the fragment's
 * customerSupportClickListener. The constructor does every lookup and wires the listener. unbind()
 * undoes both by clearing the fragment's fields and the button listener. It may run only once: a
 * second call finds target already null and throws IllegalStateException.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  private OrderDetailsFragment target;

  private View customerSupportView;

  @UiThread
  public OrderDetailsFragment_ViewBinding(final OrderDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the id is missing or the view has another type, and the
    // quoted description names the field in that error.
    target.omsRecyclerView = Utils.findRequiredViewAsType(source, R.id.omsRecyclerView, "field 'omsRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.omsTobeShippedCodLL = Utils.findRequiredViewAsType(source, R.id.oms_detail_tobe_shipped_cod_rl, "field 'omsTobeShippedCodLL'", LinearLayout.class);
    target.profileIv = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'profileIv'", CircleImageView.class);
    target.omsDetailCodPriceTv = Utils.findRequiredViewAsType(source, R.id.oms_detail_cod_price_tv, "field 'omsDetailCodPriceTv'", TextView.class);
    target.omsDetailCodStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_detail_cod_status_tv, "field 'omsDetailCodStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCustomerSupport, "method 'customerSupportClickListener'");
    // The button is kept in a field so that unbind can detach its listener.
    customerSupportView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls the fragment's
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.customerSupportClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated unbind hits the null check above.
    this.target = null;

    target.omsRecyclerView = null;
    target.toolbar = null;
    target.omsTobeShippedCodLL = null;
    target.profileIv = null;
    target.omsDetailCodPriceTv = null;
    target.omsDetailCodStatusTv = null;

    customerSupportView.setOnClickListener(null);
    customerSupportView = null;
  }
}
