/*
 * Decides, for each link tapped in a WebView, whether the page loads it itself or the app's
 * UrlRouter handles it. Both shouldOverrideUrlLoading overrides feed handleUrl, where returning
 * true stops the WebView from loading the URL. Routing arguments come from the owning fragment or
 * activity, which is held weakly. Web links are recognised against the public baseUrl, which
 * callers set after construction.
 */
package com.mm.main.app.utils;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mm.core.foundation.Params;
import com.mm.core.foundation.StringUtils2;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.schema.DeepLink;

import java.lang.ref.WeakReference;

public final class DeepLinkWebViewClient extends WebViewClient {

    /**
     * Each constructor sets only one of these two references; the other stays null.
     */
    private WeakReference<BaseFragment> fragmentRef;
    private WeakReference<StorefrontActivity> activityRef;
    public DeepLinkWebViewClient(BaseFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public DeepLinkWebViewClient(StorefrontActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    /**
     * Used below API 24.
     * @see #shouldOverrideUrlLoading(WebView, WebResourceRequest)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        return handleUrl(url);
    }

    private boolean handleUrl(String url) {
        if(StringUtils2.isWebUrl(url, baseUrl, true, true, true, true, true)) {
            // 網頁中的超連結以網頁的方式打開
            return false;
        }

        // If the owner has been collected, the link is swallowed rather than loaded in the page.
        BaseFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        StorefrontActivity activity = activityRef != null ? activityRef.get() : null;
        boolean deepLinkable = fragment != null || activity != null;
        if(!deepLinkable) {
            return true;
        }

        Bundle bundle = getBundle();
        // Links the router cannot handle are swallowed too.
        if(!UrlRouter.getInstance().canRoute(url, bundle)) {
            return true;
        }

        DeepLink link = new DeepLink(url);
        // A generic link is opened with fresh arguments that carry only the __s value from the
        // owner's arguments. If the router reports failure, it is tried once more with _on_browser
        // set to 1, and the link is swallowed either way.
        if(link.getType() == DeepLink.Type.GENERIC) {
            // this generic link is pointing to a web page, we open it through a web page.
            bundle = new Bundle();
            Bundle originalBundle = getBundle();
            if(originalBundle != null) {
                String appRef = Params.getString(originalBundle, "__s");
                if(appRef != null) {
                    bundle.putString("__s", appRef);
                }
            }

            boolean success = UrlRouter.getInstance().openUrlWithArgs(url, bundle);
            if(success) {
                return true;
            }

            bundle.putString("_on_browser", "1");
            UrlRouter.getInstance().openUrlWithArgs(url, bundle);

            return true;
        } else {
            // For other link types, a false result from openUrl lets the WebView load the URL
            // itself.
            return UrlRouter.getInstance().openUrl(url);
        }
    }

    /**
     * Fragment arguments win. The activity's intent extras are used only when there is no fragment
     * reference, and null comes back if the owner is gone.
     */
    private Bundle getBundle() {
        Bundle bundle = null;
        if(fragmentRef != null) {
            BaseFragment mFragment = fragmentRef.get();
            if(mFragment != null) {
                bundle = mFragment.getArguments();
            }
        } else if(activityRef != null) {
            StorefrontActivity mActivity = activityRef.get();
            if(mActivity != null) {
                Intent intent = mActivity.getIntent();
                if (intent != null) {
                    bundle = intent.getExtras();
                }
            }
        }
        return bundle;
    }

    /**
     * Passed to StringUtils2.isWebUrl for every link, so it should be set before the WebView loads
     * pages.
     */
    public String baseUrl;

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
