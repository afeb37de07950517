package com.mm.main.app.view;

/**
 * This is util class for search bar
 */

public abstract class SearchBarUtils {

    /**
     * Returns an empty string for any listener, null included.
     */
    public static String getHint(MmSearchBar.SearchBarListener listener) {
        return "";
    }
}
