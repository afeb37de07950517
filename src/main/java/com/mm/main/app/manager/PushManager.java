/*
 * Sets up JPush push messaging through the application context held in MyApplication.appContext.
 * initPush turns on debug mode, starts the SDK, stores the current registration ID in default
 * shared preferences, and installs a custom notification layout. getRegistrationId reads that
 * stored ID back. updatePushTagsAndAlias sends the installed version name as the tag and the
 * session's user name as the alias. A single instance is used through a holder class.
 */
package com.mm.main.app.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

import java.util.HashSet;
import java.util.Set;

public final class PushManager {

    private PushManager() {
    }

    public static PushManager getInstance() {
        return PushManagerHolder.instance;
    }

    /**
     * If the package lookup fails, the tag set stays empty and the alias is still sent.
     */
    public void updatePushTagsAndAlias() {
        Set<String> tags = new HashSet<>();
        try {
            PackageInfo pinfo = MyApplication.appContext.getPackageManager().getPackageInfo(MyApplication.appContext.getPackageName(), 0);
            String versionName = pinfo.versionName;
            tags.add(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.debug("PushManager.updateMMTagsAndAlias()", e.getMessage());
        }

        // JPushInterface.filterValidTags removes any tag that JPush would reject before the call
        // is made.
        Set<String> newTags = JPushInterface.filterValidTags(tags);
        AppLogger.debug("PushManager", "Tags: " + newTags + " Alias: " + UserSession.getInstance().getUserName());
        // With a null callback, the result of the registration is not observed here.
        JPushInterface.setAliasAndTags(MyApplication.appContext, UserSession.getInstance().getUserName(), newTags, null);
    }

    public void initPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MyApplication.appContext);

        // The ID is read right after init and saved under the key that getRegistrationId reads.
        String registrationID = JPushInterface.getRegistrationID(MyApplication.appContext);
        saveRegistrationId(registrationID);

        // The builder binds the icon, title and text view ids inside the custom layout, and
        // statusBarDrawable sets the status bar icon.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(MyApplication.appContext, R.layout.customer_notitfication_layout, butterknife.R.id.icon, butterknife.R.id.title, butterknife.R.id.text);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    public String getRegistrationId() {
        // Returns an empty string when no ID has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getString("jpushRegKey", "");
    }

    public void saveRegistrationId(String id) {
        // apply writes to disk in the background, but getRegistrationId sees the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putString("jpushRegKey", id).apply();
    }

    private static class PushManagerHolder {
        private static final PushManager instance = new PushManager();
    }
}
