/*
 * View click handler that reports each click to the GrowingIO agent and to
 * CodeInjectPluginAgent.trackView, then calls bindViews on the held TagImageFragment with the
 * clicked view.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TagImageClickListener implements View.OnClickListener {
  private final TagImageFragment fragment;

  TagImageClickListener(TagImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    fragment.bindViews(view);
  }
}
