// Stand-in for the not-served LinkedME SDK: hands an opening link's parameters to the app's handle activity; no server is asked.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

public class LinkedME {
    /** The extra under which the handle activity receives the link. */
    public static final String LM_LINKPROPERTIES = "lmLinkProperties";

    private static final LinkedME INSTANCE = new LinkedME();

    private boolean immediate;
    private boolean registered;
    private String handleActivity;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** As the real SDK is set up from the Application: follows activities to see the links they open. */
    public static synchronized LinkedME getInstance(Context context) {
        if (!INSTANCE.registered && context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(INSTANCE.callbacks);
            INSTANCE.registered = true;
        }
        return INSTANCE;
    }

    /** The activity that receives links (started with the {@link #LM_LINKPROPERTIES} extra). */
    public LinkedME setHandleActivity(String activityClassName) {
        handleActivity = activityClassName;
        return this;
    }

    /** With true, the link of the activity being opened is handed on at once. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    private void handle(Activity activity) {
        Intent intent = activity.getIntent();
        Uri uri = intent != null ? intent.getData() : null;
        if (!immediate || uri == null || handleActivity == null || intent.getBooleanExtra("lmHandled", false)) {
            return;
        }
        immediate = false;
        intent.putExtra("lmHandled", true);
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        String channel = params.containsKey("channel") ? params.get("channel") : "";
        LinkProperties properties = new LinkProperties(channel, params, uri.toString(), false);
        Intent handle = new Intent();
        handle.setClassName(activity.getPackageName(), handleActivity);
        handle.putExtra(LM_LINKPROPERTIES, properties);
        handle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(handle);
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            handle(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            handle(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
