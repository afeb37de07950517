/*
 * Coordinates playback of ChannelVideoView instances so that automatic play never starts over a
 * video that is already playing. One shared instance tracks currentView, which prepare or
 * setCurrentView sets and release or clearIfCurrent clears. start plays at once when the user
 * asks, while playIfWifi and switchView start only on a WIFI network and only when currentView is
 * not playing. The disabled and locked flags turn start, stop and switchView into no-ops, though
 * setCurrentView and clearIfCurrent still work.
 */
package com.mm.main.app.utils;

import android.content.Context;
import android.os.Environment;

import com.mm.core.foundation.ActivityTracker;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.view.ChannelVideoView;

public class VideoManager {
    private boolean disabled;
    private boolean locked;

    // cache directory
    private static String cacheDir;

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Double-checked locking; it relies on instance being volatile so that a half-built object is
     * never seen.
     */
    public static VideoManager getInstance() {
        if(instance == null) {
            synchronized(VideoManager.class) {
                if(instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Prefers the app cache directory plus /video. Only when there is no application context or
     * cache directory does it fall back to a fixed path on external storage. The result is kept
     * for every later call.
     */
    public static String getCacheDir() {
        if(cacheDir == null) {
            Context context = ActivityTracker.getApplication();
            if(context != null && context.getCacheDir() != null) {
                cacheDir = context.getCacheDir() + "/video";
            } else {
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MeiMei/video";
            }
        }

        return cacheDir;
    }

    private VideoManager() {
    }

    private ChannelVideoView currentView;

    public void playIfWifi(ChannelVideoView ijkVideoView) {
        if(ijkVideoView != null) {
            // should auto play
            if("WIFI".equals(NetworkUtils.getNetworkType(ijkVideoView.getContext()))) {
                start(ijkVideoView, false);
            }
        }
    }

    /**
     * Starts playing the given view, either on user request or as auto play.
     */
    public void start(ChannelVideoView ijkVideoView, boolean userInitiate) {
        if(disabled) {
            return;
        }

        if(locked) {
            return;
        }

        AppLogger.infoFormatted("MMVideoManager",
                "call start:",
                ijkVideoView != null ? ijkVideoView.getVideoUrl() : "null",
                "forcePlay=" + userInitiate);

        // A user-initiated play does not stop the view that is currently playing; prepare simply
        // makes the new one current.
        if(userInitiate) {
            // if it's a user initiated play, we play it immediately
            if(prepare(ijkVideoView) && ijkVideoView != null) {
                ijkVideoView.setDescription("播放");
            }
        } else {
            // if it's not user initiate, we have to check if there is any other video being played.
            if(ijkVideoView == null) {
                return;
            }

            // if there is any other video being played we don't play
            if(isPlaying()) {
                return;
            }

            // if there is (and would not cause error) we play current one
            if(prepare(ijkVideoView)) {
                // play ok
                ijkVideoView.setDescription("自动播放");
            }
        }
    }

    private boolean isPlaying() {
        return currentView != null && currentView.isInPlayingState();
    }

    public void stop(ChannelVideoView ijkVideoView) {
        release(ijkVideoView);
    }

    /**
     * If from was the current view, releasing it clears currentView, so the playing check in start
     * no longer blocks to.
     */
    public void switchView(ChannelVideoView from, ChannelVideoView to) {
        release(from);
        if(to != null) {
            playIfWifi(to);
        }
    }

    /**
     * currentView is updated even when togglePlay fails, and the togglePlay result alone decides
     * the return value.
     */
    private boolean prepare(ChannelVideoView videoView) {
        if(videoView != null) {
            boolean success = videoView.togglePlay();
            currentView = videoView;

            return success;
        }

        return false;
    }

    public void setCurrentView(ChannelVideoView view) {
        this.currentView = view;
    }

    private void release(ChannelVideoView ijkVideoView) {
        if(disabled) {
            return;
        }

        if(locked) {
            return;
        }

        // currentView is forgotten only when it is the released view, so releasing some other view
        // leaves the tracked one in place.
        if(currentView == ijkVideoView) {
            currentView = null;
        }

        if(ijkVideoView != null && ijkVideoView.isInPlayingState()) {
            ijkVideoView.pausePlay();
        }
    }

    /**
     * Unlike release, this ignores disabled and locked and never pauses the view.
     */
    public void clearIfCurrent(ChannelVideoView ijkVideoView) {
        if(ijkVideoView == currentView) {
            currentView = null;
        }
    }

    private static volatile VideoManager instance;
}
