/*
 * Shows the storefront terms page in a WebView, at an address built from a fixed CDN prefix plus
 * the current language code. onCreate binds the views, builds termsUrl and then calls
 * setupWebView, which needs both the bound webView and termsUrl to be set already. Each resume
 * records a Signup/TNC view track and keeps the returned key. When the user has moved to another
 * page, back reloads the terms page; only from the terms page itself does back close the screen.
 */
package com.mm.main.app.activity.storefront.tnc;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.WebUtils;
import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;

public class TermsAndConditionsActivity extends BaseActivity implements ViewKeyProvider {

    /**
     * Filled by ButterKnife.bind in onCreate; onDestroy and onBackPressed still check it for null.
     */
    @BindView(R.id.webView)
    BaseWebView webView;

    /**
     * Terms page address for the language current at creation, set once in onCreate; back
     * navigation returns to this same page.
     */
    private String termsUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_and_conditions);

        setUnbinder(ButterKnife.bind(this));

        // For example, a language code of en gives a path ending in /en/mmTnC.html.
        termsUrl = "https://cdn.shop.example/operations/tnc/" + LocaleManager.getInstance().getLanguageCode() + "/mmTnC.html";

        LocaleManager.getInstance().applyLocale();
        // Must come after termsUrl is assigned and the views are bound, since it reads both.
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recorded on every resume, not only the first, so each return to the screen logs a new
        // view; the key is stored through onAnalyticsRecorded.
        String viewKey = AnalyticsManager.getInstance().record(getTrack());
        onAnalyticsRecorded(viewKey);
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, while the bound
        // field is still set.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }

        super.onDestroy();
    }

    private void setupWebView() {
        // An empty or unparseable address returns before any client, setting or load is applied,
        // so the WebView stays blank.
        if(TextUtils.isEmpty(termsUrl) || HttpUrl.parse(termsUrl) == null) return;
        // The client holds the activity only through a weak reference, so the WebView does not
        // keep a finished activity reachable.
        webView.setWebViewClient(new WeakActivityWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(WebUtils.isNotEmpty(termsUrl));
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the guard; once it is set,
        // media may start without a tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // On API 21 and above, insecure subresources are blocked on the secure page.
        if (Build.VERSION.SDK_INT >= 21)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        BaseWebView view = webView;
        String url = termsUrl;
        view.loadUrl(url);
        // report the load to the GrowingIO agent for the matching WebView type
        boolean reported = false;
        if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) view, url);
            reported = true;
        }
        // Checked only when the first branch did not report, so each load is reported to VdsAgent
        // at most once.
        if (!reported && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl", "(Ljava/lang/String;)V",
                "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) view, url);
        }
    }

    @Override
    public void onBackPressed() {
        // Compares the current page with termsUrl as exact strings; for example, after following a
        // link to another page, back reloads the terms page, and a second back, now on termsUrl,
        // closes the screen.
        if (webView != null && webView.getUrl() != null &&
                termsUrl != null && !webView.getUrl().equals(termsUrl)) {
            BaseWebView view = webView;
            String url = termsUrl;
            view.loadUrl(url);
            boolean reported = false;
            if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) view, url);
                reported = true;
            }
            if (!reported && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) view, url);
            }
        } else {
            // Also reached when the WebView is unbound or has no page yet.
            super.onBackPressed();
        }
    }

    @Override
    public Track getTrack() {
        // Marks this screen as the TNC location of the Signup view, with no merchant, brand,
        // author or referrer.
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Signup")
                .setViewRef("")
                .setViewLocation("TNC")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onAnalyticsRecorded(String viewKey) {
        // Keeps the key from the record call in onResume as this activity's view key.
        setViewKey(viewKey);
    }

    //region Inner Class
    private static class WeakActivityWebViewClient extends WebViewClient {

        /**
         * Read through get(), which returns null once the activity has been collected.
         */
        WeakReference<TermsAndConditionsActivity> activityRef;

        WeakActivityWebViewClient(TermsAndConditionsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Delegates to WebViewClient, whose default cancels the load on a certificate error.
            super.onReceivedSslError(view, handler, error);
        }
    }
    //endregion
}
