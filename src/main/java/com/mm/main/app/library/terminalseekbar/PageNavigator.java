package com.mm.main.app.library.terminalseekbar;

/**
 * Told by a {@link TerminalSeekBar} when the user lets its thumb go on a terminal.
 */
public interface PageNavigator {

    void onTerminalSelected(Terminal terminal);
}
