/*
 * Maps a checkbox state to video volume: after the two tracking hooks, setVideoVolume sets both
 * channels to 1.0 when checked and 0.0 when unchecked, so the box works as a mute switch for one
 * video.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.pili.pldroid.player.widget.PLVideoView;

final class VideoVolumeListener implements CompoundButton.OnCheckedChangeListener {

    private final PLVideoView videoView;

    VideoVolumeListener(PLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton b, boolean f) {
        VdsAgent.onCheckedChanged(this, b, f);
        CodeInjectPluginAgent.trackCheckedChange(this, b, f);
        ProductImagePagerAdapter.setVideoVolume(videoView, b, f);
    }

}
