package com.mm.main.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left of a count-down, as "H:MM:SS", with the days in front ("2d 03:04:05") while
 * a day or more is left. Ticks each second; shows "0:00:00" when done.
 */
public class CountDownTextView extends TextView {

    private long countDown;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The time to count down, in milliseconds; takes effect at the next start(). */
    public void setCountDown(long millis) {
        countDown = millis;
    }

    /** Starts counting down from the set time, replacing a count-down already running. */
    public void start() {
        cancel();
        setText(format(countDown));
        timer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                setText(format(0));
                timer = null;
            }
        };
        timer.start();
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (days > 0) {
            return String.format(Locale.US, "%dd %02d:%02d:%02d", days, hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
