package com.mm.main.app.library.terminalseekbar;

/**
 * How a terminal's mark is drawn: NONE keeps it still; BLINK_STILL makes it blink while the thumb
 * is away from it and keeps it still while the thumb rests on it.
 */
public enum TerminalAnimation {
    NONE,
    BLINK_STILL
}
