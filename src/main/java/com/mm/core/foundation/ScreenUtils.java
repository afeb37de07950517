/*
 * Screen helpers built on the Application held by ActivityTracker: a cached screen width,
 * density-based dp/px conversion, and a soft keyboard toggle.
 */
package com.mm.core.foundation;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {

    private static Point screenSize;

    /**
     * The size is measured once from the default display and reused afterwards. The unlocked read
     * skips the lock only when a positive width is cached, and the recheck under the lock keeps
     * two threads from both measuring.
     */
    public static int getScreenWidth() {
        if (screenSize != null && screenSize.x > 0)
            return screenSize.x;
        synchronized (ScreenUtils.class) {
            if (screenSize != null)
                return screenSize.x;
            WindowManager wm = (WindowManager) ActivityTracker.getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            return screenSize.x;
        }
    }

    public static int dp2px(float dp) {
        float scale = ActivityTracker.getApplication().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating in order to round: 10.3dp at density 2.0 gives 20.6 + 0.5 =
        // 21.1, so 21px.
        return (int) (dp * scale + 0.5f);
    }

    public static int px2dp(float px) {
        float scale = ActivityTracker.getApplication().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static boolean toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles only while an input method is active and accepting text, and returns whether
            // a toggle was requested.
            if (imm.isAcceptingText() && imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }
}
