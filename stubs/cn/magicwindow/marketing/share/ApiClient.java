// Stand-in for the not-served marketing/deep-link SDK: its share service is not available here, so a share only logs.
package cn.magicwindow.marketing.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import cn.magicwindow.marketing.share.domain.ShareData;

public class ApiClient {
    /** The share channel last chosen. */
    public static String shareMedia;

    public static long getFreeMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.availMem;
    }

    public static void share(Activity activity, String media, ShareData data) {
        Log.w("BMShare", "share to " + media + " is not available here");
    }
}
