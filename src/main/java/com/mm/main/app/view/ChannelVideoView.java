/*
 * A video view built on the shared GSY player base for channel content. play loads the cover
 * image, fills the option builder with the URL, tag, position and any resume offset from a
 * SavedState, then builds the player. init wires the volume and fullscreen buttons and adds player
 * callbacks. These mute playback outside fullscreen and switch the VideoManager off and on around
 * fullscreen. The changeUiTo* overrides show or hide the volume, thumbnail, fullscreen and start
 * controls for each state and report play or stop to videoCallback. saveState writes the current
 * position into the SavedState returned by play, so the caller can resume from it later.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mm.core.uikit.tracking.ComponentVid;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.video.PLPVideoView;
import com.mm.main.app.view.video.VideoViewBase;
import com.mm.storefront.app.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ChannelVideoView extends VideoViewBase {

    private View volumeView;
    private ImageView coverView;
    private boolean fullscreenEnabled = true;
    private boolean showCoverWhilePause = false;
    private float btnScale = 1.0f;

    private SavedState savedState;

    private String coverUrl;

    private ComponentVid playItem;

    public ChannelVideoView(Context context) {
        super(context);
    }

    public ChannelVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChannelVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_channel_video;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.icon_channel_video_full_screen;
    }

    @Override
    protected int getGSYVideoType() {
        return 4;
    }

    public void setFullScreenEnable(boolean enable) {
        this.fullscreenEnabled = enable;
    }

    public void setShowCoverWhilePause(boolean enable) {
        this.showCoverWhilePause = enable;
    }

    public void setBtnScale(float scale) {
        // The comparison and the stored value use the raw scale, but the value applied to the
        // views is clamped to at least 0.5. Passing 0.2 twice changes nothing the second time, and
        // 0.5 is applied both times.
        if (btnScale != scale) {
            btnScale = scale;
            scale = Math.max(.5f, scale);
            mStartButton.setScaleX(scale);
            mStartButton.setScaleY(scale);

            mFullscreenButton.setScaleX(scale);
            mFullscreenButton.setScaleY(scale);

            volumeView.setScaleX(scale);
            volumeView.setScaleY(scale);

            // Buttons scaled about their centres are pulled by an offset that grows as the scale
            // shrinks. At scale 0.8 the offset is 25dp × 0.2 = 5dp. The fullscreen button moves by
            // +x,+y and the volume button by −x,+y.
            float translate = DensityUtils.dipToPx(25.f) * (1 - scale);
            mFullscreenButton.setTranslationX(translate);
            mFullscreenButton.setTranslationY(translate);

            volumeView.setTranslationX(-translate);
            volumeView.setTranslationY(translate);
        }
    }

    /**
     * 播放视频
     *
     * @param imageUrl
     * @param url
     * @param state
     * @param playItem
     */
    public SavedState play(String imageUrl, String url, SavedState state, ComponentVid playItem) {
        // playItem must not be null, since its toString and getPosition are read below. It is
        // assigned before setupDataTrack, which skips tracking when the field is null.
        this.playItem = playItem;
        coverUrl = imageUrl;
        setupDataTrack(url);
        optionBuilder.setUrl(url)
                .setPlayTag(playItem.toString())
                .setPlayPosition(playItem.getPosition());
        ImageLoader.getInstance()
                .loadImageWithPlaceholder(imageUrl, R.drawable.default_cover, coverView);
        // Resets the seek offset so that an offset from an earlier play call is not carried into
        // this one.
        optionBuilder.setSeekOnStart(0);
        if (state == null) {
            savedState = new SavedState();
        } else {
            savedState = state;
            // position defaults to −1, so only a saved position greater than zero causes a seek.
            if (state.position > 0) {
                optionBuilder.setSeekOnStart(state.position);
            }
        }
        optionBuilder.build(this);
        // When a state was passed in, the same object is returned. Later saveState calls update
        // its position, so the caller's reference sees the new value.
        return savedState;
    }

    public String getVideoUrl() {
        return mOriginUrl;
    }

    private void setupDataTrack(String url) {
        if (playItem != null) {
            // Tracking data goes on the video surface, the start button and the volume button.
            // Click tracking is turned off on the fullscreen button.
            UITrackHelper.setViewData(mTextureViewContainer, playItem);
            UITrackHelper.setMediaUrl(mTextureViewContainer, url);
            UITrackHelper.setViewData(mStartButton, playItem);
            UITrackHelper.setMediaUrl(mStartButton, url);
            UITrackHelper.setClickEnabled(mFullscreenButton, false);
            UITrackHelper.setViewData(volumeView, playItem);
            UITrackHelper.setMediaUrl(volumeView, url);
        }
    }

    public void setDescription(String description) {
        // Does nothing until play has set playItem. Otherwise it sets the description and then
        // reports a click on the surface to the tracker.
        if (playItem != null) {
            mTextureViewContainer.setContentDescription(description);
            UITrackHelper.getInstance()
                    .trackViewClick(mTextureViewContainer);
        }
    }

    @Override
    protected void resolveThumbImage(View view) {
        // disable default image view
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        volumeView = findViewById(R.id.cb_video_volume);
        coverView = (ImageView) findViewById(R.id.iv_cover);

        volumeView.setOnClickListener(v -> onVolumeClick(v));
        mFullscreenButton.setOnClickListener(v -> onFullscreenClick(v));

        // Shows the thumbnail layout only when the state is unset (−1), normal or error.
        if (mThumbImageViewLayout != null && (mCurrentState == -1
                || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }
        // options 是默认的播放属性来源
        optionBuilder.setSetUpLazy(true)
                .setNeedLockFull(true)
                .setLooping(true)
                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Playback in the inline view always starts muted. In fullscreen it keeps
                        // the current mute setting.
                        if (!mIfCurrentIsFullscreen) {
                            GSYVideoManager.instance().setNeedMute(true);
                            updateVolumeIcon();
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);

                        // Re-enables the VideoManager, which onEnterFullscreen disabled. It then
                        // restores mute and looping, and restarts the video if it is no longer
                        // playing.
                        VideoManager.getInstance().setDisabled(false);

                        applyPlayingState();

                        if (!isInPlayingState()) {
                            VideoManager.getInstance().start(ChannelVideoView.this, true);
                        }

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        VideoManager.getInstance().setDisabled(true);
                    }
                });
    }

    final void onVolumeClick(View view) {
        // Does nothing until a player exists.
        if (getGSYVideoManager() == null || getGSYVideoManager().getPlayer() == null) {
            return;
        }
        // The selected state means sound is on, as updateVolumeIcon sets it. A muted, unselected
        // icon gives toVolumeOn true, which unmutes and selects the icon.
        boolean toVolumeOn = !view.isSelected();
        GSYVideoManager.instance().setNeedMute(!toVolumeOn);
        updateVolumeIcon();
    }

    final void onFullscreenClick(View view) {
        startWindowFullscreen(getActivityContext(), false, true);
    }

    private void updateVolumeIcon() {
        if (volumeView != null) {
            volumeView.setSelected(!GSYVideoManager.instance().isNeedMute());
        }
    }

    @Override
    protected void changeUiToNormal() {
        // Normal and error states hide the volume and fullscreen buttons, show the cover and start
        // button, and report a stop.
        setViewShowState(volumeView, View.GONE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mFullscreenButton, View.GONE);
        setViewShowState(mStartButton, View.VISIBLE);

        if (videoCallback != null) {
            videoCallback.onVideoStop();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(volumeView, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.GONE);
        // The fullscreen button appears only while playing, and only if fullscreen is enabled.
        setViewShowState(mFullscreenButton, fullscreenEnabled ? View.VISIBLE : View.GONE);
        setViewShowState(mStartButton, View.GONE);
        if (videoCallback != null) {
            videoCallback.onVideoPlay();
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(volumeView, View.GONE);
        // Whether the cover is shown while paused depends on setShowCoverWhilePause. By default it
        // is hidden.
        setViewShowState(mThumbImageViewLayout, showCoverWhilePause ? View.VISIBLE : View.GONE);
        setViewShowState(mFullscreenButton, View.GONE);
        setViewShowState(mStartButton, View.VISIBLE);
        if (videoCallback != null) {
            videoCallback.onVideoStop();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // disabled logic for buffering ui show
    }

    @Override
    protected void changeUiToCompleteShow() {
        // disabled logic for complete show
    }

    @Override
    protected void changeUiToPreparingShow() {
        // disabled logic for preparing
    }

    @Override
    protected void changeUiToError() {
        // An error uses the same controls and stop callback as the normal state.
        changeUiToNormal();
    }

    @Override
    protected void startButtonLogic() {
        super.startButtonLogic();
        // Registers this view as the VideoManager's current view after the base start logic runs.
        VideoManager.getInstance().setCurrentView(this);
    }

    public boolean togglePlay() {
        // Starts playback when isInPlayingState is false. A paused video is resumed through the
        // start icon. Any other state returns false and changes nothing.
        if(!isInPlayingState()) {
            startPlayLogic();
            return true;
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            // 状态为暂停, 则切换到播放
            clickStartIcon();
            return true;
        }
        return false;
    }

    public void pausePlay() {
        // Only a playing video is paused. The position is saved right after the start icon toggles
        // it.
        if(mCurrentState == CURRENT_STATE_PLAYING) {
            clickStartIcon();
            saveState();
        }
    }

    @Override
    public void onCompletion() {
        // Saves the position and drops this view from the VideoManager before the base completion
        // handling runs.
        saveState();
        VideoManager.getInstance().clearIfCurrent(this);
        super.onCompletion();
    }

    @Override
    public void startPlayLogic() {
        // Calls prepareVideo directly instead of the base start sequence.
        prepareVideo();
    }

    private void saveState() {
        if (savedState == null) {
            savedState = new SavedState();
        }

        // The position is captured only while playing or paused. In other states the saved
        // position is left as it was.
        if (mCurrentState == CURRENT_STATE_PLAYING ||
                mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                savedState.position = mCurrentPosition;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Drawable getCoverDrawable() {
        return coverView != null ? coverView.getDrawable() : null;
    }
    /**
     * 恢复播放状态
     */
    public void restoreFromView(PLPVideoView sharedView) {
        // Takes the last state from the player manager so the UI matches the video shared from the
        // other view.
        mCurrentState = getGSYVideoManager().getLastState();
        VideoManager.getInstance().setLocked(false);
        // With a shared view, parameters are copied and looping is forced on. The video is then
        // either restarted or has its listener re-attached to this view. Without a shared view,
        // only the state, UI and texture are refreshed.
        if(sharedView != null) {
            cloneParams(sharedView, this);
            setLooping(true);
            if (!isInPlayingState()) {
                VideoManager.getInstance().start(ChannelVideoView.this, true);
            } else {
                getGSYVideoManager().setListener(this);
                applyPlayingState();
            }
        }
        // 当前状态修改
        setStateAndUi(mCurrentState);

        addTextureView();

        mSaveChangeViewTIme = System.currentTimeMillis();
        mIfCurrentIsFullscreen = false;

    }

    private void applyPlayingState() {
        // Only acts while in a playing state. It mutes and sets looping on the underlying
        // IMediaPlayer, if one exists.
        if (isInPlayingState()) {
            // init volume
            GSYVideoManager.instance().setNeedMute(true);
            updateVolumeIcon();

            // reset loop
            com.shuyu.gsyvideoplayer.player.IPlayerManager gsyMediaPlayer = getGSYVideoManager().getPlayer();
            if (gsyMediaPlayer != null) {
                IMediaPlayer player = gsyMediaPlayer.getMediaPlayer();
                if (player != null) {
                    player.setLooping(true);
                }
            }
        }
    }

    public static class SavedState implements Parcelable {

        /**
         * A position of −1 means no position has been saved, and play does not seek for it.
         */
        public long position = -1;
        public boolean stateFlag = false;

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        public SavedState() {
        }

        protected SavedState(Parcel in) {
            // Fields are read in the order writeToParcel writes them: first the long position,
            // then a byte holding the flag.
            position = in.readLong();
            stateFlag = in.readByte() > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(position);
            dest.writeByte((byte) (stateFlag ? 1 : 0));
        }
    }
}
