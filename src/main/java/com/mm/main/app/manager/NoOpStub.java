package com.mm.main.app.manager;

import com.mm.main.app.storage.AppLogger;

/**
 * Lifecycle trace of the screens: writes the tag to the app log.
 */
public final class NoOpStub {

    private NoOpStub() {
    }

    public static void log(String tag) {
        AppLogger.debug("Screen", tag);
    }
}
