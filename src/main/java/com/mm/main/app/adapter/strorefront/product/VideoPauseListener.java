/*
 * Turns a checkbox change into playback control for one video: after both tracking hooks,
 * toggleVideo starts the video when checked and pauses it when unchecked. setChecked calls from
 * the pager adapter also reach it when they change the state.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.pili.pldroid.player.widget.PLVideoView;

final class VideoPauseListener implements CompoundButton.OnCheckedChangeListener {

    private final PLVideoView videoView;

    VideoPauseListener(PLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton b, boolean f) {
        VdsAgent.onCheckedChanged(this, b, f);
        CodeInjectPluginAgent.trackCheckedChange(this, b, f);
        ProductImagePagerAdapter.toggleVideo(videoView, b, f);
    }

}
