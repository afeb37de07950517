/*
 * Holds per-tab navigation stacks and the default theme zone. Pops act on the stacks of the
 * current account tab and return null when no tab is set or the stack is empty. The default zone
 * is cached in memory, loaded from shared preferences on first use, and persisted only through
 * saveDefaultZone.
 */
package com.mm.main.app.manager;

import android.preference.PreferenceManager;

import com.mm.main.app.activity.storefront.im.types.ListType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.navigation.ThemeColor;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public final class ZoneManager {
    /**
     * Stacks are created lazily per tab by the private getters below.
     */
    private final Map<MainTab, Stack<String>> stringStacks = new ConcurrentHashMap<>();
    private final Map<MainTab, Stack<ListType>> itemStacks = new ConcurrentHashMap<>();
    private volatile MainTab currentAccount;
    private volatile ThemeColor defaultZone = null;

    private ZoneManager() { }

    private static class InstanceHolder {
        private static final ZoneManager instance = new ZoneManager();
    }

    public static ZoneManager getInstance() {
        return InstanceHolder.instance;
    }

    public void reset() {
        currentAccount = null;
        // Stacks are kept; clearing the cached zone makes the next getDefaultZone reread
        // preferences.
        defaultZone = null;
    }

    public String popString() {
        // Without a current tab there is no stack to read, so null is returned before any stack is
        // created.
        if (getCurrentAccount() == null) {
            return null;
        }

        Stack<String> itemTypes = getStringStack(getCurrentAccount());
        String result = null;

        // An empty stack returns null rather than letting pop throw EmptyStackException.
        if (itemTypes.size() > 0) {
            result = itemTypes.pop();
        }

        return result;
    }

    public ListType popItem() {
        if (getCurrentAccount() == null) {
            return null;
        }

        Stack<ListType> itemTypes = getItemStack(getCurrentAccount());
        ListType result = null;

        if (itemTypes.size() > 0) {
            result = itemTypes.pop();
        }

        return result;
    }

    private Stack<String> getStringStack(MainTab tab) {
        if (tab == null) {
            return null;
        }

        // Creates the stack on first access so pops never meet a missing entry.
        if (!stringStacks.containsKey(tab)) {
            stringStacks.put(tab, new Stack<String>());
        }

        return stringStacks.get(tab);
    }

    private Stack<ListType> getItemStack(MainTab tab) {
        if (tab == null) {
            return null;
        }

        if (!itemStacks.containsKey(tab)) {
            itemStacks.put(tab, new Stack<>());
        }

        return itemStacks.get(tab);
    }

    public ThemeColor getDefaultZone() {
        if (defaultZone == null) {
            // loadDefaultZone can return null, in which case the load repeats on the next call.
            defaultZone = loadDefaultZone();
        }

        return defaultZone;
    }

    public void setDefaultZone(ThemeColor defaultZone) {
        // Changes only the in-memory value; saveDefaultZone is needed for it to be stored in
        // preferences.
        this.defaultZone = defaultZone;
    }

    private MainTab getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(MainTab currentAccount) {
        this.currentAccount = currentAccount;
    }

    public ThemeColor loadDefaultZone() {
        ThemeColor result = null;
        // A missing preference defaults to RED's ordinal, so a fresh install reads RED.
        int currentZoneOridinal = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.appContext)
                .getInt("PREFERENCE_DEFAULT_ZONE",
                        ThemeColor.RED.ordinal());

        if (currentZoneOridinal == ThemeColor.RED.ordinal()) {
            result = ThemeColor.RED;
        } else if (currentZoneOridinal == ThemeColor.BLACK.ordinal()) {
            result = ThemeColor.BLACK;
        }

        return result;
    }

    public void saveDefaultZone(ThemeColor defaultZone) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putInt("PREFERENCE_DEFAULT_ZONE", defaultZone.ordinal())
                .apply();
    }
}
