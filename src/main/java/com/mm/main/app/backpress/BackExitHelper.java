/*
 * Implements a press-back-twice-to-exit rule for one activity. A first press sets a pending flag,
 * shows a reused hint toast and schedules a reset 2000 ms later on the main looper. A press that
 * arrives before the reset runs cancels it and finishes the activity.
 */
package com.mm.main.app.backpress;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.storefront.app.R;

public class BackExitHelper {
    private final Activity activity;
    private Toast exitToast;
    private Handler handler;
    private boolean exitPending;
    /**
     * Runs on the main thread after the delay; clearing the flag makes the next press start over
     * with a hint.
     */
    private Runnable resetExitTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
            if (exitToast != null) {
                exitToast.cancel();
            }
        }
    };

    public BackExitHelper(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    // A second back press within the delay finishes the activity; the first one only shows a hint.
    public void handleBackPress() {
        if (exitPending) {
            handler.removeCallbacks(resetExitTask);
            if (exitToast != null) {
                exitToast.cancel();
            }
            activity.finish();
            return;
        }

        exitPending = true;
        if (exitToast == null) {
            // Built once and kept, so later hints reshow the same toast instance that the reset
            // and exit paths cancel.
            exitToast = Toast.makeText(activity, activity.getString(R.string.double_click_exit), Toast.LENGTH_SHORT);
        }
        exitToast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(exitToast);
        }
        handler.postDelayed(resetExitTask, 2000);
    }
}
