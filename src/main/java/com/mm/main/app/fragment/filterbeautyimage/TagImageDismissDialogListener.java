/*
 * Stateless dialog button handler shared through the single INSTANCE. It reports each click to the
 * GrowingIO agent and to CodeInjectPluginAgent.onDialogClick, then forwards the dialog and the
 * button index to the static TagImageFragment$1.onDismissDialogClick.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TagImageDismissDialogListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener INSTANCE = new TagImageDismissDialogListener();

  /**
   * Private, so INSTANCE is the only object of this class.
   */
  private TagImageDismissDialogListener() {
  }

  @Instrumented
  @Override
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    CodeInjectPluginAgent.onDialogClick(this, dialog, which);
    TagImageFragment$1.onDismissDialogClick(dialog,which);
  }
}
