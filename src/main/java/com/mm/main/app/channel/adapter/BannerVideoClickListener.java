/*
 * Handles clicks on the text shown over a video banner. After reporting the click to both tracking
 * agents, it passes the stored position and that page's video view to the adapter, which opens the
 * item's link through the video view rather than the clicked text.
 */
package com.mm.main.app.channel.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.ChannelVideoView;

final class BannerVideoClickListener implements View.OnClickListener {
  private final BannerPagerAdapter owner;

  private final int position;

  private final ChannelVideoView videoView;

  BannerVideoClickListener(BannerPagerAdapter owner, int position, ChannelVideoView videoView) {
    this.owner = owner;
    this.position = position;
    this.videoView = videoView;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    CodeInjectPluginAgent.trackView(view);
    owner.openBannerLink(position, videoView, view);
  }
}
