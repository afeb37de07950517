// Stand-in for the not-served Crosswalk SDK: the Crosswalk runtime is not available here, so initialisation fails.
package org.xwalk.core;

import android.app.Activity;

/**
 * Unlike Crosswalk, this reports started and then failed before it returns, so a later cancelInit
 * always returns false.
 */
public class XWalkInitializer {
    public interface XWalkInitListener {
        void onXWalkInitStarted();

        void onXWalkInitCancelled();

        void onXWalkInitFailed();

        void onXWalkInitCompleted();
    }

    private final XWalkInitListener listener;
    private boolean initializing;

    public XWalkInitializer(XWalkInitListener listener, Activity activity) {
        this.listener = listener;
    }

    public boolean initAsync() {
        if (initializing) {
            return false;
        }
        initializing = true;
        listener.onXWalkInitStarted();
        initializing = false;
        listener.onXWalkInitFailed();
        return true;
    }

    public boolean cancelInit() {
        if (!initializing) {
            return false;
        }
        initializing = false;
        listener.onXWalkInitCancelled();
        return true;
    }

    public boolean isXWalkReady() {
        return false;
    }
}
