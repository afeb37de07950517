/*
 * Shows the referral rules page in a web view. onCreate binds the views, sets up the web view and
 * its header buttons from the int extra from, loads the fixed page address and reports the load to
 * the analytics agent. A static client keeps ordinary links inside the page and hands mailto and
 * tel links to other apps through the activity it weakly references. onDestroy stops and destroys
 * the web view before the activity goes away.
 */
package com.mm.main.app.activity.storefront.share;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.utils.WebUtils;
import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

public class ShareRulesActivity extends BaseActivity {
    @BindView(R.id.rules_webView)
    BaseWebView webView;
    @BindView(R.id.rules_back)
    LinearLayout btnBack;
    @BindView(R.id.btnCompleted)
    LinearLayout btnCompleted;

    private final String url = "https://cdn.shop.example/operations/vip/referral_rule.html";
    /**
     * Built once per activity instance during construction; the client reaches the activity only
     * through a weak reference.
     */
    private final RulesWebViewClient webViewClient = new RulesWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rules);
        setUnbinder(ButterKnife.bind(this));

        setupWebView();
        webView.loadUrl(url);
        // let the analytics agent track the page load for whichever WebView type it instruments
        boolean isAndroidWebView = VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                "(Ljava/lang/String;)V", "android/webkit/WebView");
        if (isAndroidWebView) {
            VdsAgent.loadUrl((View) webView, url);
        }
        // This second check runs only when the first one failed, so the load is reported to the
        // agent at most once.
        if (!isAndroidWebView && VdsAgent.isRightClass("com/mm/main/app/view/BaseWebView", "loadUrl",
                "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) webView, url);
        }

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Done before super.onDestroy, while the bound field still points at the view.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    private void setupWebView() {
        // from defaults to -1; 1 reveals the Done button, 2 the back button, and any other value
        // makes neither visible here, leaving the layout's own visibility.
        int from = getIntent().getIntExtra("from",-1);
        if (from == 1) {
            btnCompleted.setVisibility(View.VISIBLE);
        } else if (from == 2) {
            btnBack.setVisibility(View.VISIBLE);
        }

        // Pinning text zoom to 100 percent keeps the page text from scaling with the system font
        // size.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptEnabled(WebUtils.isNotEmpty(url));
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check for a version
        // above 16.
        if (Build.VERSION.SDK_INT > 16) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }

        webView.setWebViewClient(webViewClient);
    }

    @OnClick
    void clickBack(){
        onBackPressed();
    }

    @OnClick
    void onClickCompleted(){
        finish();
    }


    /**
     * Static, so it has no implicit reference to the activity; the weak reference lets the
     * activity be collected even while the web view still holds this client.
     */
    private static class RulesWebViewClient extends WebViewClient {
        WeakReference<ShareRulesActivity> activityRef;

        public RulesWebViewClient(ShareRulesActivity shareRulesActivity) {
            this.activityRef = new WeakReference<>(shareRulesActivity);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every branch tells the web view the app handled the URL itself.
            if (url.startsWith("mailto:")) {
                // open an email with an email client
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                // If the activity has already been collected, the link is dropped but still
                // reported as handled.
                if (activityRef == null || activityRef.get() == null) {
                    return true;
                }
                activityRef.get().startActivity(intent);
                return true;
            } else if(url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (activityRef == null || activityRef.get() == null) {
                    return true;
                }
                activityRef.get().startActivity(intent);
                return true;
            } else {
                // Other links load into the same web view, so navigation stays inside the rules
                // page, and the load is reported to the analytics agent.
                view.loadUrl(url);
                if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "android/webkit/WebView")) {
                    VdsAgent.loadUrl((View) view, url);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view,handler,error);
        }
    }
}
