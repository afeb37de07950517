/*
 * Draws a 0 to 100 track, filled up to the thumb, with a coloured dot and optional label for each
 * terminal, and a round thumb on top. Touch positions become values through trackLeft and
 * trackWidth, the inverse of the xOf mapping used for drawing, so hit testing and drawing agree.
 * While the finger moves, each value is reported as transient. On release, the value snaps to the
 * first terminal within SNAP_DISTANCE, is reported as final, and that terminal is passed to the
 * PageNavigator. With BLINK_STILL, onDraw keeps asking for redraws while any mark blinks.
 */
package com.mm.main.app.library.terminalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal seek bar from 0 to 100 with marked points (terminals). A thumb let go near a
 * terminal snaps onto it.
 */
public class TerminalSeekBar extends View {

    private static final int MAX = 100;
    /** How close, in progress units, a released thumb must be to a terminal to snap onto it. */
    private static final int SNAP_DISTANCE = 3;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint terminalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Multiplies every size given in dp.
     */
    private final float density;

    private final List<Terminal> terminals = new ArrayList<>();
    private TerminalAnimation terminalAnimation = TerminalAnimation.NONE;
    private PageNavigator terminalChangedListener;
    private SeekBarChangeListener seekBarValueChangedListener;
    /**
     * Always within 0 to MAX: setProgress clamps, and touches pass through valueAt, which clamps.
     */
    private int progress;

    public TerminalSeekBar(Context context) {
        this(context, null);
    }

    public TerminalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.DKGRAY);
        progressPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTerminals(List<Terminal> terminals) {
        this.terminals.clear();
        // Copies the entries, so later changes to the caller's list do not reach the bar; null is
        // not accepted.
        this.terminals.addAll(terminals);
        invalidate();
    }

    public void setTerminalAnimation(TerminalAnimation animation) {
        terminalAnimation = animation;
        invalidate();
    }

    public void setTerminalChangedListener(PageNavigator listener) {
        terminalChangedListener = listener;
    }

    public void setSeekBarValueChangedListener(SeekBarChangeListener listener) {
        seekBarValueChangedListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Moves the thumb; the value listener hears it as a transient value. */
    public void setProgress(int value) {
        // 120 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
        if (seekBarValueChangedListener != null) {
            seekBarValueChangedListener.onSeekValueChanged(progress, true);
        }
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        // The track is inset by the thumb's radius, so the thumb at 0 or 100 stays inside the
        // padding.
        return getPaddingLeft() + thumbRadius();
    }

    private float trackWidth() {
        // At least 1, so valueAt never divides by zero before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius());
    }

    private float xOf(int value) {
        // Padding 0, width 300 px and density 2 give radius 16, trackLeft 16 and trackWidth 268;
        // value 50 maps to 16 + 134 = 150.
        return trackLeft() + trackWidth() * value / MAX;
    }

    private int valueAt(float x) {
        // The inverse of xOf, rounded: x 150 gives 134*100/268 = 50. Touches beyond the ends are
        // clamped.
        int value = Math.round((x - trackLeft()) * MAX / trackWidth());
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is a 14 dp label band plus the thumb's diameter, plus padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * thumbRadius() + 14 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track runs below the label band, one thumb radius down, so the thumb clears the
        // labels.
        float cy = getPaddingTop() + 14 * density + thumbRadius();
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, trackPaint);
        canvas.drawLine(trackLeft(), cy, xOf(progress), cy, progressPaint);
        boolean blinking = false;
        for (Terminal terminal : terminals) {
            float x = xOf(terminal.getProgress());
            // Only an exact match counts as resting on the terminal.
            boolean onTerminal = terminal.getProgress() == progress;
            boolean shown = true;
            if (terminalAnimation == TerminalAnimation.BLINK_STILL && !onTerminal && terminal.getBlinkDuration() > 0) {
                // The mark is shown and hidden in turns, each lasting blinkDuration ms. With 500,
                // uptime 1200 gives 2, which is even, so the mark is shown.
                shown = (SystemClock.uptimeMillis() / terminal.getBlinkDuration()) % 2 == 0;
                blinking = true;
            }
            if (shown) {
                terminalPaint.setColor(terminal.getColor());
                canvas.drawCircle(x, cy, 3 * density, terminalPaint);
            }
            if (terminal.getText() != null && !terminal.getText().isEmpty()) {
                canvas.drawText(terminal.getText(), x, getPaddingTop() + 10 * density, textPaint);
            }
        }
        canvas.drawCircle(xOf(progress), cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(xOf(progress), cy, thumbRadius() / 2, progressPaint);
        if (blinking) {
            // Redraws every 100 ms only while a mark blinks; once none does, the redraws stop.
            postInvalidateDelayed(100);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors from taking the drag once the thumb is touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                release(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still settles at the current value, with snapping and a
                // final report.
                release(progress);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int value, boolean transientValue) {
        progress = value;
        invalidate();
        if (seekBarValueChangedListener != null) {
            seekBarValueChangedListener.onSeekValueChanged(progress, transientValue);
        }
    }

    /** The user let the thumb go at the value: snaps it onto a terminal nearby. */
    private void release(int value) {
        Terminal selected = null;
        for (Terminal terminal : terminals) {
            // The first terminal in list order within range wins, not the nearest. With terminals
            // 48 then 50 and a release at 51, 48 is chosen.
            if (Math.abs(terminal.getProgress() - value) <= SNAP_DISTANCE) {
                selected = terminal;
                value = terminal.getProgress();
                break;
            }
        }
        // Reported as final even when no terminal was chosen.
        moveThumb(value, false);
        if (selected != null && terminalChangedListener != null) {
            terminalChangedListener.onTerminalSelected(selected);
        }
    }
}
