/*
 * Appends "/inner" to URLs that the router resolves to TabChannelFragment; all others, including
 * null or empty ones, are returned unchanged.
 */
package com.mm.main.app.utils;

import android.text.TextUtils;

import com.mm.core.foundation.UrlUtils;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.fragment.TabChannelFragment;

public class TabUrlUtils {
    /**
     * Null or empty URLs are rejected before the router lookup.
     */
    private static boolean isTabChannelUrl(String url) {
        if(TextUtils.isEmpty(url)) return false;
        String controller = UrlRouter.getInstance().getController(url);
        return TabChannelFragment.class.getName().equals(controller);
    }

    public static String appendInnerPath(String url) {
        return isTabChannelUrl(url) ? UrlUtils.appendPath(url, "/inner") : url;
    }
}
