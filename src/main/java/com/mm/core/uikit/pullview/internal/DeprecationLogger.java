package com.mm.core.uikit.pullview.internal;

import android.util.Log;

public final class DeprecationLogger {

    private DeprecationLogger() {
    }

    /**
     * Warns that a layout still uses an attribute under its old name.
     */
    public static void warnRenamed(String oldName, String newName) {
        Log.w("PullToRefresh", "You're using the deprecated " + oldName + " attr, please switch over to " + newName);
    }
}
