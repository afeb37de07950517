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
    // The list field binds to the view with id recyclerPayment, so the layout must provide that
    // id.
    target.recyclerAddress = butterknife.a.b.b(source, R.id.recyclerPayment, "field 'recyclerAddress'", RecyclerView.class);
    target.toolbar = butterknife.a.b.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutDefaultLabel = butterknife.a.b.b(source, R.id.layoutDefaultLabel, "field 'layoutDefaultLabel'", ViewGroup.class);
    // Clicks on btnAddAddress call addNewAddress. The view is kept so unbinding can detach the
    // listener.
    view = butterknife.a.b.a(source, R.id.btnAddAddress, "method 'addNewAddress'");
    viewAddAddress = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View p0) {
        target.addNewAddress();
      }
    });

    // The string is read once from resources at bind time and is not cleared on unbind.
    target.changeDefaultShippingAddSuccess = source.getContext().getResources().getString(R.string.LB_CA_SET_DEFAULT_SHIPPING_ADDR);
  }

  @Override
  @CallSuper
  public void a() {
    AccChangeDefaultAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerAddress = null;
    target.toolbar = null;
    target.layoutDefaultLabel = null;

    // Detaching the listener stops the button from pointing back to the activity.
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
