// Stand-in for the not-served marketing/deep-link SDK: ad impressions are only logged in the app, nothing is sent.
package cn.magicwindow;

import cn.magicwindow.common.log.DebugLog;

public class AdManager {
    public static void trackImpression(String key) {
        DebugLog.debug("impression " + key);
    }
}
