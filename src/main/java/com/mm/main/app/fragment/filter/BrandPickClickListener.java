package com.mm.main.app.fragment.filter;

import android.app.Activity;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.utils.ActivityUtil;

/**
 * Puts the soft keyboard away when the filter opens one of its full-list pickers and when the
 * filter closes, so a keyboard left open by the price fields does not cover the next screen.
 */
final class BrandPickClickListener {

    private BrandPickClickListener() {
    }

    static void onOpen(Activity activity) {
        hideKeyboard(activity);
    }

    static void onClose(Activity activity) {
        hideKeyboard(activity);
    }

    private static void hideKeyboard(Activity activity) {
        if (activity instanceof StorefrontActivity) {
            ActivityUtil.hideKeyboard((StorefrontActivity) activity);
        }
    }
}
