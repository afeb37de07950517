/*
 * Plays one video full screen, with a tap-to-show overlay of play/pause and volume controls.
 * onCreate reads the URL and an optional ChannelVideoView.SavedState from the intent, configures
 * the PLVideoView, restores the saved position and starts playback. The click handlers and the
 * completion listener go through showControls. It shows the cover and, while playing, schedules
 * hideCover after 2.5 seconds through the shared hideTransformer, cancelling any earlier timer
 * first so at most one is pending. onDestroy writes the current position back into the saved
 * state.
 */
package com.mm.main.app.activity.storefront.product;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.storefront.app.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Full screen video player
 */

public class FullScreenVideoActivity extends BaseActivity {

    @BindView(R.id.view_video)
    PLVideoView videoView;

    @BindView(R.id.iv_video_play)
    ImageView playView;

    @BindView(R.id.layout_cover)
    View coverView;

    @BindView(R.id.iv_video_volume)
    View volumeView;

    private String videoUrl;
    private ChannelVideoView.SavedState savedState;
    /**
     * Pending auto-hide timer, or null when none is scheduled; both the timer callback and
     * cancelHideTimer reset it to null.
     */
    private Disposable hideTransformer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video);
        // Views must be bound before setupPlayer touches them, and the extras are read first so
        // setupPlayer can see the saved position.
        ButterKnife.bind(this);
        readIntentExtras();
        setupPlayer();
        loadVideo();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("video_url");
            savedState = intent.getParcelableExtra("video_state");
        }
    }

    private void setupPlayer() {
        // The cover starts GONE; showControls makes it VISIBLE and hideCover sets it INVISIBLE.
        coverView.setVisibility(View.GONE);

        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", 2);
        options.setInteger("log-level", 4);
        options.setString("cache-dir", VideoManager.getCacheDir());

        videoView.setAVOptions(options);

        videoView.setLooping(false);
        // When playback ends, the controls reappear with the play icon and no auto-hide.
        videoView.setOnCompletionListener(() -> showControls(false));
        videoView.setVolume(0.8f, 0.8f);
        // Selected means sound on at 0.8, matching the volume set just above.
        volumeView.setSelected(true);

        // The seek is posted 200 ms later rather than run at once. With no saved state the
        // position is 0 and no seek happens.
        if (getSavedPosition() > 0) {
            videoView.postDelayed(() -> videoView.seekTo(getSavedPosition()), 200);
        }

        videoView.start();
    }

    @OnClick
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick
    void onVolumeClick() {
        // Flips the selected state between volume 0.8 and mute at 0.0. The controls are then
        // shown, with auto-hide only while playing.
        boolean isSelected = !volumeView.isSelected();
        float value = isSelected ? 0.8f : 0.0f;
        videoView.setVolume(value, value);
        volumeView.setSelected(isSelected);
        showControls(videoView.isPlaying());
    }

    @OnClick
    void onPlayClick() {
        boolean isPlaying;
        if (videoView.isPlaying()) {
            videoView.pause();
            isPlaying = false;
        } else {
            videoView.start();
            isPlaying = true;
        }
        showControls(isPlaying);
    }

    @OnClick
    void onCoverViewClick() {
        // A tap on the visible cover while playing hides it at once and drops the pending
        // auto-hide. Any other tap shows the controls with the play icon and no timer.
        if (coverView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            cancelHideTimer();
            hideCover();
        } else {
            showControls(false);
        }
    }

    @OnClick
    void onRootViewClick() {
        showControls(videoView.isPlaying());
    }

    private long getSavedPosition() {
        return this.savedState != null ? this.savedState.position : 0;
    }

    private void loadVideo() {
        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
    }

    @Override
    protected void onDestroy() {
        if (savedState != null) {
            // The position is read before stopPlayback. The hide timer is disposed so its callback
            // cannot touch the cover after destroy.
            savedState.position = videoView.getCurrentPosition();
        }
        videoView.stopPlayback();
        cancelHideTimer();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showControls(boolean isPlaying) {
        coverView.setVisibility(View.VISIBLE);
        cancelHideTimer();
        playView.setImageResource(isPlaying ? R.drawable.icon_video_full_pause : R.drawable.icon_video_full_play);
        if (isPlaying) {
            // hide the controls again after a delay while playing
            hideTransformer = Observable.timer(2500, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // The field is cleared before hiding, so a later cancelHideTimer does not
                        // dispose a timer that has already fired.
                        FullScreenVideoActivity.this.hideTransformer = null;
                        FullScreenVideoActivity.this.hideCover();
                    });
        }
    }

    public void hideCover() {
        coverView.setVisibility(View.INVISIBLE);
    }

    private void cancelHideTimer() {
        if (hideTransformer != null) {
            hideTransformer.dispose();
            hideTransformer = null;
        }
    }
}
