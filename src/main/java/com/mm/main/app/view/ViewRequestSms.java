/*
 * SMS request label with a cooldown: startCountdown disables the label and shows the seconds left
 * on each one-second tick, and when the timer ends resetButton re-enables it and restores its
 * text. The counting flag blocks a second countdown until resetButton or cancelCountdown clears
 * it, and callers hear of the start and the natural finish through Callback.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ViewRequestSms extends LinearLayout {

    protected Unbinder unbinder;

    @BindView(R.id.tvRequestSms) TextView tvRequestSms;

    private CountDownTimer countDownTimer;
    /**
     * True from startCountdown until resetButton; while true, startCountdown returns without
     * touching the timer or the callback.
     */
    private boolean counting = false;

    public interface Callback {
        void onCountdownStarted();
        void onCountdownFinished();
    }

    public ViewRequestSms(Context context) {
        super(context);
        initViews();
    }

    public ViewRequestSms(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ViewRequestSms(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_request_sms, this);
        unbinder = ButterKnife.bind(this);
    }

    public void startCountdown(int sec, final Callback callback) {
        if (counting) {
            return;
        }

        // Runs one second longer than sec and subtracts 1 when displaying: a tick with 45000 ms
        // left shows (44). callback must be non-null, since onCountdownStarted and
        // onCountdownFinished are called on it directly.
        countDownTimer = new CountDownTimer((sec + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String suffix = getResources().getString(R.string.LB_CA_SR_REQUEST_VERCODE_SENT_2);
                updateCountdownText(millisUntilFinished / 1000 - 1, suffix);
                // Disabled on every tick so a tap cannot request again mid-countdown.
                tvRequestSms.setEnabled(false);
            }

            @Override
            public void onFinish() {
                resetButton();
                callback.onCountdownFinished();
            }
        };
        countDownTimer.start();
        counting = true;

        callback.onCountdownStarted();
    }

    public void resetButton() {
        if (tvRequestSms == null) {
            return;
        }
        tvRequestSms.setEnabled(true);
        counting = false;
        tvRequestSms.setText(getContext().getString(R.string.LB_CA_SR_REQUEST_VERCODE));
    }

    private void updateCountdownText(long sec, String suffix) {
        if (tvRequestSms == null) {
            return;
        }
        tvRequestSms.setText(String.format("%s%s%s%s", "(", sec, ")", suffix));
    }

    /**
     * Resets the label first, then cancels the timer so onFinish does not run; the callback is not
     * told that the countdown ended.
     */
    public void cancelCountdown() {
        resetButton();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
