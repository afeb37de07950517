/*
 * A shared single-instance player for voice messages, each shown with a play button whose tag
 * holds an integer id. play prepares a URL on one MediaPlayer, binds that row's button, progress
 * bar and time text, and starts playback. A Timer then refreshes the progress once a second on the
 * UI thread. stop returns the player to idle so the next play can set a new source, and attach
 * rebinds an ongoing playback to other views.
 */
package com.mm.main.app.library.recordAudio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayer {
    private static VoicePlayer instance = null;

    private MediaPlayer player = new MediaPlayer();
    Button playButton;
    ProgressBar progressBar;
    TextView timeText;
    Activity activity;
    /**
     * Empty whenever nothing is playing; both stop and a failed play clear it.
     */
    String playingUrl = "";

    ProgressTimerTask progressTask;
    Timer timer;

    /**
     * -1 means no item; set by play and cleared only when a play fails.
     */
    int playingId = -1;

    public static VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void play(final int id, String url, Button play, ProgressBar progress, TextView time, Activity activity) {
        // If the bound button carries the playing id, playback stops first. Then a request for
        // that same id returns, so tapping the playing item toggles it off: playing 5 and calling
        // play(5) stops, while play(7) stops and then plays 7.
        if (player.isPlaying()) {
            if (playingId == Integer.parseInt(playButton.getTag().toString())) {
                stop();
            }
            // If next is same voice
            if (playingId == id) {
                return;
            }
        }
        // prepare is synchronous and blocks the caller. Failures are logged and reset the player,
        // and the views from the previous item stay bound.
        try {
            playingId = id;
            playingUrl = url;
            player.setDataSource(url);
            player.prepare();
            playButton = play;
            progressBar = progress;
            // The maximum is in whole seconds by integer division: 12,500 ms gives 12.
            progressBar.setMax(Math.abs(player.getDuration() / 1000));
            timeText = time;
            this.activity = activity;
            startPlayback();
        } catch (Exception e) {
            AppLogger.debug(this.toString(), e.getMessage());
            player.reset();
            playingId = -1;
            playingUrl = "";
        }
    }

    /**
     * Probes the URL with a throwaway player, blocking like play; the probe is released in every
     * case and any failure is reported.
     */
    public boolean isPlayable(String url) {
        MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.reset();
            return true;
        } catch (Exception e) {
            AppLogger.reportException(this.toString(), e, e.getMessage());
            return false;
        } finally {
            mPlayer.release();
        }
    }

    /**
     * Meant for a playback already in progress: it shows the pause icon and moves the bar to the
     * current second.
     */
    public void attach(Button play, ProgressBar progress, TextView time) {
        playButton = play;
        progressBar = progress;
        progressBar.setMax(Math.abs(player.getDuration() / 1000));
        timeText = time;
        playButton.setBackgroundResource(R.drawable.icon_pause);
        int second = getCurrentSecond();
        progressBar.setProgress(second);
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    /**
     * Each start makes a new Timer whose first update comes after one second; on completion the
     * bar is filled before stop resets it.
     */
    public void startPlayback() {
        playButton.setBackgroundResource(R.drawable.icon_pause);
        progressTask = new ProgressTimerTask();
        timer = new Timer();
        player.start();
        timer.schedule(progressTask, 1000, 1000);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                progressBar.setProgress(progressBar.getMax());
                stop();
            }

        });
    }

    /**
     * Clearing the completion listener before stopping keeps a finished callback from running stop
     * twice; reset puts the player back in idle for a new setDataSource. playingId is left
     * unchanged.
     */
    public void stop() {
        timer.cancel();
        progressBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.icon_play);
        playingUrl = "";
        player.setOnCompletionListener(null);
        player.stop();
        player.reset();
    }

    public void stopIfPlaying() {
        if (player.isPlaying()) {
            stop();
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Runs on the Timer thread and posts to the UI thread; it updates only while the bound button
     * still carries the playing id and the player is playing.
     */
    class ProgressTimerTask extends TimerTask
    {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    if (playingId == Integer.parseInt(playButton.getTag().toString()) && isPlaying()) {
                        int second = getCurrentSecond();
                        progressBar.setProgress(second);
                    }
                }
            });
        }
    }

    public int getCurrentSecond() {
        // Integer division truncates first, so 2,700 ms gives 2, plus one gives 3, and the first
        // second reads 1.
        return Math.round(player.getCurrentPosition() / 1000) + 1;
    }
}
