// Stand-in for the not-served marketing/deep-link SDK: float-view clicks are only logged in the app.
package cn.magicwindow;

import cn.magicwindow.common.log.DebugLog;

public class FloatViewTracker {
    public static void track(String event) {
        DebugLog.debug("float view " + event);
    }
}
