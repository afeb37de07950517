package com.mm.main.app.preference;

import com.mm.main.app.manager.LocaleManager;

/**
 * Addresses and ids the app is built with. Each is a setting (a system property) so that a run or
 * a test can point the app at another server; the API host itself comes from ServerConfig.
 */
public final class AppConstants {

    /**
     * Used when neither the saved host nor the "mm.server.host" property is set.
     */
    static final String DEFAULT_HOST = "https://mallapp.example";

    private AppConstants() {
    }

    /**
     * The host without its scheme, e.g. 127.0.0.1:8080.
     */
    public static String getApiHost() {
        String host = ServerConfig.getInstance().getHost();
        int schemeEnd = host.indexOf("://");
        return schemeEnd < 0 ? host : host.substring(schemeEnd + 3);
    }

    /**
     * Appended to the host to give the REST base URL; starts and ends with a slash.
     */
    public static String getApiPath() {
        return System.getProperty("mm.api.path", "/api/");
    }

    public static String getCdnBaseUrl() {
        return System.getProperty("mm.cdn.url", ServerConfig.getInstance().getHost());
    }

    /**
     * The chat socket: the host with ws/wss for http/https, plus "mm.im.path".
     */
    public static String getWebSocketUrl() {
        String host = ServerConfig.getInstance().getHost();
        String wsHost = host.startsWith("https://") ? "wss://" + host.substring(8)
                : host.startsWith("http://") ? "ws://" + host.substring(7) : host;
        return System.getProperty("mm.im.url", wsHost + System.getProperty("mm.im.path", "/im"));
    }

    /**
     * Analytics host without scheme; null (the default) turns analytics off.
     */
    public static String getTrackingHost() {
        return System.getProperty("mm.tracking.host");
    }

    public static String getAppDownloadUrl() {
        return System.getProperty("mm.app.download.url", "");
    }

    public static String getLocaleCode() {
        return LocaleManager.getInstance().getLanguageCode();
    }

    public static String getWeChatAppId() {
        return System.getProperty("mm.wechat.app.id", "");
    }

    /**
     * True when the server is a mock with a self-signed certificate.
     */
    public static boolean isMockEnabled() {
        return Boolean.getBoolean("mm.mock");
    }
}
