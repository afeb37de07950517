/*
 * Dialog button handler that reports each click to the GrowingIO agent and to
 * CodeInjectPluginAgent.onDialogClick, then passes the captured view and brand, with the dialog
 * and the pressed button index, to TagImageFragment$3.onBrandDialogClick.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Brand;

final class TagImageBrandDialogListenerB implements DialogInterface.OnClickListener {
  private final TagImageFragment$3 owner;

  private final View view;

  private final Brand brand;

  /**
   * The view and brand are fixed at construction, so each dialog that concerns a different brand
   * needs its own instance.
   */
  TagImageBrandDialogListenerB(TagImageFragment$3 owner, View view, Brand brand) {
    this.owner = owner;
    this.view = view;
    this.brand = brand;
  }

  @Instrumented
  @Override
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
    owner.onBrandDialogClick(view,brand,dialog,which);
  }
}
