/*
 * Connects the activity's webView, txvTitle and toolbar fields to the layout views with the same
 * ids, and clears all three on unbind.
 */
package com.mm.main.app.activity.storefront.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class VipPrivilegeConditionActivity_ViewBinding implements Unbinder {
  private VipPrivilegeConditionActivity target;

  @UiThread
  public VipPrivilegeConditionActivity_ViewBinding(VipPrivilegeConditionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its view is absent or of another type; they run in order, so a missing
    // toolbar fails after webView and txvTitle are already assigned.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txvTitle, "field 'txvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VipPrivilegeConditionActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, all three activity fields are null, so the activity must not use them after
    // unbinding.
    target.webView = null;
    target.txvTitle = null;
    target.toolbar = null;
  }
}
