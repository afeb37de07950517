/*
 * Shows a VIP footer page or privilege page in a WebView, with its title in a custom toolbar text
 * view. onCreate binds the views and sets up the toolbar. It then reads VIP_PAGE_CONTENT_TYPE from
 * the intent extras to choose which serialized extra supplies the title and the page path; that
 * path is appended to a fixed CDN prefix. Both cases set a deep-link client and a plain chrome
 * client, load the page and report it to VdsAgent, and the media and mixed-content settings follow
 * the switch. The screen supplies no analytics track of its own.
 */
package com.mm.main.app.activity.storefront.vip;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.schema.Footer;
import com.mm.main.app.schema.Privilege;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DeepLinkWebViewClient;
import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

import okhttp3.HttpUrl;

public class VipPrivilegeConditionActivity extends BaseActivity implements ViewKeyProvider {

    /**
     * Chooses where the page comes from: FOOTER reads a Footer from VIP_FOOTER_EXTRA, and
     * PRIVILEGE reads a Privilege from VIP_PRIVILEGE_EXTRA.
     */
    public enum VipPageContentType {
        FOOTER,
        PRIVILEGE
    }

    @BindView(R.id.webView)
    BaseWebView webView;

    /**
     * Custom title view, set from the chosen item's translation code.
     */
    @BindView(R.id.txvTitle)
    TextView txvTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_privilege_conditions);

        setUnbinder(ButterKnife.bind(this));

        // Runs after binding, because it needs the bound toolbar.
        setupToolbar();

        VipPageContentType type = (VipPageContentType) getIntent().getExtras().getSerializable("VIP_PAGE_CONTENT_TYPE");
        // A missing type leaves the title unset and the WebView empty, and also skips the settings
        // below.
        if (type != null) {
            switch (type) {
                case FOOTER: {
                    Footer footer = (Footer) getIntent().getExtras().getSerializable("VIP_FOOTER_EXTRA");
                    // With no Footer extra, this case ends with no title and no load, but the
                    // settings after the switch still run.
                    if (footer != null) {
                        txvTitle.setText(footer.getTranslationCode());
                        // The path from getUrl is appended to the prefix; when the joined string
                        // does not parse as an HTTP URL, break leaves the whole switch, so no
                        // client is set and nothing loads.
                        if(TextUtils.isEmpty("https://cdn.shop.example/marketing/vip/" + footer.getUrl()) ||
                                        HttpUrl.parse("https://cdn.shop.example/marketing/vip/" + footer.getUrl()) == null) break;
                        // Set before loadUrl so this client gets the callbacks for the load below.
                        webView.setWebViewClient(new DeepLinkWebViewClient(VipPrivilegeConditionActivity.this));
                        BaseWebView chromeView = webView;
                        WebChromeClient chromeClient = new WebChromeClient();
                        chromeView.setWebChromeClient(chromeClient);
                        // Reports the chrome client to VdsAgent only when the platform WebView
                        // check matches; unlike loadUrl, there is no second check here.
                        if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "setWebChromeClient",
                                "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
                            VdsAgent.setWebChromeClient((WebView) chromeView, chromeClient);
                        }
                        BaseWebView view = webView;
                        String url = "https://cdn.shop.example/marketing/vip/" + footer.getUrl();
                        view.loadUrl(url);
                        // report the load to the GrowingIO agent for the matching WebView type
                        boolean reported = false;
                        if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                                "(Ljava/lang/String;)V", "android/webkit/WebView")) {
                            VdsAgent.loadUrl((View) view, url);
                            reported = true;
                        }
                        // Checked only when the first branch did not report, so the load is
                        // reported at most once.
                        if (!reported && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                                "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                            VdsAgent.loadUrl((View) view, url);
                        }
                    }
                }
                // Ends FOOTER; without it, control would fall into PRIVILEGE and load a second
                // page.
                break;
                case PRIVILEGE: {
                    // Same steps as FOOTER, but the path comes from getPrivilegePageUrl and the
                    // title from the Privilege.
                    Privilege privilege = (Privilege) getIntent().getExtras().getSerializable("VIP_PRIVILEGE_EXTRA");
                    if (privilege != null) {
                        txvTitle.setText(privilege.getTranslationCode());
                        // A path that leaves the joined string unparseable skips the clients and
                        // the load, as in FOOTER.
                        if(TextUtils.isEmpty("https://cdn.shop.example/marketing/vip/" + privilege.getPrivilegePageUrl()) ||
                                HttpUrl.parse("https://cdn.shop.example/marketing/vip/" + privilege.getPrivilegePageUrl()) == null) break;
                        webView.setWebViewClient(new DeepLinkWebViewClient(VipPrivilegeConditionActivity.this));
                        BaseWebView chromeView = webView;
                        WebChromeClient chromeClient = new WebChromeClient();
                        chromeView.setWebChromeClient(chromeClient);
                        if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "setWebChromeClient",
                                "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
                            VdsAgent.setWebChromeClient((WebView) chromeView, chromeClient);
                        }
                        BaseWebView view = webView;
                        String url = "https://cdn.shop.example/marketing/vip/" + privilege.getPrivilegePageUrl();
                        view.loadUrl(url);
                        boolean reported = false;
                        if (VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                                "(Ljava/lang/String;)V", "android/webkit/WebView")) {
                            VdsAgent.loadUrl((View) view, url);
                            reported = true;
                        }
                        if (!reported && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                                "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                            VdsAgent.loadUrl((View) view, url);
                        }
                    }
                }
            }
            // The settings are applied after loadUrl has already been issued. They run for any
            // non-null type, even when the load was skipped. Mixed content is
            // never allowed.
            if (webView != null) {
                // API 17 guard for the gesture setting; on API 21 and above, insecure subresources
                // are blocked on the secure page.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }
                if (Build.VERSION.SDK_INT >= 21)
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, while the bound
        // field is still set.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }

        super.onDestroy();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // The built-in title is hidden, so txvTitle is the only title text in the toolbar.
            getSupportActionBar().setDisplayShowTitleEnabled(false); //show custom title
        }

    }

    @Override
    public Track getTrack() {
        // Returns null, so this screen supplies no Track.
        return null;
    }

    /**
     * Ignores the view key; nothing is stored.
     */
    @Override
    public void onAnalyticsRecorded(String viewKey) {


    }
}
