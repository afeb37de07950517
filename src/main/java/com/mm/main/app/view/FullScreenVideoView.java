/*
 * Full-screen video player built on the GSY base player that inflates its own layout and never
 * loops. It shows a cover layer when controls are toggled or playback completes, and hides it with
 * the other widgets. It redraws a play or pause icon on every UI state change. A volume icon
 * toggles mute on the process-wide GSYVideoManager instance, which init resets to unmuted.
 * Completion resets the saved position to zero and gives up audio focus.
 */
package com.mm.main.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mm.main.app.view.video.VideoViewBase;
import com.mm.storefront.app.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FullScreenVideoView extends VideoViewBase {
    private View coverLayout;
    private View volumeView;

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenVideoView(Context context) {
        super(context);
    }

    /**
     * Looping is also turned off in startPlayLogic, so each start is non-looping whichever
     * constructor made the view.
     */
    public FullScreenVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        setLooping(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_channel_video_full_screen;
    }

    @Override
    protected int getGSYVideoType() {
        return 0;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
    }

    @Override
    protected void init(Context context) {
        // The cover and volume views are looked up only after super.init, which in the GSY base
        // player inflates the layout named by getLayoutId.
        super.init(context);
        this.coverLayout = this.findViewById(R.id.layout_cover);
        this.volumeView = this.findViewById(R.id.iv_video_volume);
        this.volumeView.setOnClickListener(this::onVolumeClick);
        // The current media player may not exist yet, so both the manager and its player are
        // null-checked before looping is turned off.
        com.shuyu.gsyvideoplayer.player.IPlayerManager manager = getGSYVideoManager().getPlayer();
        if (manager != null) {
            IMediaPlayer mediaPlayer = manager.getMediaPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(false);
            }
        }
        // This acts on the shared manager instance, so opening this view unmutes playback for
        // every player using it; the icon is then synced to match.
        GSYVideoManager.instance().setNeedMute(false);
        this.updateVolumeIcon();
    }

    final void onVolumeClick(View view) {
        if (getGSYVideoManager() == null) {
            return;
        }
        com.shuyu.gsyvideoplayer.player.IPlayerManager player = getGSYVideoManager().getPlayer();
        if (player == null) {
            return;
        }
        // The selection is read before updateVolumeIcon changes it, which makes each click a
        // toggle: a selected icon means sound is on, so the click sets mute and the icon becomes
        // unselected.
        boolean isMuting = view.isSelected();
        GSYVideoManager.instance().setNeedMute(isMuting);
        this.updateVolumeIcon();
    }

    private void updateVolumeIcon() {
        if (this.volumeView == null) {
            return;
        }
        // The icon is selected exactly when GSYVideoManager.instance().isNeedMute() is false.
        boolean isMuting = GSYVideoManager.instance().isNeedMute();
        this.volumeView.setSelected(!isMuting);
    }

    @Override
    protected void onClickUiToggle() {
        this.coverLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideAllWidget() {
        this.coverLayout.setVisibility(View.GONE);
    }

    private void updateStartIcon() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Only the playing state shows the pause icon; preparing, buffering, paused, error and
            // complete states all show play.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.icon_video_full_pause);
            } else {
                imageView.setImageResource(R.drawable.icon_video_full_play);
            }
        }
    }

    @Override
    protected void changeUiToNormal() {
        this.updateStartIcon();
    }

    @Override
    protected void changeUiToPreparingShow() {
        this.updateStartIcon();
    }

    @Override
    protected void changeUiToPlayingShow() {
        this.updateStartIcon();
    }

    @Override
    protected void changeUiToPauseShow() {
        this.updateStartIcon();
    }

    @Override
    protected void changeUiToError() {
        this.updateStartIcon();
    }

    @Override
    protected void changeUiToCompleteShow() {
        // Completion shows the cover just as a tap toggle does, besides resetting the icon to
        // play.
        this.coverLayout.setVisibility(VISIBLE);
        this.updateStartIcon();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        this.updateStartIcon();
    }

    @Override
    public void startPlayLogic() {
        // Looping is cleared before prepareVideo so the newly prepared playback does not repeat;
        // the timer that dismisses the controls then starts.
        setLooping(false);
        this.prepareVideo();
        this.startDismissControlViewTimer();
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        // Both saved positions are reset to 0 so the next start plays from the beginning rather
        // than resuming.
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;

        // Outside full screen the manager's last listener is cleared. Audio focus is then given up
        // and keep-screen-on cleared; that step casts the activity context, so this view must sit
        // in an Activity.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        ((Activity) getActivityContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseNetWorkState();
        // The completion callback fires only while this view is still the manager's current
        // listener.
        if (mVideoAllCallBack != null && this.isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }
}
