/*
 * A press-and-hold record button. Pressing inside the button square starts a session. Releasing
 * sends it, releasing after a vertical swipe out of the view discards it, and a cancel also
 * discards it. A single-thread scheduler fires once a second and posts each tick to the main
 * thread. Each tick advances the counter, timer text and progress bar, blinks the timer from 50
 * seconds and sends automatically at 60. The owner gets the lifecycle through RecordListener, and
 * setAmplitude feeds the pulsing circle. The listener and activity are used by the touch handling,
 * so they are expected to be set before touches arrive.
 */
package com.mm.main.app.library.recordAudio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.storefront.app.R;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MMRecordView extends RelativeLayout {

    /**
     * Send and discard both carry the whole seconds counted when the session stopped.
     */
    public interface RecordListener {
        void onRecordStart();
        void onSwipeOutside();
        void onSwipeBackIn();
        void onRecordSend(int elapsed);
        void onRecordDiscard(int elapsed);
    }

    private RecordListener recordEvent;

    private ImageView recordOnImage;
    private ImageView recordOffImage;
    private TextView timerText;
    private ProgressBar timerProgress;
    private VisualizerCircle visualizer;
    /**
     * Records whether the finger was last within the view's vertical bounds; it picks send or
     * discard on release and makes each swipe callback fire once per crossing.
     */
    private boolean touchInside = true;

    private int elapsedSeconds;
    /**
     * Guards stopRecording so a second stop reports nothing: after the 60-second auto-send, the
     * later ACTION_UP finds this false and does nothing.
     */
    private boolean recording = false;
    /**
     * One thread runs tickTask; tickFuture keeps the current schedule so a new start or a stop can
     * cancel it.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture<?> tickFuture = null;

    private Activity activity;

    public void setRecordEvent(RecordListener event) {
        this.recordEvent = event;
    }
    public void setActivity(Activity activity) { this.activity = activity; }

    public MMRecordView(Context context) {
        super(context);
        initViews();
    }

    public MMRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MMRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The touch listener sits on the inflated inner parentView, so event coordinates are relative
     * to that child.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_record, this);
        RelativeLayout parentView = findViewById(R.id.parentView);
        parentView.setOnTouchListener(touchListener);
        recordOnImage = findViewById(R.id.imgRecordOn);
        recordOffImage = findViewById(R.id.imgRecordOff);
        timerText = findViewById(R.id.tvTimer);
        timerProgress = findViewById(R.id.progressbarTimer);
        visualizer = findViewById(R.id.visualizerView);
        // The tick thread ends once idle, so a view that has recorded keeps no thread alive.
        scheduler.setKeepAliveTime(1, TimeUnit.SECONDS);
        scheduler.allowCoreThreadTimeOut(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling also greys the idle image, and the touch listener ignores every event while
        // disabled.
        super.setEnabled(enabled);
        recordOffImage.setImageResource(enabled ? R.drawable.chat_record : R.drawable.chat_record_gray);
    }

    /**
     * Runs on the scheduler thread and posts its work to the main looper, because the views may
     * only be changed there. Ticks 50 through 59 each start a one-second fade. Tick 60 stops and
     * sends with 60, and it does not blink.
     */
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                elapsedSeconds++;
                timerText.setText(String.format("%s%s", elapsedSeconds, "\u201d"));
                timerProgress.setProgress(elapsedSeconds);
                if (elapsedSeconds == 60) {
                    stopRecording(true);
                }
                if (elapsedSeconds >= 50 && elapsedSeconds < 60) {
                    startBlinkAnimation();
                }
            });
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Every branch returns true, so the view keeps receiving the rest of the gesture.
            if (!isEnabled()) {
                return true;
            }
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only allow start recording if press on the button.
                    if (x >= getHeight() || y >= getHeight()) {
                        // The button is taken as the height-by-height square at the top left; with
                        // a height of 100, a press at x 120 returns here without starting.
                        return true;
                    }
                    touchInside = true;
                    startRecording();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    stopRecording(false);
                    return true;
                case MotionEvent.ACTION_UP:
                    // Sends if the finger ended inside, otherwise discards.
                    stopRecording(touchInside);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Only vertical exit counts. With a height of 100, y of -5 or 101 is outside,
                    // while any x, even beyond the width, keeps touchInside.
                    if (y < 0 || y > getHeight()) {
                        // Swiped outside the view, the record is discarded on release.
                        if (touchInside) {
                            recordEvent.onSwipeOutside();
                        }
                        touchInside = false;
                    } else {
                        if (!touchInside) {
                            recordEvent.onSwipeBackIn();
                        }
                        touchInside = true;
                    }
                    return true;
            }
            return true;
        }
    };

    private void startRecording() {
        // On Android M and later without the microphone permission, this press only requests it
        // and starts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1000);
        } else {
            recording = true;
            updateRecordingUi(recording);
            recordEvent.onRecordStart();
            // Removes and cancels any earlier tick series before scheduling, so only one series
            // advances the counter.
            scheduler.remove(tickTask);
            scheduler.purge();
            if (tickFuture != null) {
                tickFuture.cancel(true);
            }
            // The first tick comes after one second, so the timer reads 1 at one second.
            tickFuture = scheduler.scheduleAtFixedRate(tickTask, 1000, 1000, TimeUnit.MILLISECONDS);
            elapsedSeconds = 0;
            timerText.setText(String.format("%s%s", elapsedSeconds, "\u201d"));
            timerProgress.setProgress(elapsedSeconds);
            visualizer.reset();
        }
    }

    /**
     * Public so the owner can end a session; it does nothing when no session is running. The timer
     * text keeps its last value but is hidden.
     */
    public void stopRecording(boolean send) {
        if (recording) {
            updateRecordingUi(false);
            if (send) {
                recordEvent.onRecordSend(elapsedSeconds);
            } else {
                recordEvent.onRecordDiscard(elapsedSeconds);
            }
            scheduler.remove(tickTask);
            scheduler.purge();
            if (tickFuture != null) {
                tickFuture.cancel(true);
            }
            timerProgress.setProgress(0);
            recording = false;
        }
    }

    /**
     * The two images switch with INVISIBLE, so each keeps its layout space, while the timer, bar
     * and circle are removed with GONE.
     */
    private void updateRecordingUi(boolean isRecording) {
        if (isRecording) {
            timerText.setVisibility(View.VISIBLE);
            timerProgress.setVisibility(View.VISIBLE);
            visualizer.setVisibility(View.VISIBLE);
            recordOnImage.setVisibility(View.VISIBLE);
            recordOffImage.setVisibility(View.INVISIBLE);
        } else {
            timerText.setVisibility(View.GONE);
            timerProgress.setVisibility(View.GONE);
            visualizer.setVisibility(View.GONE);
            recordOnImage.setVisibility(View.INVISIBLE);
            recordOffImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The value only gates the call: each positive amplitude advances the circle by one step, and
     * zero or negative values are ignored.
     */
    public void setAmplitude(double amplitude) {
        if (amplitude > 0) {
            visualizer.pulse(amplitude);
        }
    }

    private void startBlinkAnimation() {
        // Fades the timer from opaque to clear over one second; without fillAfter it snaps back to
        // opaque when the fade ends.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setStartOffset(0);
        timerText.startAnimation(anim);
    }
}
