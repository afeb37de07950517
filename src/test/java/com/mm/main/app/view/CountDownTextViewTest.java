/*
 * Drives CountDownTextView and CountDownCodeTextView on Robolectric's paused main looper. advance
 * moves its clock forward, so ticks run without real waiting. Each test sets a count-down in
 * milliseconds, calls start(), then reads the text after each advance: days appear only when a day
 * or more remains, and the code button stays disabled until its count ends.
 */
package com.mm.main.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mm.storefront.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void advance(long millis) {
        // idleFor moves the looper clock forward and runs every message due by then; advance(0)
        // runs only what is already due, such as work start() has posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theSaleCountDownShowsDaysThenHoursMinutesAndSeconds() {
        CountDownTextView view = new CountDownTextView(context);
        // ((24 + 1) * 60 + 1) minutes is 1501 minutes, or 90,060,000 ms, and adding 1,000 ms gives
        // 25 h 1 min 1 s, shown as 1d 01:01:01.
        view.setCountDown(((24 + 1) * 60 + 1) * 60_000L + 1_000L);

        view.start();
        advance(0);
        assertEquals("1d 01:01:01", view.getText().toString());

        advance(1_000);
        assertEquals("1d 01:01:00", view.getText().toString());
    }

    @Test
    public void underADayTheCountDownShowsHoursMinutesAndSecondsAndEndsAtZero() {
        CountDownTextView view = new CountDownTextView(context);
        view.setCountDown(3_661_000L);

        view.start();
        advance(0);
        assertEquals("1:01:01", view.getText().toString());

        // Advancing past the whole 3,661,000 ms leaves the text at 0:00:00 rather than going below
        // zero.
        advance(3_662_000L);
        assertEquals("0:00:00", view.getText().toString());
    }

    @Test
    public void theResendButtonWaitsOutTheCountDownThenAsksAgain() {
        CountDownCodeTextView button = new CountDownCodeTextView(context);
        String sent = context.getString(R.string.LB_CA_SR_REQUEST_VERCODE_SENT_2);
        button.setCountDown(60_000L);

        button.start();
        advance(0);
        assertFalse(button.isEnabled());
        // The seconds left stand in brackets before the sent label; once the minute is over the
        // button is enabled again and shows the request label.
        assertEquals("(60)" + sent, button.getText().toString());

        advance(1_000);
        assertEquals("(59)" + sent, button.getText().toString());

        advance(60_000);
        assertTrue(button.isEnabled());
        assertEquals(context.getString(R.string.LB_CA_SR_REQUEST_VERCODE), button.getText().toString());
    }
}
