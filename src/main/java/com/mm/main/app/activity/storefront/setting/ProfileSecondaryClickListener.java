/*
 * Relays a dialog button click to the owning activity's onPhotoSourceSelected after reporting it
 * to both tracking agents. The which value identifies the chosen item or button and is passed on
 * unchanged for the activity to interpret.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileSecondaryClickListener implements DialogInterface.OnClickListener {
  private final UserProfileSettingActivity owner;

  ProfileSecondaryClickListener(UserProfileSettingActivity owner) {
    this.owner = owner;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
    owner.onPhotoSourceSelected(dialog, which);
  }
}
