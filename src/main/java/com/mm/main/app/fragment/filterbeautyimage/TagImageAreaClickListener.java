/*
 * Click handler that reports each click to the GrowingIO agent and to
 * CodeInjectPluginAgent.trackView, then passes the captured CustomPopupWindow and the clicked view
 * to the static TagImageFragment$5.onPopupCancel.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.CustomPopupWindow;

final class TagImageAreaClickListener implements View.OnClickListener {
  private final CustomPopupWindow target;

  TagImageAreaClickListener(CustomPopupWindow target) {
    this.target = target;
  }

  @Instrumented
  @Override
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    TagImageFragment$5.onPopupCancel(target,view);
  }
}
