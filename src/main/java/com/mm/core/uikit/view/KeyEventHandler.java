package com.mm.core.uikit.view;

import android.view.KeyEvent;

/**
 * UI control key event handler
 */
public interface KeyEventHandler {

    /**
     * Lets an object supply a KeyEventHandler rather than implement one itself.
     */
    interface KeyHandlerProvider {
        KeyEventHandler getKeyHandler();
    }

    /**
     * React to key event
     * @return whether the event was handled
     */
    boolean onKeyEvent(int keyCode, KeyEvent event);
 }
