// Stand-in for the not-served marketing/deep-link SDK: its activity and dialog helpers.
package cn.magicwindow.common.util;

import android.app.Activity;

public class Util {
    /** Whether the object is an activity that is finishing or gone. */
    public static boolean isDestroy(Object object) {
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** Closes the SDK's progress dialog; the stand-in never opens one. */
    public static void dismissDialog() {
    }
}
