package com.mm.main.app.library.terminalseekbar;

/**
 * Told by a {@link TerminalSeekBar} of its value (0 to 100).
 */
public interface SeekBarChangeListener {

    /**
     * @param transientValue true while the user is still dragging and when the value was set in
     *                       code; false once the user lets the thumb go, i.e. for a value the user
     *                       chose.
     */
    void onSeekValueChanged(int value, boolean transientValue);
}
