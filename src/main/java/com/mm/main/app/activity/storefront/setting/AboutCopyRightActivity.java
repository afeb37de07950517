/*
 * Shows a web page for one SettingsMenuItem.AboutLink entry, picked by an integer extra, with that
 * entry's localized title as the header. onCreate builds the URL from a fixed base, the current
 * language code and the entry's path, loads it and then attaches a web client. Back presses step
 * through web history before closing the screen. The client holds the activity only weakly: it
 * hands mailto and tel links to system intents and loads every other link in the same view.
 * onResume records a view event each time the screen comes back.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.SettingsMenuItem;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.WebUtils;
import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;

public class AboutCopyRightActivity extends BaseActivity {

    @BindView(R.id.wvCopyRight)
    BaseWebView wvCopyRight;

    @BindView(R.id.textViewHeader)
    TextView textViewHeader;

    /**
     * Set once in onCreate. onBackPressed compares the current page against it to decide whether
     * to leave the screen.
     */
    private String url;

    /**
     * Created with the activity. The client holds it only through a WeakReference, so a page still
     * loading does not by itself keep a closed activity reachable.
     */
    private final ActivityWebViewClient webViewClient = new ActivityWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_common_view);
        setUnbinder(ButterKnife.bind(this));
        LocaleManager.getInstance().applyLocale();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // Defaults to 0, so a launch without the extra shows the first entry. An index outside
        // values() throws ArrayIndexOutOfBoundsException.
        int index = intent.getIntExtra("about_extra_intent", 0);

        SettingsMenuItem.AboutLink menuItem = SettingsMenuItem.AboutLink.values()[index];

        // Plain concatenation with no separator added, so the entry's own url must supply any
        // slash between the language code and its path.
        url = "https://cdn.shop.example/operations/tnc/" + LocaleManager.getInstance().getLanguageCode() + menuItem.url;

        textViewHeader.setText(StringUtils2.getLocalizedString(menuItem.title));

        // The page loads only when the URL is non-empty and HttpUrl.parse returns non-null. Otherwise the
        // web view stays blank and never gets a client.
        if (!TextUtils.isEmpty(url) && HttpUrl.parse(url) != null) {
            wvCopyRight.getSettings().setJavaScriptEnabled(WebUtils.isNotEmpty(url));
            wvCopyRight.loadUrl(url);

            // analytics hook for the page load, reported once
            boolean tracked = false;
            // The first check matches the platform WebView and the second a Tencent WebView class.
            // The second runs only when the first did not match, so the load is reported at most
            // once.
            if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) wvCopyRight, url);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl", "(Ljava/lang/String;)V",
                    "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl((View) wvCopyRight, url);
            }

            // Attached only on the branch that loads a page, so link taps on the loaded page go
            // through the rules below.
            wvCopyRight.setWebViewClient(webViewClient);
        }
    }

    @Override
    public void onBackPressed() {
        // Any page other than the starting URL, compared case-insensitively, steps back in web
        // history while there is history. Otherwise the activity closes.
        if (wvCopyRight.canGoBack() && !url.equalsIgnoreCase(wvCopyRight.getUrl())) {
            wvCopyRight.goBack();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = getTrack();
        // record returns a key that becomes this screen's view key. A new key is stored on every
        // resume.
        setViewKey(AnalyticsManager.getInstance().record(track));
    }

    @Override
    public Track getTrack() {
        // Every field is fixed: view type "Signup", location "TNC", author and referrer types
        // None, and all others empty.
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


    /**
     * Static, so it holds no implicit reference to the activity. The WeakReference is its only
     * link back.
     */
    private static class ActivityWebViewClient extends WebViewClient {

        WeakReference<AboutCopyRightActivity> activityRef;

        public ActivityWebViewClient(AboutCopyRightActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Intent intent = null;
            // mailto links open a send intent and tel links open the dialer with the number filled
            // in. Both return true even when the activity is gone, so the link is dropped rather
            // than loaded in the page.
            if (url.startsWith("mailto:")) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().startActivity(intent);
                }
                return true;
            } else {
                // Every other URL is loaded in the same view and then reported to analytics.
                // Returning true tells the WebView that the link has already been handled.
                view.loadUrl(url);
                if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "android/webkit/WebView")) {
                    VdsAgent.loadUrl((View) view, url);
                }
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Delegates to the default handling, which cancels the load when the certificate
            // fails.
            super.onReceivedSslError(view, handler, error);
        }

    }
}
