/*
 * Logs a click with both tracking agents, then sends it to the video view's fullscreen handler.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Click listener that forwards clicks to a ChannelVideoView
 */
final class ChannelVideoSecondClickListener implements View.OnClickListener {

    private final ChannelVideoView videoView;

    ChannelVideoSecondClickListener(ChannelVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Tracking runs first, so the click is recorded even if the fullscreen handler throws.
        videoView.onFullscreenClick(view);
    }
}
