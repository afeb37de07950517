package com.mm.main.app.library.terminalseekbar;

/**
 * A marked point on a {@link TerminalSeekBar}: where it sits (0 to 100), its colour and label,
 * and the blink period of its mark in milliseconds.
 */
public class Terminal {

    private final int progress;
    private final int color;
    private final String text;
    private final int blinkDuration;

    public Terminal(int progress, int color, String text, int blinkDuration) {
        this.progress = progress;
        this.color = color;
        this.text = text;
        this.blinkDuration = blinkDuration;
    }

    public int getProgress() {
        return progress;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getBlinkDuration() {
        return blinkDuration;
    }
}
