/*
 * Drives the asynchronous start-up of the XWalk runtime and, when start-up fails, a download of
 * the runtime, logging each step. tryInit creates one loader and starts its XWalkInitializer. The
 * init and update callbacks store an outcome in DiskCache documents: 1 after a successful init
 * with no completed update, 2 once an update has completed. They also set the static ready flag
 * and call release, which drops the loader so a later tryInit starts afresh. The browser type, 1
 * or 2, is stored alongside it and can change only once the runtime is ready.
 */
package com.mm.core.uikit.theme;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.mm.core.foundation.ActivityTracker;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.DiskCache;
import com.mm.core.foundation.Logger;

import org.xwalk.core.XWalkInitializer;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkUpdater;

/**
 * Release the instance when action over.
 * So when tryInit again, it create a instance.
 */
public class XWalkLoader implements XWalkInitializer.XWalkInitListener
        , XWalkUpdater.XWalkBackgroundUpdateListener {

    /**
     * Set only by onXWalkInitCompleted and never reset, so once it is true every later tryInit
     * returns at once.
     */
    private static boolean isReady = false;

    private static XWalkLoader instance;

    private Activity activity;

    XWalkInitializer xWalkInitializer;
    XWalkUpdater updater;

    /**
     * Counts init failures of this loader only; a new loader created after release starts again at
     * zero.
     */
    private int initFailCount = 0;

    /**
     * Holds the flag from the latest tryInit call, even one that returned early, and is read when
     * init fails.
     */
    private static boolean updateEnabled = true;

    private static int browserType = 1;

    private static boolean isInitialized() {
        return isReady;
    }

    public static int getBrowserType() {
        return browserType;
    }

    public static boolean isXWalkReady() {
        return isReady;
    }

    /**
     * XWalk 初始化成功后才可以进行设置
     */
    public static boolean trySetBrowserType(int browserType) {
        // Example: trySetBrowserType(2) before init completes, or trySetBrowserType(3) at any
        // time, returns false and changes neither the field nor the disk.
        boolean isSuccessSetValue = false;
        if (isXWalkReady()) {
            if (browserType == 1 || browserType == 2) {
                XWalkLoader.browserType = browserType;
                saveBrowserType(browserType);
                isSuccessSetValue = true;
            }
        }
        return isSuccessSetValue;
    }

    public static void tryInit(boolean enableUpdate, Activity activity) {
        XWalkLoader.updateEnabled = enableUpdate;
        if (isInitialized()) return; // init success
        // A stored result skips init: result 1 does so only when updates are off, and result 2
        // only when they are on. For example, result 1 with enableUpdate true goes on to init.
        if (!enableUpdate && getInitResult() == 1) return; // init success before.
        if (enableUpdate && getInitResult() == 2) return;

        // An existing loader is reused and its initializer started again, rather than a second
        // loader being made.
        if (instance == null) {
            synchronized (XWalkLoader.class) {
                if (instance == null) {
                    instance = create(activity);
                }
            }
        }
        Logger.info("tryInitXWalk 继续");
        instance.startInitAsync();

    }

    public static void release() {
        synchronized (XWalkLoader.class) {
            // Init is cancelled only when the loader has an activity and an initializer, but the
            // instance is cleared in every case.
            if (instance != null && instance.activity != null) {
                if (instance.xWalkInitializer != null) {
                    instance.xWalkInitializer.cancelInit();
                }
            }
            instance = null;
        }
    }

    @NonNull
    private static XWalkLoader create(Activity activity) {
        if (activity == null) {
            ActivityTracker.getInstance();
            activity = ActivityTracker.getCurrentActivity();
        }
        return new XWalkLoader(activity);
    }

    private XWalkLoader(Activity activity) {
        this.activity = activity;
        xWalkInitializer = new XWalkInitializer(this, activity);
    }

    public static void saveInitResult(int result) {
        DiskCache.getDocuments().write("initXWalkResult", String.valueOf(result).getBytes());
    }

    public static int getInitResult() {
        int result = 0;
        byte[] value = DiskCache.getDocuments().read("initXWalkResult");
        if (value != null) {
            // Values are stored as decimal text; a missing key reads as 0, and a value that is not
            // a number makes parseInt throw NumberFormatException.
            result = Integer.parseInt(new String(value));
        }
        return result;
    }

    public static void saveBrowserType(int type) {
        DiskCache.getDocuments().write("k_browser_type", String.valueOf(type).getBytes());
    }

    public static int getSavedBrowserType() {
        int result = 0;
        byte[] value = DiskCache.getDocuments().read("k_browser_type");
        if (value != null) {
            result = Integer.parseInt(new String(value));
        }
        return result;
    }

    private void startInitAsync() {
        try {
            xWalkInitializer.initAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onXWalkUpdateStarted() {
        Logger.info("onXWalkUpdateStarted");
    }

    @Override
    public void onXWalkUpdateProgress(int i) {
        Logger.info("onXWalkUpdateProgress = " + i);
    }

    @Override
    public void onXWalkUpdateCancelled() {
        Logger.info("onXWalkUpdateCancelled");
    }

    @Override
    public void onXWalkUpdateFailed() {
        Logger.info("onXWalkUpdateFailed");
        release();
    }

    @Override
    public void onXWalkUpdateCompleted() {
        Logger.info("onXWalkUpdateCompleted");
        // Storing 2 before init runs again means onXWalkInitCompleted keeps 2 instead of writing
        // 1.
        saveInitResult(2);
        try {
            xWalkInitializer.initAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onXWalkInitStarted() {
        Logger.info("onXWalkInitStarted");
    }

    @Override
    public void onXWalkInitCancelled() {
        Logger.info("onXWalkInitCancelled");
    }

    @Override
    public void onXWalkInitFailed() {
        Logger.info("onXWalkInitFailed");
        initFailCount++;
        // The second failure of the same loader releases it without another update attempt.
        if (initFailCount >= 2) {
            release();
            return;
        }
        // An update is tried only when no result is stored and updates are enabled; with result 1
        // or 2, a first failure does nothing more.
        if (getInitResult() == 0) {
            if (!updateEnabled) {
                return;
            }
            if (updater == null) {
                updater = new XWalkUpdater(this, activity);
            }
            try {
                updater.updateXWalkRuntime();
            } catch (RuntimeException e) {
                // Retry with the configured runtime APK URL
                updater.setXWalkApkUrl(AppContext.getMetaData("xwalk_apk_url"));
                try {
                    // A failure of this retry is printed along with the first one, and nothing
                    // further is attempted.
                    updater.updateXWalkRuntime();
                } catch (RuntimeException retryError) {
                    retryError.printStackTrace();
                }
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onXWalkInitCompleted() {
        Logger.info("xwalk 初始化成功");
        isReady = true;

        int type = getSavedBrowserType();
        // A saved type of 0 (nothing stored) or 2 becomes 2, which trySetBrowserType also writes
        // to disk, while a saved 1 leaves the field at its default of 1. isReady is set first, so
        // that this call succeeds.
        if (type == 0 || type == 2) {
            trySetBrowserType(2);
        }
        if (getInitResult() != 2) {
            saveInitResult(1);
        }
        enableWebPreferences();
        release();
    }

    private static void enableWebPreferences() {
        try {
            // JavaScript and script-opened windows are allowed, while view animation and universal
            // file access are turned off; any Throwable is printed and ignored.
            XWalkPreferences.setValue("enable-javascript", true);
            XWalkPreferences.setValue("javascript-can-open-window", true);
            XWalkPreferences.setValue("animatable-xwalk-view", false);
            XWalkPreferences.setValue("allow-universal-access-from-file", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
