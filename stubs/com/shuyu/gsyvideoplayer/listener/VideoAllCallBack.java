// Stand-in for the not-served GSYVideoPlayer: the player events an app may follow.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Lacks the library's click and touch-seek callbacks, such as onClickStop.
 */
public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onEnterSmallWidget(String url, Object... objects);

    void onQuitSmallWidget(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
