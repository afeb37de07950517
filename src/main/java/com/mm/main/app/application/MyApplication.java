package com.mm.main.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mm.main.app.schema.MyObjectBox;
import com.squareup.leakcanary.RefWatcher;

import io.objectbox.BoxStore;

/**
 * The manifest's application class. It publishes itself to the static fields that the rest of the
 * app reads (appContext, current, instance, database) and holds the ObjectBox store.
 */
public class MyApplication extends Application {

    public static MyApplication appContext;
    public static MyApplication current;
    public static MyApplication instance;
    public static MyApplication database;

    /**
     * Kotlin-style companion, so that Java callers can write MyApplication.Companion.getBoxStore().
     */
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    private BoxStore boxStore;
    private RefWatcher refWatcher = RefWatcher.DISABLED;
    private boolean sessionFlag;
    private int resumeCount;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        current = this;
        instance = this;
        database = this;
    }

    /**
     * The store is opened through MyObjectBox on first use and kept for the life of the process.
     */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }

    public static MyApplication getAppContext() {
        return appContext;
    }

    public static RefWatcher getRefWatcher(Context context) {
        return ((MyApplication) context.getApplicationContext()).refWatcher;
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public int getResumeCount() {
        return resumeCount;
    }

    public void setResumeCount(int resumeCount) {
        this.resumeCount = resumeCount;
    }

    public static final class Companion {
        private int startedActivities;

        private Companion() {
        }

        public BoxStore getBoxStore() {
            return instance.getBoxStore();
        }

        /**
         * Counts an activity as started, so that leaving it for the camera or gallery does not
         * count as the app going to the background.
         */
        public synchronized void onActivityStartedSetup(Activity activity) {
            startedActivities++;
        }

        public synchronized void onLastActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
        }
    }
}
