/*
 * Binds the address activity's list, toolbar and header group by view id, wires the add button to
 * addNewAddress and resolves the success string once from the layout's resources. unbind nulls the
 * view fields, removes the button's listener and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class AccChangeDefaultAddressActivity_ViewBinding implements Unbinder {
  private AccChangeDefaultAddressActivity target;

  private View viewAddAddress;

  @UiThread
  public AccChangeDefaultAddressActivity_ViewBinding(final AccChangeDefaultAddressActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerPayment, "field 'recyclerAddress'", RecyclerView.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutDefaultLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layoutDefaultLabel, "field 'layoutDefaultLabel'", ViewGroup.class);
    // The button is kept in a field so that unbind can remove its listener later.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnAddAddress, "method 'addNewAddress'");
    viewAddAddress = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap opens the add screen only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewAddress();
      }
    });

    // Resolved once from the layout's context. Because it is a string and not a view, unbind does
    // not clear it.
    target.changeDefaultShippingAddSuccess = source.getContext().getResources().getString(R.string.LB_CA_SET_DEFAULT_SHIPPING_ADDR);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccChangeDefaultAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerAddress = null;
    target.toolbar = null;
    target.layoutDefaultLabel = null;

    // Removing the listener stops a late click from calling into the activity after unbind.
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
