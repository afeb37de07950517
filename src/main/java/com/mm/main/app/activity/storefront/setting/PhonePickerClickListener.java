/*
 * Ties a number picker and the alert dialog holding it to a view click. When the view is tapped,
 * the click is logged to the analytics agent and the view tracker. The activity's onRegionSelected
 * then receives the picker, the dialog and the clicked view together.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PhonePickerClickListener implements View.OnClickListener {
  private final AccChangePhoneNumberActivity owner;

  private final NumberPicker picker;

  private final AlertDialog dialog;

  PhonePickerClickListener(AccChangePhoneNumberActivity owner, NumberPicker picker,
      AlertDialog dialog) {
    this.owner = owner;
    this.picker = picker;
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    owner.onRegionSelected(picker, dialog, view);
  }
}
