package com.mm.main.app.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Stack;

/**
 * The screens of a login or checkout flow: the cart that starts a checkout login and the login
 * screens it opens. ActivityNavigator finishes them when the flow ends.
 */
public final class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * Forgets every entry without finishing it.
     */
    public void clear() {
        activities.clear();
    }

    public Stack<Activity> getActivities() {
        return activities;
    }

    /**
     * Runs the action on the main thread.
     */
    public void runAction(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
