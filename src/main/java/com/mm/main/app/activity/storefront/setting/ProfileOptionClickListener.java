/*
 * Captures three integers when the dialog is built. On any button click it logs the click to both
 * tracking agents. It then passes the three values, unchanged and in the same order, to the
 * activity's onDateConfirmed with the dialog and the button.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileOptionClickListener implements DialogInterface.OnClickListener {
  private final UserProfileSettingActivity owner;

  /**
   * These are primitive copies taken at construction, so later changes to the activity's own
   * values do not reach this listener.
   */
  private final int index1;

  private final int index2;

  private final int index3;

  ProfileOptionClickListener(UserProfileSettingActivity owner, int index1, int index2, int index3) {
    this.owner = owner;
    this.index1 = index1;
    this.index2 = index2;
    this.index3 = index3;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
    owner.onDateConfirmed(index1, index2, index3, dialog, which);
  }
}
