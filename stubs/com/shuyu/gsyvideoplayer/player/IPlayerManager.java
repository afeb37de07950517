// Stand-in for the not-served GSYVideoPlayer: the player manager the video manager holds.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlayerManager {
    IMediaPlayer getMediaPlayer();

    boolean isPlaying();

    void start();

    void pause();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    boolean canPause();

    void setLooping(boolean looping);
}
