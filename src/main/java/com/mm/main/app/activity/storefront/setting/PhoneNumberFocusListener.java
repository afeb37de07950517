/*
 * Passes each focus change of a view to the owning activity's onHiddenFocusChanged. Each change is
 * reported to the analytics agent first, so tracking sees it before the activity's handler runs.
 */
package com.mm.main.app.activity.storefront.setting;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PhoneNumberFocusListener implements View.OnFocusChangeListener {
  private final AccChangePhoneNumberActivity owner;

  PhoneNumberFocusListener(AccChangePhoneNumberActivity owner) {
    this.owner = owner;
  }

  @Override
  @Instrumented
  public void onFocusChange(View view, boolean hasFocus) {
    VdsAgent.onFocusChange(this, view, hasFocus);
    owner.onHiddenFocusChanged(view, hasFocus);
  }
}
