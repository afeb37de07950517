/*
 * WebView that turns on JavaScript, pop-up windows and the app cache, and tags its user agent with
 * an app suffix when built. Every load goes through loadUrl(url, headers), which adds the session
 * token as an Authorization header when the URL's authority matches the API host. It then calls
 * the GrowingIO agent. The one-argument loadUrl calls that overload and then may call the agent
 * again.
 */
package com.mm.main.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.AppConstants;
import com.mm.main.app.storage.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        setupSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSettings(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);

        // Appends to the platform's default user agent rather than replacing it, so servers still
        // see the standard browser string.
        String userAgent = settings.getUserAgentString() + "; mymm/Android 5.5.1";
        AppLogger.info("BaseWebView", "User-agent==" + userAgent);
        settings.setUserAgentString(userAgent);
    }

    @Override
    public void loadUrl(String url) {
        // Delegates with null headers, so the header logic and its agent call also run for plain
        // URL loads.
        this.loadUrl(url, null);
        // GrowingIO tracking hooks
        boolean tracked = true;
        if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                "(Ljava/lang/String;Ljava/util/Map;)V", "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) this, url, null);
        } else {
            tracked = false;
        }
        // Checked only when the first class check fails; at most one of the two extra agent calls
        // runs.
        if (!tracked && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                "(Ljava/lang/String;Ljava/util/Map;)V", "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) this, url, null);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders){
        // A null map is replaced so the token can be put into it below.
        if(additionalHttpHeaders == null){
            additionalHttpHeaders = new HashMap<>();
        }
        // A URL without an authority gives null, which never matches, so no token is sent; the
        // host match ignores case.
        if (AppConstants.getApiHost().equalsIgnoreCase(Uri.parse(url).getAuthority())) {
            additionalHttpHeaders.put("Authorization", UserSession.getInstance().getToken());
        }
        super.loadUrl(url, additionalHttpHeaders);
        VdsAgent.loadUrl(this, url, additionalHttpHeaders);
    }

}
