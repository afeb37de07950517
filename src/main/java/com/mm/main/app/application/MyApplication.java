package com.mm.main.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.microquation.linkedme.android.LinkedME;
import com.mm.core.foundation.ActivityTracker;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.MiddleActivity;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.HomeChannelManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.MyObjectBox;
import com.squareup.leakcanary.RefWatcher;

import cn.magicwindow.MLink;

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

    /**
     * The hosts of the app's own pages (res/xml/page_router.xml); the first is the primary one.
     */
    private static final String[] ROUTE_HOSTS = {
            "m.store.example", "m.shop.example", "m.storefront.example", "shop.example", "store.example", "m.app.example"
    };
    private static final String LOGIN_URL = "https://m.store.example/#/login";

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

        // The router reads its routes from res/xml/page_router.xml; it follows the activities to
        // resume a route that waited for a login.
        ActivityTracker.init(this);
        UrlRouter router = UrlRouter.getInstance();
        router.initialize(this);
        for (String host : ROUTE_HOSTS) {
            router.addHostPattern(host);
        }
        router.setAuthHandler(new UrlRouter.AuthHandler() {
            @Override
            public String getLoginUrl(String originalUrl, Bundle args) {
                return LOGIN_URL;
            }

            @Override
            public boolean isLoggedIn() {
                return LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER;
            }
        });

        // Deep links: mymm/mwmymm links through MLink, branchx links through LinkedME's handle
        // activity; both end in DeepLinkRouter.
        MLink.getInstance(this).registerDefault((params, uri, context) -> DeepLinkRouter.handleDeepLinkParams(params));
        LinkedME.getInstance(this).setHandleActivity(MiddleActivity.class.getName());

        // The home screen reads its channels from the file this refreshes (the app's assets hold
        // the default).
        HomeChannelManager.getInstance().cacheChannels();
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
