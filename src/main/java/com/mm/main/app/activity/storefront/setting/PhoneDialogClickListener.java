/*
 * Relays a dialog button click to the owning activity's onExitDialogConfirmed after reporting it
 * to both tracking agents. The dialog and the pressed button's which value pass through unchanged,
 * so the activity decides what each button does.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PhoneDialogClickListener implements DialogInterface.OnClickListener {
  private final AccChangePhoneNumberActivity owner;

  PhoneDialogClickListener(AccChangePhoneNumberActivity owner) {
    this.owner = owner;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
    owner.onExitDialogConfirmed(dialog, which);
  }
}
