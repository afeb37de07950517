package com.mm.main.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mm.storefront.app.R;

/**
 * The "send the code again" button of the SMS code screen. Once started it is disabled and shows
 * the seconds left, e.g. "(59)" and the sent text; when the time is up it is enabled again and
 * shows the request text.
 */
public class CountDownCodeTextView extends TextView {

    private long countDown = 60000L;
    private CountDownTimer timer;

    public CountDownCodeTextView(Context context) {
        super(context);
    }

    public CountDownCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The waiting time in milliseconds; takes effect at the next start(). */
    public void setCountDown(long millis) {
        countDown = millis;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        showSecondsLeft(countDown);
        timer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSecondsLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(R.string.LB_CA_SR_REQUEST_VERCODE);
            }
        };
        timer.start();
    }

    private void showSecondsLeft(long millis) {
        setText("(" + (millis + 999) / 1000 + ")" + getResources().getString(R.string.LB_CA_SR_REQUEST_VERCODE_SENT_2));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
