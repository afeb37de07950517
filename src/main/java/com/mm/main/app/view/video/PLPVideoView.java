/*
 * Inline video player built on VideoViewBase, with a cover image, a mute toggle and a fullscreen
 * button. Inline playback starts muted and is muted again after leaving fullscreen. The mute flag
 * lives in the shared GSYVideoManager instance, and the volume icon is refreshed from it.
 * showSmallVideo spawns a floating copy of this player in the activity's content view, makes the
 * copy the manager's listener and keeps this view as the last listener; in the copy a tap opens
 * fullscreen and the close button hides it. The changeUi overrides reduce the controls to the
 * start button, cover, volume and fullscreen buttons.
 */
package com.mm.main.app.view.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ChannelVideoView;
import com.mm.storefront.app.R;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PLPVideoView extends VideoViewBase {

    private ImageView coverView;
    private String coverUrl;
    private View closeView;
    private View volumeView;
    /**
     * Set only on copies made by showSmallVideo. It hides the volume and fullscreen controls and
     * turns a tap into fullscreen.
     */
    private boolean isSmallPlayer;

    /**
     * Applied only to the close button of the floating copy made by showSmallVideo, so it must be
     * set before that call; without it the close button simply hides the floating player.
     */
    private View.OnClickListener closeClickListener;

    public PLPVideoView(Context context) {
        super(context);
        initVideoView();
    }

    public PLPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public PLPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        volumeView = findViewById(R.id.cb_video_volume);
        closeView = findViewById(R.id.iv_close);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        volumeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the manager has a player.
                if (getGSYVideoManager() == null || getGSYVideoManager().getPlayer() == null) return;

                // The current selected state is passed on, and updateVolumeIcon then re-reads
                // GSYVideoManager.instance().isNeedMute() so the icon follows what was applied.
                boolean enable = !v.isSelected();
                GSYVideoManager.instance().setNeedMute(!enable);
                updateVolumeIcon();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmallVideo();
            }
        });
    }

    public void setCloseViewClickListener(OnClickListener closeViewClickListener) {
        this.closeClickListener = closeViewClickListener;
    }

    /**
     * Locks fullscreen to landscape with no auto-rotation or animation, disables looping, and
     * installs the fullscreen button and playback callbacks.
     */
    private void initVideoView() {
        setRotateViewAuto(false);
        setShowFullAnimation(false);
        setLockLand(true);
        setLooping(false);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(getActivityContext(), false, true);
            }
        });
        setVideoAllCallBack(new GSYSampleCallBack(){
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Only inline playback is forced to mute on prepare; a player prepared in
                // fullscreen keeps the current mute flag.
                if (!mIfCurrentIsFullscreen) {
                    GSYVideoManager.instance().setNeedMute(true);
                    updateVolumeIcon();
                }
                com.shuyu.gsyvideoplayer.player.IPlayerManager player = getGSYVideoManager().getPlayer();
                if (player == null) return;
                // Looping is also switched off on the underlying media player once it exists.
                IMediaPlayer realPlayer = player.getMediaPlayer();
                if (null != realPlayer) {
                    realPlayer.setLooping(false);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Leaving fullscreen always returns to muted, whatever was chosen in fullscreen.
                GSYVideoManager.instance().setNeedMute(true);
                updateVolumeIcon();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
            }
        });
    }

    private void updateVolumeIcon() {
        if (null != volumeView) {
            // Selected means sound on, so the icon mirrors the shared mute flag rather than this
            // view's own state.
            volumeView.setSelected(!GSYVideoManager.instance().isNeedMute());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_plp_top;
    }

    /**
     * clickStartIcon toggles play and pause, so resume acts only from the paused state and pause
     * only from playing. pause returns true only when it actually paused.
     */
    public void resume() {
        // 5: paused
        if (mCurrentState == 5) {
            clickStartIcon();
        }
    }

    public boolean pause() {
        boolean result = false;
        // 2: playing
        if (mCurrentState == 2) {
            clickStartIcon();
            result = true;
        }
        return result;
    }

    @Override
    protected int getGSYVideoType() {
        return 4;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.icon_channel_video_full_screen;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * setLooping(false) runs after cloneParams so the copied settings cannot leave looping on.
     */
    public void cloneState(ChannelVideoView channelVideoView) {
        cloneParams(channelVideoView, this);
        setLooping(false);
    }

    public void setCoverDrawable(Drawable coverDrawable) {
        // With no drawable the cover loads from coverUrl with a placeholder, so setCoverUrl has to
        // come first.
        if (coverDrawable != null) {
            coverView.setImageDrawable(coverDrawable);
        } else {
            ImageLoader.getInstance().loadImageWithPlaceholder(coverUrl, R.drawable.default_cover, coverView);
        }
    }

    public Drawable getCoverDrawable() {
        if (coverView != null) {
            return coverView.getDrawable();
        }
        return null;
    }

    public void setSurfaceToPlay() {
        // Attaches a fresh surface and makes this view the manager's listener before checkoutState
        // runs.
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
    }

    private ViewGroup getViewGroup() {
        // The activity's content root, where the floating player is placed.
        return (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
    }

    private void removeVideo(ViewGroup vp, int id) {
        // The floating player sits inside its own FrameLayout wrapper, so removing the found
        // view's parent from the root removes the wrapper as well.
        View old = vp.findViewById(id);
        if (old != null) {
            if (old.getParent() != null) {
                ViewGroup parent = (ViewGroup) old.getParent();
                vp.removeView(parent);
            }
        }
    }

    private void setSmallPlayerView() {
        isSmallPlayer = true;
        mFullscreenButton.setVisibility(GONE);
        volumeView.setVisibility(GONE);
        setBackgroundColor(Color.BLACK);
        // Elevation 10 is in pixels and lifts the floating player above the content; the start
        // button is halved to fit the small window.
        ViewCompat.setElevation(PLPVideoView.this, 10);
        closeView.setVisibility(VISIBLE);
        mStartButton.setScaleX(0.5f);
        mStartButton.setScaleY(0.5f);
    }

    public void resetDefaultOption() {
        // Only while playing: restores GSYVideoManager.instance().setNeedMute(true) and turns looping off on the underlying
        // player.
        if (isInPlayingState()) {
            GSYVideoManager.instance().setNeedMute(true);
            updateVolumeIcon();
            com.shuyu.gsyvideoplayer.player.IPlayerManager player = getGSYVideoManager().getPlayer();
            if (player == null) return;
            IMediaPlayer realPlayer = player.getMediaPlayer();
            if (null != realPlayer) {
                realPlayer.setLooping(false);
            }
        }
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        ViewGroup vp = getViewGroup();
        // Any earlier floating player with the same id is removed first, and this view's texture
        // container is emptied before the copy builds its own surface.
        removeVideo(vp, getSmallId());
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        try {
            PLPVideoView smallVideoO = new PLPVideoView(getActivityContext());
            smallVideoO.setId(getSmallId());

            smallVideoO.setSmallPlayerView();

            // The URL is set before the drawable so that a null drawable can still load the cover.
            smallVideoO.setCoverUrl(coverUrl);
            smallVideoO.setCoverDrawable(getCoverDrawable());

            if (closeClickListener != null) {
                smallVideoO.closeView.setOnClickListener(closeClickListener);
            }

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout frameLayout = new FrameLayout(mContext);
            // The copy is size.x by size.y at the bottom-left, 10dp from the left and 20dp from
            // the bottom, inside a wrapper that fills the content root.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.x, size.y);
            layoutParams.gravity = Gravity.BOTTOM;
            int bottomMargin = DensityUtils.dipToPxRounded(20f);
            layoutParams.setMargins(DensityUtils.dipToPxRounded(10), 0, 0, bottomMargin);
            frameLayout.addView(smallVideoO, layoutParams);
            vp.addView(frameLayout, param);

            cloneParams(this, smallVideoO);

            smallVideoO.setIsTouchWiget(false);
            smallVideoO.addTextureView();
            smallVideoO.setVideoAllCallBack(mVideoAllCallBack);
            // This view is kept as the last listener while the copy becomes the active one.
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(smallVideoO);
            if (mVideoAllCallBack != null) {
                Debuger.printfError("onEnterSmallWidget");
                mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, smallVideoO);
            }
            return smallVideoO;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void hideSmallVideo() {
        super.hideSmallVideo();
        // The icon is re-read from the shared mute flag once the small player is hidden.
        updateVolumeIcon();
    }

    @Override
    protected void onClickUiToggle() {
        // In the floating copy a tap opens fullscreen instead of toggling the controls.
        if (isSmallPlayer) {
            startWindowFullscreen(getActivityContext(), false, true);
        } else {
            super.onClickUiToggle();
        }
    }

    /**
     * Preparing and buffering leave the current controls untouched.
     */
    @Override
    protected void changeUiToPreparingShow() {}

    @Override
    protected void changeUiToPlayingBufferingShow() {}

    @Override
    protected void changeUiToError() {
        // Errors and completion both fall back to the idle layout: cover and start button shown,
        // volume and fullscreen hidden.
        changeUiToNormal();
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(volumeView, GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mFullscreenButton, GONE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        changeUiToNormal();
    }

    @Override
    protected void changeUiToPlayingShow() {
        // Inline playback shows volume and fullscreen; the floating copy keeps them hidden.
        setViewShowState(volumeView, isSmallPlayer ? GONE : VISIBLE);
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mFullscreenButton, isSmallPlayer ? GONE : VISIBLE);
        setViewShowState(mStartButton, GONE);
    }

    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(volumeView, GONE);
        // The cover stays hidden while paused, unlike in the idle layout.
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mFullscreenButton, GONE);
        setViewShowState(mStartButton, VISIBLE);
    }
}
