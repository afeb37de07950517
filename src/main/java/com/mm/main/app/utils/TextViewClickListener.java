/*
 * Click listener bound to one TextView; each click goes to the tracking calls and then, together
 * with the clicked view, to ErrorDialogUtils.hideTimedViewOnClick.
 */
package com.mm.main.app.utils;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TextViewClickListener implements View.OnClickListener {

  /**
   * Passed on every click together with whichever view was clicked.
   */
  private final TextView textView;

  TextViewClickListener(final TextView textView) {
    this.textView = textView;
  }

  @Override
  @Instrumented
  public void onClick(final View view) {
    // Both tracking agents receive the click before ErrorDialogUtils.hideTimedViewOnClick handles it.
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    ErrorDialogUtils.hideTimedViewOnClick(textView, view);
  }
}
