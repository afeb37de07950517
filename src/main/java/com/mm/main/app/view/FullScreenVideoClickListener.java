/*
 * Click listener that passes each click to VdsAgent and CodeInjectPluginAgent, then forwards the
 * clicked view to FullScreenVideoView.onVolumeClick.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class FullScreenVideoClickListener implements View.OnClickListener {

    private final FullScreenVideoView videoView;

    FullScreenVideoClickListener(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        videoView.onVolumeClick(view);
    }
}
