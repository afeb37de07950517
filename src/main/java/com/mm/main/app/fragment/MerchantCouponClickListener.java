/*
 * Forwards each tap to the CheckoutFragment's onMerchantCouponClick with the tapped view. Before
 * that, it reports the click to VdsAgent and then to CodeInjectPluginAgent. The fragment is fixed
 * when the listener is constructed.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantCouponClickListener implements View.OnClickListener {
  private final CheckoutFragment fragment;

  MerchantCouponClickListener(CheckoutFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    fragment.onMerchantCouponClick(view);
  }
}
