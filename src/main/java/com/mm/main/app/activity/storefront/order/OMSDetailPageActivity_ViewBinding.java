/*
 * Connects the activity's fields to the views in its layout by ID when constructed, and wires the
 * customer support button to customerSupportClickListener through a debouncing listener. unbind
 * reverses both, nulling the fields and detaching the click listener. It can run only once per
 * binding.
 */
package com.mm.main.app.activity.storefront.order;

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

public class OMSDetailPageActivity_ViewBinding implements Unbinder {
  private OMSDetailPageActivity target;

  private View customerSupportView;

  @UiThread
  public OMSDetailPageActivity_ViewBinding(final OMSDetailPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing from the layout or the view has a
    // different type, so layout changes must keep these IDs and types.
    target.omsRecyclerView = Utils.findRequiredViewAsType(source, R.id.omsRecyclerView, "field 'omsRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.omsTobeShippedCodLL = Utils.findRequiredViewAsType(source, R.id.oms_detail_tobe_shipped_cod_rl, "field 'omsTobeShippedCodLL'", LinearLayout.class);
    target.profileIv = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'profileIv'", CircleImageView.class);
    target.omsDetailCodPriceTv = Utils.findRequiredViewAsType(source, R.id.oms_detail_cod_price_tv, "field 'omsDetailCodPriceTv'", TextView.class);
    target.omsDetailCodStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_detail_cod_status_tv, "field 'omsDetailCodStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCustomerSupport, "method 'customerSupportClickListener'");
    customerSupportView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two support
    // conversations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customerSupportClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailPageActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.omsRecyclerView = null;
    target.toolbar = null;
    target.omsTobeShippedCodLL = null;
    target.profileIv = null;
    target.omsDetailCodPriceTv = null;
    target.omsDetailCodStatusTv = null;

    // Detaching the listener stops later taps from reaching an activity whose fields are now null.
    customerSupportView.setOnClickListener(null);
    customerSupportView = null;
  }
}
