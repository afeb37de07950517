/*
 * Singleton that forwards an intent's extras to the host activity when the current activity is
 * hosted inside a StorefrontMainActivity or HomePageActivity, instead of starting anything new.
 */
package com.mm.main.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;

public class IntentRouter {

    private static IntentRouter instance = null;

    //private constructor.
    private IntentRouter() {}

    public static IntentRouter getInstance() {
        if (instance == null) {
            instance = new IntentRouter();
        }
        return instance;
    }


    /**
     * Returns true only when the host is one of those two types and the intent has extras: the
     * extras are merged into the host's own intent, replacing keys it already holds, and setupTabs
     * is then called on the host. Otherwise it returns false, meaning nothing was routed;
     * currentActivity must be non-null.
     */
    public boolean routeIntent(Intent intent, int requestCode, Activity currentActivity) {
        Activity parent = currentActivity.getParent();
        if (parent != null) {
            if (parent instanceof StorefrontMainActivity || parent instanceof HomePageActivity) {
                if (intent != null) {
                    if (null != intent.getExtras()) {
                        Intent parentIntent = parent.getIntent();
                        parentIntent.putExtras(intent.getExtras());
                        StorefrontMainActivity mainActivity = (StorefrontMainActivity)parent;
                        mainActivity.setupTabs();
                        return true;
                    }
                }

            }
        }
        return false;
    }





}
