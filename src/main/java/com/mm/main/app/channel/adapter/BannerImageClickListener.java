/*
 * Handles clicks on a banner's image: it reports the click to the two tracking agents, then asks
 * the owning adapter to open the link of the item at the stored real list position.
 */
package com.mm.main.app.channel.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class BannerImageClickListener implements View.OnClickListener {
  private final BannerPagerAdapter owner;

  private final int position;

  BannerImageClickListener(BannerPagerAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    owner.openImageLink(position, view);
  }
}
