package com.mm.main.app.activity.storefront.base;

/**
 * A feed screen that can be told to refresh and whether it may reload when it shows again.
 */
public interface RefreshableFragment {
    void refresh();

    /**
     * false keeps the screen from reloading when it comes back (e.g. on returning from a screen
     * that was opened from it).
     */
    void setRefreshEnabled(boolean enabled);
}
