package com.mm.main.app.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.schema.LoginAction;

import java.util.Stack;

/**
 * Ends the screens of a login or checkout flow. The flow's screens are the ones pushed on
 * ActivityStack while it ran.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * Finishes every screen on the stack and empties it.
     */
    public static void clearAll() {
        finishDownTo(0);
    }

    public static void clearAllDelayed() {
        new Handler(Looper.getMainLooper()).post(ActivityNavigator::clearAll);
    }

    public static void finishCheckoutFlow() {
        clearAll();
    }

    public static void finishLoginAndSwipeBuyActivites() {
        clearAll();
    }

    /**
     * Finishes the screens opened above the cart, which stays on the stack.
     */
    public static void finishActivitiesKeepingCart() {
        finishDownTo(1);
    }

    public static void launchSignupLogin(StorefrontActivity activity) {
        LoginManager.getInstance().launchLogin(new LoginAction(activity));
    }

    private static void finishDownTo(int keep) {
        Stack<Activity> activities = ActivityStack.getInstance().getActivities();
        while (activities.size() > keep) {
            Activity activity = activities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
