/*
 * Lazily created singleton that tracks activities in one static Stack, which is itself created on
 * the first push.
 */
package com.mm.main.app.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Class for managing application activity
 */
public class ActivityStack {
  private static ActivityStack instance;
  private static Stack<Activity> activities;

  private ActivityStack() {

  }

  public static ActivityStack getInstance() {
    if (instance == null) {
      instance = new ActivityStack();
    }

    return instance;
  }

  /**
   * Push Activity in Stack
   */
  public void push(Activity activity) {
    if (activities == null) {
      activities = new Stack<>();
    }

    if (activities.isEmpty()) {
      activities.push(activity);
    } else {
      // Only an activity already on top is skipped; the same activity deeper in the stack can be
      // pushed again.
      if (activities.peek() != activity) {
        activities.push(activity);
      }
    }
  }

  /**
   * Remove Activity in stack and finish Activity
   */
  public void removeAndFinish(Activity activity) {
    if (activity == null || activities == null) return;
    // Removes the first matching entry, and finishes the activity even if it was not in the stack.
    activities.remove(activity);
    activity.finish();
  }

  /**
   * Returns the live stack itself, which is null before the first push.
   */
  public static Stack<Activity> getStack() {
    return activities;
  }

  public Stack<Activity> getActivities() {
    return activities;
  }
}
