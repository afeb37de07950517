/*
 * Dialog button handler that reports each click to the GrowingIO agent and to
 * CodeInjectPluginAgent.onDialogClick, then passes the captured view and sku, with the dialog and
 * the pressed button index, to TagImageFragment$6.onSkuDialogClick.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Sku;

final class TagImageSkuDialogListenerC implements DialogInterface.OnClickListener {
  private final TagImageFragment$6 owner;

  private final View view;

  private final Sku sku;

  /**
   * The view and sku are fixed at construction, so each dialog about a different sku needs its own
   * instance.
   */
  TagImageSkuDialogListenerC(TagImageFragment$6 owner, View view, Sku sku) {
    this.owner = owner;
    this.view = view;
    this.sku = sku;
  }

  @Instrumented
  @Override
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
    owner.onSkuDialogClick(view,sku,dialog,which);
  }
}
