// Stand-in for the not-served PLDroidPlayer SDK: a plain view that shows the video's address; its state follows the calls made on it, no video is decoded.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private final TextView addressView;
    private Uri videoUri;
    private AVOptions options;
    private PlayerState state = PlayerState.IDLE;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private long position;
    private View coverView;
    private IMediaController mediaController;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addressView = new TextView(context);
        addressView.setGravity(Gravity.CENTER);
        addView(addressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public AVOptions getAVOptions() {
        return options;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        position = 0;
        // Jumps straight to PREPARED; the real view passes through PREPARING while it opens the
        // stream.
        state = uri != null ? PlayerState.PREPARED : PlayerState.IDLE;
        addressView.setText(uri != null ? uri.toString() : "");
    }

    public Uri getVideoURI() {
        return videoUri;
    }

    public void setVideoPath(String path) {
        setVideoURI(path != null ? Uri.parse(path) : null);
    }

    @Override
    public void start() {
        if (videoUri == null) {
            return;
        }
        // Only the state flips and the controller shows; unlike the real view, nothing plays, so
        // the completion and error listeners never fire here.
        state = PlayerState.PLAYING;
        if (mediaController != null) {
            mediaController.show();
        }
    }

    @Override
    public void pause() {
        if (state == PlayerState.PLAYING || state == PlayerState.BUFFERING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        state = PlayerState.IDLE;
        position = 0;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public void seekTo(long position) {
        this.position = Math.max(0, position);
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        // Fixed at 0, where the real view reports the stream's length.
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    public void setLooping(boolean looping) {
        // Kept only; the real view applies looping to playback.
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    /** The cover stays shown: no video frame is ever drawn over it. */
    public void setCoverView(View coverView) {
        this.coverView = coverView;
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }
}
