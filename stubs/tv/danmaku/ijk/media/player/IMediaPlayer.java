// Stand-in for the not-served ijkplayer: the player interface the project reaches through GSYVideoPlayer.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void setLooping(boolean looping);

    boolean isLooping();

    void setVolume(float left, float right);

    void release();
}
