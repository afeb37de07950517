/*
 * Holds URL strings and small enums used across the app. The static fields are computed once, when
 * the class is first loaded, from AppConstants; the two methods read ServerConfig on every call,
 * so they pick up whatever host it currently holds.
 */
package com.mm.main.app.config;

import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.preference.AppConstants;

public final class UrlConfig {

    private static final String host = AppConstants.getApiHost();
    public static final String apiBaseUrl = AppConstants.getCdnBaseUrl() + "/api/";
    public static final String httpsHost = "https://" + host;
    public static final String cdnUrl = AppConstants.getCdnBaseUrl();
    public static final String webUrl = AppConstants.getTrackingHost();
    private static final String endpointSuffix = AppConstants.getApiPath();
    public static final String[] domains = {"mallapp.example","mallapp-cn.example","store.example","shop.example"};
    /**
     * Both badge formats contain one %s placeholder for use with String.format.
     */
    public static final String badgeTextUrlFormat = AppConstants.getCdnBaseUrl() + "/assets/badges/%s_w_text.png";
    public static final String badgeUrlFormat = AppConstants.getCdnBaseUrl() + "/assets/badges/%s.png";
    public static final String serviceUrl = AppConstants.getAppDownloadUrl();
    public static final String configUrl = AppConstants.getLocaleCode();

    public static final String[] cookieDomains = {".mallapp-cn.example", ".mallapp.example"};

    /**
     * Computed on each call, unlike the static fields, so a host changed in ServerConfig takes
     * effect here.
     */
    public static String getEndpointUrl() {
        return ServerConfig.getInstance().getHost() + endpointSuffix;
    }

    public static String getHostUrl() {
        return ServerConfig.getInstance().getCdnUrl();
    }

    /**
     * Each constant carries an explicit integer code (1 to 4) rather than relying on its ordinal.
     */
    public enum AccountStatus {
        Deleted(1), Active(2), Pending(3), Inactive(4);

        /**
         * Public and not final, so callers can read or change it directly.
         */
        public int value;
        AccountStatus(int value) {
            this.value = value;
        }
    }

    public enum NotificationType {
        LIKE(1), COMMENT(2), FOLLOWER(3);

        /**
         * Package-private; outside code reads it through getValue.
         */
        int value;
        NotificationType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * No explicit codes; any ordinal use follows declaration order.
     */
    public enum SourceScreen {
        POST_SUBMIT_ACTIVITY,
        HASH_TAG_SELECT_ACTIVITY,
        NEWS_FEED_FRAGMENT,
        POST_DETAIL_FRAGMENT
    }

    public enum ContentType {
        BRAND,
        MERCHANT,
        PRODUCT,
        MAGAZINE,
        GENERIC
    }

}
