/*
 * Tracks the app's open activities and whether it has gone to the background, through a single
 * lazily built instance registered for activity lifecycle and component callbacks. init must run
 * once with the Application before other calls rely on it; it counts launches in shared
 * preferences and hooks up the callbacks. Created activities are pushed on a stack whose top is
 * the current activity, and destroyed ones are removed. Each pause posts a delayed check that
 * marks the app as backgrounded, or kills the process if a kill is pending, and any resume cancels
 * that check.
 */
package com.mm.core.foundation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import java.util.List;
import java.util.Stack;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    public interface ActivityListener {
    }

    private static long startTimes;
    private static Application app;
    /**
     * Runs 3 seconds after the latest pause unless a resume removed it first. It returns early if
     * the static field no longer refers to this runnable.
     */
    private static Runnable backgroundCheck = new Runnable() {
        @Override
        public void run() {
            if (backgroundCheck == null || backgroundCheck != this)
                return;
            if (getInstance().killPending) {
                killApp();
            } else {
                getInstance().background = true;
                getInstance().paused = true;
            }
            if (ActivityTracker.getCurrentActivity() != null) {
                Logger.debug("current activity " + ActivityTracker.getCurrentActivity().getClass().getSimpleName() + ":" + ActivityTracker.getCurrentActivity().hashCode() + " at " + (getInstance().background ? "background" : "front"));
            } else {
                Logger.debug("current activity " + null + ":" + 0 + " at " + (getInstance().background ? "background" : "front"));

            }
        }
    };

    /**
     * The holder class gives a lazily created singleton, and the class loader makes its creation
     * thread-safe.
     */
    private static class Holder {
        private final static ActivityTracker INSTANCE = new ActivityTracker();
    }

    /**
     * Once an application is set, later calls are ignored. The stored launch count goes up by one
     * on the first call in each process: a stored 4 becomes 5 and is written back asynchronously
     * with apply.
     */
    public static void init(Application application) {
        if (app != null) {
            return;
        }
        if (application == null) {
            throw new RuntimeException("You can't set the application to null at app launching");
        }
        app = application;
        SharedPreferences pref = application.getSharedPreferences("android.app.preferences", Context.MODE_PRIVATE);
        startTimes = pref.getLong(".app.start.times", 0L) + 1;
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(".app.start.times", startTimes);
        editor.apply();
        application.registerActivityLifecycleCallbacks(getInstance());
        application.registerComponentCallbacks(getInstance());
        BroadcastRegistry.getInstance().init(application);
    }

    public static final ActivityTracker getInstance() {
        return Holder.INSTANCE;
    }

    // Whether this process is the app's main process; assumed true when it can't be determined.
    public static boolean isMainProcess() {
        int pid = Process.myPid();
        if (app != null) {
            ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
                if (procInfos != null) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                        if (procInfo.pid == pid) {
                            return AppContext.getPackageName().equals(procInfo.processName);
                        }
                    }
                }
            }
        }
        return true;
    }

    public static void setListener(ActivityListener listener) {
        getInstance().listener = listener;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Application> T getApplication() {
        return (T) app;
    }

    public static void killApp() {
        getInstance().killProcess();
    }

    public static Activity getCurrentActivity() {
        return getInstance().getTopActivity();
    }

    public static void finishActivity(Activity activity) {
        getInstance().removeActivity(activity);
    }

    private boolean paused = false;
    private volatile boolean alive = false;
    private int count = 0;
    private boolean background = false;
    private boolean killPending = false;
    private Stack<Activity> activities = new Stack<>();
    private ActivityListener listener = null;

    /**
     * Sets every state flag to its dead or backgrounded value, then kills this process; if that
     * call throws, System.exit(0) ends the VM instead.
     */
    private void killProcess() {
        killPending = true;
        background = true;
        paused = true;
        alive = false;
        try {
            Process.killProcess(Process.myPid());
        } catch (Throwable e) {
            System.exit(0);
        }
    }

    /**
     * Replaces any pending check with a new one 3 seconds out, so a burst of pauses leads to a
     * single check. Passing true also marks a kill as pending, and the check then carries it out
     * instead of just flagging the background.
     */
    private void scheduleBackgroundCheck(boolean instantly) {
        if (instantly && !killPending)
            killPending = instantly;
        TaskScheduler.getInstance().removeCallbacks(backgroundCheck);
        TaskScheduler.getInstance().postDelayed(backgroundCheck, 3000L);
    }

    /**
     * Clears the background flag but leaves paused as it was.
     */
    private void cancelBackgroundCheck() {
        TaskScheduler.getInstance().removeCallbacks(backgroundCheck);
        background = false;
    }

    private ActivityTracker() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Duplicates are skipped. Past 15 entries, the activity at index 1 is finished and dropped
     * while the bottom one is kept, so adding a 16th trims the stack back to 15.
     */
    private void addActivity(Activity activity) {
        if (activities.contains(activity))
            return;
        activities.add(activity);
        Logger.debug("add activity " + activity.getClass().getSimpleName() + ":" + activity.hashCode());
        if (activities.size() > 15) {
            Activity item = activities.get(1);
            if (item != activity) {
                finishActivity(item);
            }
        }
    }

    private Activity getTopActivity() {
        return activities != null && (activities.size() > 0) ? activities.lastElement() : null;
    }

    /**
     * Only tracked activities are finished, so a second call, or a call for an activity never seen
     * in onActivityCreated, does nothing.
     */
    private void removeActivity(Activity activity) {
        if (activity == null) return;
        if (activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
            Logger.debug("remove activity " + activity.getClass().getSimpleName() + ":" + activity.hashCode());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        cancelBackgroundCheck();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        scheduleBackgroundCheck(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Removal goes through removeActivity, which also calls finish on the activity already being
     * destroyed.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
