/*
 * Attaches the address list screen's recycler and toolbar to an AddressSelectionActivity and sends
 * taps on the add and manage buttons to addNewAddress and onManageClicked. unbind clears the two
 * fields and both button listeners, and throws if it is called a second time.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AddressSelectionActivity_ViewBinding implements Unbinder {
  private AddressSelectionActivity target;

  /**
   * The buttons are held only here, since the activity has no fields for them, so unbind can still
   * reach them to detach their listeners.
   */
  private View viewBtnAddAddress;

  private View viewBtnManage;

  @UiThread
  public AddressSelectionActivity_ViewBinding(final AddressSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerAddress = Utils.findRequiredViewAsType(source, R.id.recyclerAddress, "field 'recyclerAddress'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A missing id throws at bind time with the quoted description, which names the method the
    // button was meant to trigger.
    view = Utils.findRequiredView(source, R.id.btnAddAddress, "method 'addNewAddress'");
    viewBtnAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnManage, "method 'onManageClicked'");
    viewBtnManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSelectionActivity target = this.target;
    // A second unbind throws here instead of failing on the already-nulled button references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerAddress = null;
    target.toolbar = null;

    viewBtnAddAddress.setOnClickListener(null);
    viewBtnAddAddress = null;
    viewBtnManage.setOnClickListener(null);
    viewBtnManage = null;
  }
}
