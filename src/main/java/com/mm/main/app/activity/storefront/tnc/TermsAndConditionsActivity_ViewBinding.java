/*
 * Connects the activity's webView field to the layout view with id webView, and clears it again on
 * unbind.
 */
package com.mm.main.app.activity.storefront.tnc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class TermsAndConditionsActivity_ViewBinding implements Unbinder {
  private TermsAndConditionsActivity target;

  @UiThread
  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a BaseWebView, so a layout mismatch fails at bind
    // time instead of on first use.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TermsAndConditionsActivity target = this.target;
    // target is nulled before the field is cleared, so a second unbind call fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
