/*
 * Runs WishListManager's animate-then-notify on a menu item's action view with the given listener;
 * a null item is skipped, but a non-null item must have an action view.
 */
package com.mm.main.app.utils;

import android.view.MenuItem;

import com.mm.main.app.manager.WishListManager;

public final class MenuItemUtil {
    //region listener
    public static void showMenuItemTip(WishListManager.SelectionListener listener, MenuItem menuItem) {
        if (menuItem != null) {
            WishListManager.animateThenNotify(menuItem.getActionView().getContext(), menuItem.getActionView(), listener);
        }
    }
    //endregion
}
