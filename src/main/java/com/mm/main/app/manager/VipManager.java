/*
 * Singleton that keeps VIP flags in the application's default shared preferences. Writes use
 * apply, so they reach disk asynchronously but later reads see them at once. isViewedVip returns
 * false until setViewedVip has stored a value.
 */
package com.mm.main.app.manager;

import android.preference.PreferenceManager;

import com.mm.main.app.application.MyApplication;

public final class VipManager {
    private static class InstanceHolder {
        private static final VipManager instance = new VipManager();
    }

    public static VipManager getInstance() {
        return InstanceHolder.instance;
    }

    private VipManager() {
    }

    public boolean isVipFeatureEnabled() {
        return true;
    }

    public void setVipAccess(boolean hasVip) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putBoolean("VIP_ACCESS_KEY", hasVip).apply();
    }

    public void setViewedVip(boolean viewedVip) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putBoolean("VIEWED_VIP_KEY", viewedVip).apply();
    }

    public boolean isViewedVip() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("VIEWED_VIP_KEY", false);
    }
}
