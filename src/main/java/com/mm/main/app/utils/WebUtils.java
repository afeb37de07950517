/*
 * Web helpers that render an HTML fragment in a WebView with JavaScript off and a theme text
 * color, and reduce a URL to its host part. They also collect analytics and session values into a
 * map. The methods do not depend on one another. getAnalyticsParams reads the default preferences
 * and the login and session singletons.
 */
package com.mm.main.app.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.storefront.app.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebUtils {

    private static final List<String> allowedDomains = Arrays.asList(new String[]{"mymm.com", "mymm.cn"});

    public static void loadHtmlContent(WebView webView, String htmlContent) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setTextZoom(90);

        // The mask keeps only the RGB bits so the color prints as six hex digits: 0xFF336699
        // becomes 0x336699 and then #336699.
        int color = ContextCompat.getColor(webView.getContext(), R.color.secondary2)
                & ~0xff000000; //Mask out alpha value
        String colorFilter = String.format("#%06X", color);

        String string = "<font color=" + "'" + colorFilter + "'"
                + " size=" + "'5'" + ">"
                + htmlContent + "</font>";

        // A null base URL and null history URL load the wrapped markup as a standalone document
        // decoded as UTF-8.
        webView.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);
        // Pass the same load to the GrowingIO agent
        if (VdsAgent.isRightClass("android/webkit/WebView", "loadDataWithBaseURL",
                "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            // The analytics agent gets the same arguments, but only when isRightClass matches the
            // WebView loadDataWithBaseURL signature.
            VdsAgent.loadDataWithBaseURL((View) webView, null, string, "text/html", "utf-8", null);
        }
    }

    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty input gives an empty string, never null.
            return "";
        }
        int i = url.indexOf("://");
        if (i != -1) {
            url = url.substring(i + 3);
        }
        i = url.indexOf('/');
        String hostAndPort;
        if (i != -1) {
            hostAndPort = url.substring(0, i);
        } else {
            hostAndPort = url;
        }
        return hostAndPort;
    }

    /**
     * Small string helper
     */
    @Deprecated
    public static boolean isNotEmpty(String target) {
        return !TextUtils.isEmpty(target);
    }

    /**
     * Populates the analytics and user session parameters
     */
    public static Map<String, String> getAnalyticsParams() {
        Map<String, String> analyticsParams = new HashMap<>();

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.appContext);

        // When no session key is stored, a new random UUID is used for this call only; it is not
        // saved, so later calls may send a different value.
        analyticsParams.put("AnalyticsSessionKey", prefs.getString("SESSION_KEY", StringUtils2.randomUuid()));
        analyticsParams.put("AnalyticsDeviceKey", Settings.Secure.getString(MyApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));

        // User key, name and access token are added only for a valid user whose user object is
        // loaded; otherwise the map holds just the session and device entries.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            if (UserSession.getInstance().getUser() != null) {
                analyticsParams.put("MMUserKey", UserSession.getInstance().getUserKey());
                analyticsParams.put("MMUserName", UserSession.getInstance().getUser().getUserName());
                analyticsParams.put("MMAccessToken", UserSession.getInstance().getToken());
            }
        }
        return analyticsParams;
    }

}
