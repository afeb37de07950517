/*
 * Handles taps on a video's play button: after the two tracking hooks it calls
 * ProductImagePagerAdapter.startVideo, which starts the stored video and hides the stored play
 * button and loading overlay. The three views are fixed at construction, so each listener serves
 * one video page.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.pili.pldroid.player.widget.PLVideoView;

final class VideoPlayClickListener implements View.OnClickListener {

    private final PLVideoView videoView;
    private final LinearLayout playButton;
    private final RelativeLayout loadingLayout;

    VideoPlayClickListener(PLVideoView videoView, LinearLayout playButton, RelativeLayout loadingLayout) {
        this.videoView = videoView;
        this.playButton = playButton;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackClick(v);
        ProductImagePagerAdapter.startVideo(videoView, playButton, loadingLayout, v);
    }

}
