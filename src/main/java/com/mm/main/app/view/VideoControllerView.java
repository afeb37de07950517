/*
 * Overlay of playback controls (pause box, mute box, seek bar, position and duration labels) that
 * drives a player through IMediaController.MediaPlayerControl. A Handler carries two messages: 1
 * hides the bar after a timeout, and 2 refreshes progress about once per second of playback,
 * rescheduling itself only while the bar is showing and no drag is running. show() and hide() own
 * the showing flag and start or stop that loop, and touches, keys and control clicks all lead into
 * show(). The seek bar works on a 0–1000 scale, converted against the cached duration.
 * setMediaPlayer must be called before any control or key event, because most paths call the
 * player directly.
 */
package com.mm.main.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.storefront.app.R;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.Locale;

public class VideoControllerView extends RelativeLayout implements
        IMediaController {

    //视频播放控制器
    private CheckBox volumeBox; // 静音控制
    /**
     * syncPauseCheckBox sets this from player.isPlaying(), so checked means playing, not paused.
     */
    private CheckBox pauseBox;  // 暂停控制
    /**
     * Range is 0–1000, set in initView; progress is thousandths of the duration, and secondary
     * progress is the buffer percentage times 10.
     */
    private SeekBar seekBar;
    private TextView positionText; // 当前播放位置
    private TextView durationText; // 总时长
    /**
     * Must be set through setMediaPlayer before controls are used; syncPauseCheckBox,
     * togglePlayback and the seek paths call it without a null check.
     */
    private IMediaController.MediaPlayerControl player;
    /**
     * Kept from the first setAnchorView call; only a PLVideoView anchor lets the mute box change
     * volume.
     */
    private View anchorView;
    /**
     * Set by show(int) and cleared by hide(); the refresh loop reschedules only while it is true.
     */
    private boolean showing; // 是否正在展示操作栏
    /**
     * While true, refreshProgress returns 0 without touching the views and the refresh loop does
     * not reschedule, so player updates do not move the thumb under the user's finger.
     */
    private boolean seeking; // 是否正在拖动进度条
    /**
     * When true, drags seek as they move (debounced by 200 ms) with the music stream muted; when
     * false, one seek happens on release.
     */
    private boolean instantSeeking = true; // 是否实时 seek 使视频画面同步拖动进度
    /**
     * Set from byUser when togglePlayback pauses, and cleared when it starts playback.
     */
    private boolean pausedByUser = false; // 是否由用户主动暂停
    /**
     * Last duration read by refreshProgress, used to turn seek bar progress into milliseconds; it
     * stays 0 until the first refresh, so earlier drags compute position 0.
     */
    private long duration; // 总时长

    /**
     * Called from the pause box click before playback is toggled.
     */
    private SpeedAdjustListener speedListener;

    //音量控制
    private AudioManager audioManager;

    //拖动进度后延迟执行的 seek
    private Runnable seekRunnable;

    // 消息 1：隐藏操作栏；消息 2：刷新进度
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The handler is built with the no-argument constructor, so it binds to the looper of the
        // thread that constructs this view; that must be the UI thread for these callbacks to
        // touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hide();
                    break;
                case 2:
                    // refreshProgress returns 0, not -1, when there is no player or a drag is
                    // running, so those cases fall through to the reschedule check below.
                    long pos = refreshProgress();
                    if (pos == -1) {
                        return;
                    }
                    if (!seeking && showing) {
                        msg = obtainMessage(2);
                        // Delays to the next whole second of playback: at pos 2300 ms the delay is
                        // 1000 - 300 = 700 ms, so the next refresh lands near 3000 ms and the
                        // label ticks in step with the video.
                        sendMessageDelayed(msg, 1000 - pos % 1000);
                        syncPauseCheckBox();
                    }
                    break;
            }
        }
    };

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here; initView runs first so the controls exist, and
     * initAudio supplies the AudioManager that the seek listener mutes and unmutes.
     */
    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAudio(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_channel_video_controller, this);

        seekBar = (SeekBar) findViewById(R.id.progress_video);
        durationText = (TextView) findViewById(butterknife.R.id.time);
        positionText = (TextView) findViewById(R.id.time_current);
        pauseBox = (CheckBox) findViewById(R.id.cb_video_pause);
        volumeBox = (CheckBox) findViewById(R.id.cb_video_volume);
        // Max 1000 fixes the scale used by refreshProgress and by both seek conversions.
        seekBar.setThumbOffset(1);
        seekBar.setMax(1000);
        volumeBox.setOnCheckedChangeListener(volumeChangeListener);
        pauseBox.setOnClickListener(pauseClickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // 配置控件可访问性标签
        volumeBox.setContentDescription("静音");
        pauseBox.setContentDescription("暂停");
    }

    public interface SpeedAdjustListener {
        void onSpeedAdjust();
    }

    public void setOnClickSpeedAdjustListener(SpeedAdjustListener listener) {
        speedListener = listener;
    }

    private void initAudio(Context context){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Read at each drag event, so a change takes effect at the next start, move or release.
     */
    public void setInstantSeeking(boolean seeking){
        instantSeeking = seeking;
    }

    /**
     * Disables the pause box when the player reports it cannot pause, and leaves its enabled state
     * untouched otherwise; it runs only on a show that follows a hidden state.
     * IncompatibleClassChangeError from the player call is printed instead of breaking show.
     */
    private void updatePauseButton() {
        try {
            if (pauseBox == null || player.canPause()) {
                return;
            }
            pauseBox.setEnabled(false);
        } catch (IncompatibleClassChangeError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads position, duration and buffer level from the player, scales them onto the 0–1000 bar
     * and writes both labels. Example: 30000 ms of 120000 ms gives 1000*30000/120000 = 250, and a
     * 40% buffer gives secondary progress 400. A duration of 0 or less leaves primary progress
     * untouched but still updates the labels. Returns the position in ms for the handler's
     * reschedule delay.
     */
    private long refreshProgress() {
        if (player == null) {
            return 0;
        }
        if (seeking) {
            return 0;
        }

        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Multiplying by 1000L first keeps the math in long and scales before the integer
                // division, so small fractions are not lost.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        // Cached for the seek listener, which computes target positions without asking the player.
        this.duration = duration;

        if (durationText != null) {
            durationText.setText(formatTime(this.duration));
        }
        if (positionText != null) {
            positionText.setText(formatTime(position));
        }
        return position;
    }

    /**
     * Drops the millisecond remainder and adds an hours field only when needed: 3725000 ms is 3725
     * s, giving 01:02:05, while 65000 ms gives 01:05. Locale.US keeps the digits ASCII on any
     * device locale.
     */
    private static String formatTime(long timeMs) {
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Any touch reopens the bar and resets its hide timer; returning true consumes the whole
     * gesture so it does not reach views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show();
        boolean handled = false;
        // Each VdsAgent branch runs only when isRightClass matches, and the handled flag skips
        // later branches once one has run, so at most one fires; the same pattern follows every
        // show() call below.
        if (VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) this);
        }

        return true;
    }

    /**
     * Shows the bar like a touch but returns false, leaving the trackball event to other handlers.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show();
        boolean handled = false;
        if (VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) this);
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Holds the repeat count for key-down events and -1 otherwise, so the check below reacts
        // only to the first down of a press, not to auto-repeat or release.
        int uniqueDown = event.getAction() == KeyEvent.ACTION_DOWN ? event.getRepeatCount() : -1;
        // Headset hook, play/pause and space toggle playback as a user action; their repeats and
        // key-ups drop to the final else branch and only show the bar.
        if (uniqueDown == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayback(true);
            show();
            boolean handled = false;
            if (VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) this);
            }
            if (pauseBox != null) {
                pauseBox.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // Stop only pauses; if nothing is playing it reaches the trailing return true and is
            // consumed without effect.
            if (player.isPlaying()) {
                player.pause();
                syncPauseCheckBox();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu hide the bar and are consumed here on both down and up.
            hide();
            return true;
        } else {
            // Every other key re-arms the 2 s hide timer before normal dispatch.
            show();
            boolean handled = false;
            if (VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) this);
            }
            return super.dispatchKeyEvent(event);
        }

        return true;
    }

    /**
     * Requires a player; the box is checked exactly when the player reports it is playing.
     */
    private void syncPauseCheckBox() {
        if (pauseBox == null) {
            return;
        }
        pauseBox.setChecked(player.isPlaying());
    }

    /**
     * Notifies speedListener, when one is set, before toggling playback, then re-arms the hide
     * timer.
     */
    private OnClickListener pauseClickListener = new OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            if(null != speedListener) {
                speedListener.onSpeedAdjust();
            }
            togglePlayback(true);
            show();
            boolean handled = false;
            if (VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) VideoControllerView.this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) VideoControllerView.this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) VideoControllerView.this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) VideoControllerView.this);
            }
        }
    };

    /**
     * Pauses if playing, otherwise starts, then syncs the box; byUser is recorded only on the
     * pause branch, and starting always clears pausedByUser.
     */
    private void togglePlayback(boolean byUser) {
        if (player.isPlaying()) {
            player.pause();
            pausedByUser = byUser;
        } else {
            player.start();
            pausedByUser = false;
        }
        syncPauseCheckBox();
    }
    /**
     * Checked sets left and right volume to 1 and unchecked to 0; nothing happens unless the
     * anchor is a PLVideoView.
     */
    private CompoundButton.OnCheckedChangeListener volumeChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            CodeInjectPluginAgent.onCheckedChanged(this, buttonView, isChecked);
            if (anchorView instanceof PLVideoView) {
                float volume = 0;
                if (isChecked) {
                    volume = 1;
                }
                ((PLVideoView) anchorView).setVolume(volume, volume);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Marks the drag, stretches the hide timeout to one hour so the bar stays up for the
            // whole drag, and cancels the pending refresh; with instant seeking the music stream
            // is muted so scrubbing is silent.
            seeking = true;
            show(3600000);
            handler.removeMessages(2);

            if(instantSeeking) {
                  audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Skips changes made by refreshProgress, so only user drags schedule seeks.
            if (!fromuser) {
                return;
            }
            // Example: a duration of 120000 ms at progress 250 gives 120000*250/1000 = 30000 ms.
            final long newposition = (duration * progress) / 1000;
            String time = formatTime(newposition);
            if(instantSeeking){
                // Each move cancels the previous pending seek and posts a new one 200 ms later, so
                // a fast drag seeks only once it pauses or ends.
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        player.seekTo(newposition);
                    }
                };
                handler.postDelayed(seekRunnable, 200);
            }
            if (positionText != null) {
                positionText.setText(time);
            }
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            CodeInjectPluginAgent.onStopTrackingTouch(this, bar);
            // Without instant seeking this is the only seek of the drag, to the release position.
            if(!instantSeeking) {
                player.seekTo((duration * bar.getProgress()) / 1000);
            }
            // Replaces the one-hour timeout set in onStartTrackingTouch with the normal 2 s one.
            show();
            boolean handled = false;
            if (VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) VideoControllerView.this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) VideoControllerView.this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) VideoControllerView.this);
                handled = true;
            }
            if (!handled && VdsAgent.isRightClass("com/mm/main/app/view/VideoControllerView", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) VideoControllerView.this);
            }

            // Drops the immediate refresh queued by show(), so the bar is next redrawn from the
            // player 1 s after release rather than at once.
            handler.removeMessages(2);

            // Unmutes even when instant seeking was off and nothing was muted.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

            // Cleared before the delayed refresh is queued, so that refresh is allowed to
            // reschedule itself.
            seeking = false;
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    };

    @Override
    public void setAnchorView(View view) {
        // Only the first anchor is kept; later calls, even with a different view, are ignored.
        if (anchorView == null) {
            anchorView = view;
        }
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        // The new player is queried at once to sync the pause box, so the argument must not be
        // null.
        this.player = player;
        syncPauseCheckBox();
    }

    @Override
    public void show() {
        // Shows with the default 2000 ms auto-hide.
        show(2000);
    }

    /**
     * The first block runs only when hidden: it restores system UI if the anchor is attached to a
     * window, focuses the pause box, checks pausability and makes the view visible. Every call
     * then resyncs the pause box, starts a refresh and, unless timeout is 0, replaces any pending
     * hide with one after timeout ms; a 0 timeout leaves an earlier hide in place.
     */
    @Override
    public void show(int timeout) {
        if (!showing) {
            if (anchorView != null) {
                if (anchorView.getWindowToken() != null) {
                    anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            if (pauseBox != null) {
                pauseBox.requestFocus();
            }
            updatePauseButton();

            setVisibility(View.VISIBLE);
            showing = true;
        }

        syncPauseCheckBox();
        handler.sendEmptyMessage(2);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1), timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        // Stops the refresh loop before hiding; showing is cleared even when setVisibility throws
        // the caught IllegalArgumentException, which is only logged.
        if (showing) {
            try {
                handler.removeMessages(2);
                setVisibility(View.GONE);
            } catch (IllegalArgumentException ex) {
                Log.d("PLMediaController", "MediaController already removed");
            }
            showing = false;
        }
    }



}
