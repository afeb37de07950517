/*
 * Forwards a dialog button click to the owning activity's onRemoveConfirmed, after reporting it to
 * two tracking agents. The index fixed at construction is passed along, so each listener acts on
 * the one item it was built for.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DefaultAddressClickListener implements DialogInterface.OnClickListener {
  private final AccChangeDefaultAddressActivity owner;

  private final int index;

  DefaultAddressClickListener(AccChangeDefaultAddressActivity owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
    owner.onRemoveConfirmed(index, dialog, which);
  }
}
