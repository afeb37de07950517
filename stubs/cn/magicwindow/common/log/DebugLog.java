// Stand-in for the not-served marketing/deep-link SDK: its log.
package cn.magicwindow.common.log;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "MLink";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
