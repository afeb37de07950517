/*
 * Sets up a GSYVideoPlayer subclass for inline playback with the library's touch gestures, overlay
 * dialogs and Wi-Fi prompt turned off, and sends taps to a VideoClickListener instead of toggling
 * controls. Each constructor applies the same default flags after the base constructor, and init
 * mirrors them into optionBuilder. Subclasses give the video type through getGSYVideoType, which
 * addTextureView passes to a ChannelVideoRenderView as its aspect ratio. startWindowFullscreen
 * builds a FullScreenVideoView over the activity's content view, copies this player's parameters
 * into it, and makes it the video manager's current listener.
 */
package com.mm.main.app.view.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.mm.main.app.view.FullScreenVideoView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.transitionseverywhere.TransitionManager;

/**
 * Abstract because the render aspect ratio must come from each subclass's getGSYVideoType.
 */
public abstract class VideoViewBase extends GSYVideoPlayer {

    /**
     * Built in init with the same flags as setDefaultOption plus cache-while-playing; this class
     * assigns it but does not apply it to the player.
     */
    protected GSYVideoOptionBuilder optionBuilder;
    /**
     * Null until setVideoClickListener is called, and while null a tap does nothing.
     */
    protected VideoClickListener videoClickListener;
    protected VideoCallback videoCallback;

    public VideoViewBase(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        setDefaultOption();
    }

    public VideoViewBase(Context context) {
        super(context);
        setDefaultOption();
    }

    public VideoViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultOption();
    }

    public VideoViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultOption();
    }

    /**
     * Runs after each super constructor, so these values replace whatever the base constructors or
     * XML attributes set: no full-screen animation, no auto-rotation, landscape locked in full
     * screen, gestures off inline and in full screen, no Wi-Fi warning.
     */
    private void setDefaultOption() {
        setShowFullAnimation(false);
        setRotateViewAuto(false);
        setLockLand(true);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);
        setNeedShowWifiTip(false);
        setNeedLockFull(true);
        setAutoFullWithSize(true);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        optionBuilder = new GSYVideoOptionBuilder()
                .setShowFullAnimation(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setNeedShowWifiTip(false)
                .setAutoFullWithSize(true)
                .setCacheWithPlay(true);
    }

    @Override
    protected void onClickUiToggle() {
        if (videoClickListener != null) {
            videoClickListener.onVideoClick();
        }
    }

    @Override
    protected void hideAllWidget() {
    }

    @Override
    protected void showWifiDialog() {

    }

    @Override
    protected void touchDoubleUp() {

    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

    }

    @Override
    protected void dismissProgressDialog() {

    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {

    }

    @Override
    protected void dismissVolumeDialog() {

    }

    @Override
    protected void showBrightnessDialog(float percent) {

    }

    @Override
    protected void dismissBrightnessDialog() {

    }

    public interface VideoCallback {
        void onVideoPlay();
        void onVideoStop();
    }

    public void setVideoClickListener(VideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public interface VideoClickListener {
        void onVideoClick();
    }

    @Override
    public void startPlayLogic() {
        prepareVideo();
    }

    @Override
    protected void addTextureView() {
        ChannelVideoRenderView textureView = new ChannelVideoRenderView();
        textureView.setAspectRatio(getGSYVideoType());
        mTextureView = textureView;
        mTextureView.addView(getContext(), mTextureViewContainer, mRotate, this, this, mEffectFilter, mMatrixGL, mRenderer, mMode);
    }

    /**
     * Passed as the aspect ratio of the render view created in addTextureView.
     */
    protected abstract int getGSYVideoType();

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity contextActivity = (Activity)context;
        mSystemUiVisibility = contextActivity.getWindow().getDecorView().getSystemUiVisibility();
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        if (mHideKey) {
            CommonUtil.hideNavKey(context);
        }

        mActionBar = actionBar;
        mStatusBar = statusBar;

        mListItemRect = new int[2];
        mListItemSize = new int[2];

        final ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        // A full-screen view left from an earlier call is found by getFullId and removed together
        // with its parent frame, so the content view holds at most one copy.
        final View old = vp.findViewById(getFullId());

        if (old != null) {
            if (old.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) old.getParent();
                vp.removeView(viewGroup);
            }
        }

        // The render view is detached from the inline container so fullView.addTextureView can
        // render into the full view.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        // The on-screen y is shifted up by each bar that is hidden, e.g. y 400 with a 60 px status
        // bar becomes 340, giving the inline position the animated start uses as its margins.
        getLocationOnScreen(mListItemRect);
        int statusBarHeight = CommonUtil.getStatusBarHeight(context);
        int actionBarHeight = CommonUtil.getActionBarHeight((Activity)context);
        if (mStatusBar) {
            mListItemRect[1] = mListItemRect[1] - statusBarHeight;
        }

        if (mActionBar) {
            mListItemRect[1] = mListItemRect[1] - actionBarHeight;
        }
        mListItemSize[0] = getWidth();
        mListItemSize[1] = getHeight();

        try {
            // Any exception while building the full view is printed and the method returns null.
            final FullScreenVideoView fullView = new FullScreenVideoView(getActivityContext(), true);
            fullView.setId(getFullId());
            fullView.setIfCurrentIsFullscreen(true);

            fullView.setVideoAllCallBack(mVideoAllCallBack);
            cloneParams(this, fullView);

            // The shrink and back buttons both leave full screen through clearFullscreenLayout,
            // unless mBackFromFullScreenListener is set, which then handles the click instead.
            if (fullView.getFullscreenButton() != null) {
                fullView.getFullscreenButton().setImageResource(getShrinkImageRes());
                fullView.getFullscreenButton().setOnClickListener(v -> {
                    if (mBackFromFullScreenListener == null) {
                        clearFullscreenLayout();
                    } else {
                        mBackFromFullScreenListener.onClick(v);
                    }
                });
            }

            if (fullView.getBackButton() != null) {
                fullView.getBackButton().setVisibility(View.VISIBLE);
                fullView.getBackButton().setOnClickListener(v -> {
                    if (mBackFromFullScreenListener == null) {
                        clearFullscreenLayout();
                    } else {
                        mBackFromFullScreenListener.onClick(v);
                    }
                });
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // A black frame fills the content view behind the player.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.BLACK);
            // The player starts at the inline size and position. After 300 ms, TransitionManager.beginDelayedTransition runs on the
            // content view and the full view is resolved.
            if (mShowFullAnimation) { //开启动画
                FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(getWidth(), getHeight());
                lpParent.setMargins(mListItemRect[0], mListItemRect[1], 0, 0);
                frameLayout.addView(fullView, lpParent);
                vp.addView(frameLayout, lp);
                postDelayed(() -> {
                    TransitionManager.beginDelayedTransition(vp);
                    resolveFullVideoShow(context, fullView, frameLayout);
                }, 300);
            } else {
                // Without the animation, the frame and the view start invisible at the inline size
                // and resolveFullVideoShow is called straight away.
                FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(getWidth(), getHeight());
                frameLayout.addView(fullView, lpParent);
                vp.addView(frameLayout, lp);
                fullView.setVisibility(View.INVISIBLE);
                frameLayout.setVisibility(View.INVISIBLE);
                resolveFullVideoShow(context, fullView, frameLayout);
            }
            // Runs after the full view is in the hierarchy, so its render view attaches there.
            fullView.addTextureView();

            // This player is kept as the manager's last listener while the full view becomes the
            // current one, so playback events reach the full view.
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(fullView);
            checkoutState();
            return fullView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
