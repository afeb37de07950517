package com.mm.main.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.main.app.application.MyApplication;

/**
 * Server address and the screen flags that the app keeps between runs. The host is a setting:
 * the value saved by setHost (the developer screen), else the system property "mm.server.host",
 * else AppConstants.DEFAULT_HOST. The IM and image URLs are derived from it.
 */
public final class ServerConfig {

    private static final String PREFS_NAME = "ServerConfig";
    private static final String KEY_HOST = "Host";
    private static final String KEY_SHOW_NEWS_FEED_TOP_BANNER = "ShowNewsFeedTopBanner";
    private static final String KEY_RESET_UI_DISCOVERY_PAGE = "ResetUiDiscoveryPage";
    private static final String KEY_ALWAYS_USE_COD = "AlwaysUseCodEnabled";

    private static final ServerConfig instance = new ServerConfig();

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = MyApplication.appContext;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Scheme and authority without a trailing slash, e.g. http://127.0.0.1:8080.
     */
    public String getHost() {
        SharedPreferences prefs = prefs();
        String host = prefs == null ? null : prefs.getString(KEY_HOST, null);
        if (host == null || host.trim().isEmpty()) {
            host = System.getProperty("mm.server.host", AppConstants.DEFAULT_HOST);
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    /**
     * Takes effect for services created after the call (the REST client is built once).
     */
    public void setHost(String host) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_HOST, host).apply();
        }
    }

    /**
     * Base of the image resizer and media URLs; ends with a slash.
     */
    public String getCdnUrl() {
        return getHost() + "/";
    }

    public boolean isShowNewsFeedTopBanner() {
        return getFlag(KEY_SHOW_NEWS_FEED_TOP_BANNER, true);
    }

    public void setShowNewsFeedTopBanner(boolean show) {
        setFlag(KEY_SHOW_NEWS_FEED_TOP_BANNER, show);
    }

    public boolean isResetUiDiscoveryPage() {
        return getFlag(KEY_RESET_UI_DISCOVERY_PAGE, false);
    }

    public void setResetUiDiscoveryPage(boolean reset) {
        setFlag(KEY_RESET_UI_DISCOVERY_PAGE, reset);
    }

    public boolean isAlwaysUseCodEnabled() {
        return getFlag(KEY_ALWAYS_USE_COD, false);
    }

    public void setAlwaysUseCodEnabled(boolean enabled) {
        setFlag(KEY_ALWAYS_USE_COD, enabled);
    }

    private boolean getFlag(String key, boolean defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    private void setFlag(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
