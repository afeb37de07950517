/*
 * Helpers for a StorefrontActivity's support action bar, soft keyboard and transitions.
 * setupToolbar installs the R.id.toolbar view as the action bar and sets it to show a custom view
 * instead of the built-in title; setActionBarCustomTitle then fills that custom view with an
 * inflated title layout. The title setters do nothing while the activity has no support action
 * bar, so toolbar-based screens must call setupToolbar first.
 */
package com.mm.main.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

public final class ActivityUtil {

    /**
     * Sets title for an activity using default layout.
     *
     * @param container container reference
     * @param title title string
     */
    public static void setActionBarTitle(StorefrontActivity container, String title) {
        // A padding of 0 keeps the title layout's own left padding unchanged.
        setActionBarCustomTitle(container, title, 0);
    }

    /**
     * Sets up the toolbar as the actionbar. This does not set the title.
     */
    public static void setupToolbar(StorefrontActivity activity) {
        // A missing view, or one that is not a Toolbar, leaves the activity unchanged.
        if ( activity != null && activity.findViewById(R.id.toolbar) != null
                && activity.findViewById(R.id.toolbar) instanceof Toolbar ) {
            activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    public static void setActionBarCustomTitle(StorefrontActivity container,
            String title, int padding) {
        if (container != null && container.getSupportActionBar() != null) {
            LayoutInflater inflater = LayoutInflater.from(container);

            // These flags are set again here so the title shows even when setupToolbar was not
            // called on this activity.
            container.getSupportActionBar().setDisplayShowCustomEnabled(true);
            container.getSupportActionBar().setDisplayShowTitleEnabled(false);

            View actionBar = inflater.inflate(R.layout.common_layout, null);
            TextView titleTv = (TextView) actionBar.findViewById(butterknife.R.id.title);
            titleTv.setText(title);
            // Only the left padding grows, in pixels: a layout left padding of 16 with padding 8
            // becomes 24.
            actionBar.setPadding(actionBar.getPaddingLeft() + padding, actionBar.getPaddingTop(), actionBar.getPaddingRight(),
                    actionBar.getPaddingBottom());
            // Each call inflates a fresh view and replaces the previous custom view rather than
            // updating its text.
            container.getSupportActionBar().setCustomView(actionBar);
        }
    }

    //region Keyboard
    public static void hideKeyboard(StorefrontActivity activity) {
        if (activity != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = activity.getCurrentFocus();
                // The window token comes from the focused view, so with nothing focused the
                // keyboard is left as it is.
                if (focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            } catch (Exception ex) {
                AppLogger.reportException(ActivityUtil.class.getSimpleName(), ex, ex.getMessage());
            }
        }
    }

    public static void showKeyboard(StorefrontActivity activity) {
        if (activity != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = activity.getCurrentFocus();
                if (focusedView != null) {
                    inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT);
                }
            } catch (Exception ex) {
                AppLogger.reportException(ActivityUtil.class.getSimpleName(), ex, ex.getMessage());
            }
        }
    }
    //endregion


    public static void disableActivityTransition(Activity activity) {
        // Unlike the keyboard helpers this has no null check; passing 0 for both animations turns
        // off the pending transition.
        activity.overridePendingTransition(0, 0);
    }

}
