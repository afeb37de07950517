// Stand-in for the not-served GSYVideoPlayer: a player without a decoder that keeps the state the calls give it.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class StandInPlayerManager implements IPlayerManager {
    private final StateOnlyMediaPlayer mediaPlayer = new StateOnlyMediaPlayer();
    private final String url;

    public StandInPlayerManager(String url, boolean looping) {
        this.url = url;
        mediaPlayer.setLooping(looping);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(long position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void release() {
        mediaPlayer.release();
    }

    /** Decodes nothing: playing, position, looping and volume are only what was set. */
    static final class StateOnlyMediaPlayer implements IMediaPlayer {
        private boolean playing;
        private boolean looping;
        private long position;
        private float volume = 1f;
        private boolean released;

        @Override
        public void start() {
            if (!released) {
                playing = true;
            }
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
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
            // Always 0 here, whereas ijkplayer's players report the loaded media's length in
            // milliseconds.
            return 0;
        }

        @Override
        public void setLooping(boolean looping) {
            this.looping = looping;
        }

        @Override
        public boolean isLooping() {
            return looping;
        }

        @Override
        public void setVolume(float left, float right) {
            volume = Math.max(left, right);
        }

        float getVolume() {
            return volume;
        }

        @Override
        public void release() {
            released = true;
            playing = false;
        }
    }
}
