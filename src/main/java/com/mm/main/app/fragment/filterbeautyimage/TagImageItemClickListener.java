/*
 * View click handler that reports each click to the GrowingIO agent and to
 * CodeInjectPluginAgent.trackView, then calls onBrandPick on the owning TagImageFragment$5 with
 * the captured CustomPopupWindow and the clicked view.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.CustomPopupWindow;

final class TagImageItemClickListener implements View.OnClickListener {
  private final TagImageFragment$5 owner;

  private final CustomPopupWindow target;

  /**
   * The owner and popup are fixed for each instance.
   */
  TagImageItemClickListener(TagImageFragment$5 owner, CustomPopupWindow target) {
    this.owner = owner;
    this.target = target;
  }

  @Instrumented
  @Override
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    owner.onBrandPick(target,view);
  }
}
