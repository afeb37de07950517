/*
 * Hosts a web page inside a pull-to-refresh container and drives either an XWalk-based view or the
 * platform WebView, chosen once in createView from XWalkLoader.getBrowserType(). createView
 * inflates the layout, configures the engine and binds its clients, and onViewLoaded then reads
 * the URL arguments, applies the refresh mode, installs the JavaScript bridge and loads the first
 * URL. That order matters because every helper reads refreshView, and the bridge must exist before
 * the page loads. Both engines' callbacks feed the same private handlers (onPageStarted2,
 * onPageFinished2, handleUrlOverride) and the same protected hooks that subclasses override. After
 * each finished page, injected scripts send meta tags back through JsBridge, which fills the share
 * fields read by getShareDescription and getShareIcon.
 */
package com.mm.core.uikit.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.core.AppResources;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Auth;
import com.mm.core.foundation.BroadcastRegistry;
import com.mm.core.foundation.DateUtil;
import com.mm.core.foundation.Logger;
import com.mm.core.foundation.Params;
import com.mm.core.foundation.StringUtils2;
import com.mm.core.foundation.TaskScheduler;
import com.mm.core.uikit.pullview.PullToRefreshBase;
import com.mm.core.uikit.pullview.PullToRefreshWebView;
import com.mm.core.uikit.pullview.PullToRefreshXWalkView;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.theme.XWalkLoader;
import com.mm.main.app.preference.AppConstants;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class UIWebViewController extends UIViewController {

    /**
     * Set to true by onPageFinished2 after the first finished page; nothing in this class sets it
     * back to false.
     */
    private boolean pageLoaded;
    protected boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Either a PullToRefreshWebView or a PullToRefreshXWalkView, assigned in createView; every
     * helper below calls getRefreshableView on it and fails if createView has not run.
     */
    private PullToRefreshBase refreshView;
    /**
     * Filled by readLoadArguments; also the base for isWebUrl checks in handleUrlOverride and the
     * fallback base URL in resolveUrl.
     */
    private String initialUrl;
    /**
     * Read from the "_disabled_refresh" argument and applied to the pull mode once the view
     * exists.
     */
    private boolean refreshDisabled;

    /**
     * The flag is always stored, but the pull mode changes only when refreshView exists; before
     * createView, onViewLoaded applies the stored flag later.
     */
    protected void setRefreshDisabled(boolean refreshDisabled) {
        this.refreshDisabled = refreshDisabled;
        if (this.refreshView != null) {
            this.refreshView.setMode(refreshDisabled ? PullToRefreshBase.Mode.DISABLED
                    : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Reads the refresh flag before super runs, so it is already set if the parent's processing
     * depends on it; the default is false, so pull-to-refresh stays enabled.
     */
    @Override
    protected void onArgumentsParsed() {
        refreshDisabled = Params.getBoolean(getArguments(), "_disabled_refresh", false);
        super.onArgumentsParsed();
    }

    /**
     * Returns the inflated root; refreshView must be assigned before the settings and client steps
     * below, because both read the refreshable view from it.
     */
    @Override
    public View createView(LayoutInflater inflater) {

        View rootView;
        // Browser type 2 selects the XWalk layout and any other value the WebView layout; both
        // layouts expose the container under the same id refresh_web_view.
        if (XWalkLoader.getBrowserType() == 2){
            Log.i("", "");

            // 引入XWalkView
            rootView = inflater.inflate(AppResources.LayoutRes2.ssn_xwalk_view_controller, null);
            this.refreshView = (PullToRefreshXWalkView) rootView.findViewById(AppResources.IdRes2.refresh_web_view);
        } else {
            Log.i("", "webkit");

            // 采用WebView
            rootView = inflater.inflate(AppResources.LayoutRes2.ssn_web_view_controller, null);
            this.refreshView = (PullToRefreshWebView) rootView.findViewById(AppResources.IdRes2.refresh_web_view);
        }

        // A platform WebView gets the full settings pass, while a UIWebView, handled here as an
        // XWalkView, only gets the user-agent suffix.
        View wv = refreshView.getRefreshableView();
        if (wv instanceof WebView) {
            this.configureSettings((WebView) wv);
        } else if (wv instanceof UIWebView) {
            this.appendUserAgent((UIWebView) wv);
        }

        // Pulling down reloads the current page; the spinner stops in onPageFinished2 when the
        // reload finishes.
        this.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                reloadPage();
            }
        });

        // Clients are bound last, so the configured view gets the handlers before any URL is
        // loaded in onViewLoaded.
        this.bindClients();
        return rootView;
    }

    /**
     * Order: arguments are read first so initialUrl is set, the stored refresh flag is applied to
     * the now existing view, and the bridge is added before loadUrl so the first page can call it.
     */
    @Override
    public void onViewLoaded() {
        // Must run before loadUrl on the last line, which otherwise receives a null initialUrl and
        // does nothing.
        this.readLoadArguments();
        super.onViewLoaded();
        this.setRefreshDisabled(this.refreshDisabled);
        // The bridge name matches the window._mymm_java_bridge object used by the scripts in
        // injectMetaScripts.
        addJsBridge(new JsBridge(), "_mymm_java_bridge");
        loadUrl(initialUrl);
    }

    /**
     * Clears the cache (the true argument includes disk files) and then tears down whichever
     * engine is in use; the UIWebView check comes first, matching the order used by the other
     * helpers.
     */
    @Override
    public void onControllerDestroyView() {
        super.onControllerDestroyView();
        final View wv = refreshView.getRefreshableView();
        if (wv instanceof UIWebView) {
            UIWebView w = (UIWebView) wv;
            w.clearCache(true);
            w.onDestroy();
        } else if (wv instanceof WebView) {
            WebView w = (WebView) wv;
            w.clearCache(true);
            w.destroy();
        }
    }

    /**
     * Exposes the object to page JavaScript under the given name on whichever engine is active;
     * views of any other type are silently skipped.
     */
    @SuppressLint("JavascriptInterface")
    protected final void addJsBridge(Object bridge, String name) {
        View wv = refreshView.getRefreshableView();
        if (wv instanceof UIWebView) {
            ((UIWebView) wv).addJavascriptInterface(bridge, name);
        } else if (wv instanceof WebView) {
            ((WebView) wv).addJavascriptInterface(bridge, name);
        }
    }

    /**
     * Wires each engine to its own client pair; the platform branch also hands the chrome client
     * to VdsAgent when VdsAgent.isRightClass accepts the WebView method signature.
     */
    private void bindClients() {
        final View wv = refreshView.getRefreshableView();
        if (wv instanceof UIWebView) {
            UIWebView w = (UIWebView) wv;
            w.setUIClient(this.createXWalkChromeClient(w));
            w.setResourceClient(this.createXWalkClient(w));
        } else if (wv instanceof WebView) {
            WebView w = (WebView) wv;
            WebViewClient webViewClient = this.createWebViewClient();
            w.setWebViewClient(webViewClient);
            WebChromeClient webChromeClient = this.createChromeClient();
            w.setWebChromeClient(webChromeClient);
            // The JVM-style descriptor names WebView.setWebChromeClient(WebChromeClient) returning
            // void; VdsAgent receives the same client instance that was just set.
            if (VdsAgent.isRightClass("android/webkit/WebView", "setWebChromeClient", "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
                VdsAgent.setWebChromeClient(w, webChromeClient);
            }
        }
    }

    /**
     * Uses this.hashCode() as the loading key, the same key onPageFinished2 passes to hideLoading,
     * so each controller's indicator is shown and hidden as a pair.
     */
    private void onPageStarted2(View view, String url) {
        showLoading(this.hashCode());
    }

    /**
     * Shared by both engines after the subclass hook onPageLoaded: it stops the loading indicator
     * and the pull spinner, marks the page loaded and schedules the meta-tag scripts.
     */
    private void onPageFinished2(View view, String url) {
        hideLoading(this.hashCode());
        if (refreshView != null) {
            refreshView.onRefreshComplete();

            // 在webView加载结束，更新刷新时间
            Date date = new Date();
            String refreshTime = DateUtil.format(date);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppContext.getString(AppResources.StringRes.header_last_time) + refreshTime);
        }
        // Set after the subclass hook has run, so on the first page onPageLoaded still sees
        // isPageLoaded() return false.
        this.pageLoaded = true;
        // The scripts are queued on TaskScheduler rather than run inline, so they run after this
        // callback returns.
        TaskScheduler.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                injectMetaScripts();
            }
        });
    }

    // Passes the page's share metadata and icons to the Java bridge
    private void injectMetaScripts()
    {
        // Each script calls the bridge with a tag's value and a type string that JsBridge.dispatch
        // matches exactly; the try/catch swallows the error a missing tag causes, since
        // querySelector then returns null and getAttribute throws, so absent tags send nothing.
        this.loadUrl("javascript:try{window._mymm_java_bridge.outSource(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'),\"share-description\");}catch(e){}");

        this.loadUrl("javascript:try{window._mymm_java_bridge.outSource(document.querySelector('meta[name=\"description\"]').getAttribute('content'),\"description\");}catch(e){}");

        this.loadUrl("javascript:try{window._mymm_java_bridge.outSource(document.querySelector('meta[name=\"share-icon\"]').getAttribute('content'),\"share-icon\");}catch(e){}");

        // The precomposed touch icon is requested before the plain one; dispatch keeps only the
        // first appleTouchIcon it stores.
        this.loadUrl("javascript:try{window._mymm_java_bridge.outSource(document.querySelector('link[rel=\"apple-touch-icon-precomposed\"]').getAttribute('href'),\"apple-touch-icon-precomposed\");}catch(e){}");

        this.loadUrl("javascript:try{window._mymm_java_bridge.outSource(document.querySelector('link[rel=\"apple-touch-icon\"]').getAttribute('href'),\"apple-touch-icon\");}catch(e){}");

        this.loadUrl("javascript:try{window._mymm_java_bridge.outSource(document.querySelector('link[rel=\"shortcut icon\"]').getAttribute('href'),\"shortcut icon\");}catch(e){}");
    }
    
    /**
     * Returns an empty string when the view is neither engine; it can also return null, which
     * resolveUrl handles by falling back to initialUrl.
     */
    protected String getCurrentUrl()
    {
    	String url = "";
        final View wv = refreshView.getRefreshableView();
        if (wv instanceof XWalkView){
            url = ((XWalkView) wv).getUrl();
        } else if (wv instanceof WebView){
            url = ((WebView) wv).getUrl();
        }
        return url;
    }
    
    private void loadUrl(String url) {
        if (url != null) {
            final View wv = refreshView.getRefreshableView();
            if (wv instanceof UIWebView) {
                ((UIWebView) wv).load(url, null);
            } else if (wv instanceof WebView) {
                Map<String, String> headers = new HashMap<>();
                // AppConstants.getApiHost() is the receiver, so a URL with no authority only
                // yields false here.
                if (AppConstants.getApiHost().equalsIgnoreCase(Uri.parse(url).getAuthority())) {
                    headers.put("Authorization", Auth.AuthTokenProvider.getToken());
                }
                WebView w = (WebView) wv;
                w.loadUrl(url, headers);
                // Mirrors the load to VdsAgent with the same URL and headers when
                // VdsAgent.isRightClass accepts the descriptor for WebView.loadUrl(String, Map).
                if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;Ljava/util/Map;)V", "android/webkit/WebView")) {
                    VdsAgent.loadUrl((View)w, url, headers);
                }
            }
        }
    }

    /**
     * Used by the pull-to-refresh listener; the page reload ends in onPageFinished2, which stops
     * the spinner.
     */
    private void reloadPage()
    {
        final View wv = refreshView.getRefreshableView();
        if (wv instanceof UIWebView) {
            ((UIWebView) wv).reload(0);
        } else if (wv instanceof WebView) {
            ((WebView) wv).reload();
        }
    }

    /**
     * "_load_url" takes priority over "_router_url_key"; with neither present, initialUrl stays
     * null and nothing is loaded.
     */
    private void readLoadArguments() {
        initialUrl = Params.getString(getArguments(), "_load_url");
        if (initialUrl == null) {
            initialUrl = Params.getString(getArguments(), "_router_url_key");
        }
    }

    /**
     * Holds the last title set by either engine's onReceivedTitle, already replaced by the
     * no-title string when the page gave none; null before any title arrives.
     */
    protected String getPageTitle()
    {
        return pageTitle;
    }

    private String pageTitle;

    /**
     * Hands a URL the page navigated to over to UrlRouter, copying one string argument from this
     * controller into the extras when it is present. If the router does not accept the URL, it
     * tries again with "_on_browser" set to "1". Always returns true, so the web view never loads
     * the URL itself; exceptions reach handleUrlOverride's catch.
     */
    protected boolean openRoute(View view, String url, boolean hasGesture) {
        Bundle extras = new Bundle();
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // The same key is used for reading and writing, so the value passes through unchanged
            // to the routed screen.
            String catchTabId = Params.getString(arguments, "");
            if (catchTabId != null) {
                extras.putString("", catchTabId);
            }
        }

        if (!UrlRouter.getInstance().openUrlWithArgs(url, extras)) {
            extras.putString("_on_browser", "1");
            UrlRouter.getInstance().openUrlWithArgs(url, extras);
        }
        // Returns true whatever both router calls report.
        return true;
    }

    /**
     * Cleared on the first call to handleUrlOverride and never set again, so the empty-history
     * check below runs only once per controller.
     */
    private boolean firstLoad = true;
    /**
     * Returns false to let the engine load the URL in place, or true once the URL has been
     * consumed. Order: the one-time empty-history pass, then about:blank is swallowed, then URLs
     * accepted by StringUtils2.isWebUrl against initialUrl stay in the view, and anything else
     * goes to openRoute. An exception from openRoute counts as not handled, so the engine loads
     * the URL.
     */
    private boolean handleUrlOverride(View view, String url, boolean hasGesture) {
    	// The first navigation loads in place while the history is still empty
    	if (firstLoad) {
	    	firstLoad = false;
	    	if (view instanceof WebView) {
	    		WebBackForwardList bfl = ((WebView)view).copyBackForwardList();
	    		if (bfl == null || bfl.getSize() == 0) {
                    return false;
                }
	    	} else if (view instanceof XWalkView) {
                XWalkNavigationHistory list = ((XWalkView) view).getNavigationHistory();
                if (list == null || list.size() == 0) {
                    return false;
                }
            }
    	}
    	
        // Returning true stops the engine from navigating to a blank page.
        if (url.equals("about:blank")) {
            return true;
        }
        Logger.info("当前支持跳转532:" + url);
        // The five true flags are passed to StringUtils2.isWebUrl as they stand; a match keeps the
        // navigation inside this view.
        if (StringUtils2.isWebUrl(url, this.initialUrl, true, true, true, true, true)) {
            return false;
        }
        // Catches Throwable so a routing failure falls back to an in-view load instead of escaping
        // into the engine callback.
        try {
            return this.openRoute(view, url, hasGesture);
        } catch (Throwable t) {
            Logger.printThrowable(t);
            return false;
        }
    }

    /**
     * Builds the platform client; each callback calls super and then a protected hook, and catches
     * Throwable around the hook so a subclass error is logged instead of breaking the engine
     * callback.
     */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {

            // Both interception overloads pass through to the default, so no request is replaced.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // The legacy overload has no gesture flag and passes false; the request overload below
            // reads the URL and hasGesture from the request.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrlOverride(view, url, false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrlOverride(view, request.getUrl().toString(), request.hasGesture());
            }

            // The shared loading indicator starts before super and before the subclass hook
            // onLoadStarted2.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onPageStarted2(view, url);
                super.onPageStarted(view, url, favicon);
                try {
                    onLoadStarted2(view, url);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // The hook onPageLoaded runs before onPageFinished2, so a subclass sees the page
            // before the spinner stops and the meta scripts are queued.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    onPageLoaded(view, url);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                onPageFinished2(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    onLoadError(view, errorCode, description, failingUrl);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // The request-based error overload flattens to the same hook as the legacy one: error
            // code, description text and failing URL.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                try {
                    onLoadError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // Hands the HTTP status as the error code and the response body as the description; a
            // missing body becomes an empty string.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                try {
                    String data = "";
                    // The body is read in 1024-byte chunks until read returns 0 or -1, and each
                    // chunk is decoded with the platform default charset.
                    InputStream is = errorResponse.getData();
                    if (is != null) {
                        int len;
                        byte[] buffer = new byte[1024];
                        StringBuilder sb = new StringBuilder();
                        while ((len = is.read(buffer)) > 0) {
                            sb.append(new String(buffer, 0, len));
                        }
                        data = sb.toString();
                    }
                    onLoadError(view, errorResponse.getStatusCode(), data, request.getUrl().toString());
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // Calls super first, whose platform default cancels the load, and then reports the
            // primary SSL error code and the error's text to onLoadError.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                try {
                    onLoadError(view, error.getPrimaryError(), error.toString(), error.getUrl());
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }
        };
    }

    /**
     * Cached by getVideoLoadingProgressView so every call after the first returns the same view.
     */
    private View videoProgressView;

    /**
     * Chrome client for the platform WebView: icons and titles go to the shared hooks and title
     * field, and JavaScript dialogs go first to the subclass hooks and otherwise to built-in
     * two-button alerts.
     */
    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            // Bitmap icons come without a URL, so the hook receives null for the URL here and null
            // for the bitmap in the touch-icon callback below.
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                try {
                    onIconReceived(view, null, icon);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // The precomposed flag from the engine is passed to super but not forwarded to
            // onIconReceived.
            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
                try {
                    onIconReceived(view, url, null);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // The stored title is updated before super and the navigation bar, so getPageTitle and
            // getShareDescription already see the new value.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                UIWebViewController.this.pageTitle = Params.orDefault(title, AppContext.getString(AppResources.StringRes.web_no_title));
                super.onReceivedTitle(view, UIWebViewController.this.pageTitle);
                UIWebViewController.this.getNavigationBarItem().setTitle(pageTitle);
            }

            // The hook onJsAlert2 gets first chance; true means it owns the result. A thrown hook
            // is treated as not handled. Otherwise the built-in alert is shown, and returning true
            // tells the engine the app will confirm or cancel the result.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                boolean b = false;
                try {
                    // JsDialogResult wraps the engine result so the same hook signature serves
                    // both engines.
                    b = onJsAlert2(view, url, message, new JsDialogResult(result));
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                if (b) {
                    return b;
                }
                final String okLabel = AppContext.getString(AppResources.StringRes.ok);
                final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
                // The listener receives the clicked button's label, so comparing against okLabel
                // tells OK from Cancel.
                AlertDialogs.showTwoButtonAlert(view.getContext(), message, okLabel, cancelLabel, new AlertButtonListener() {

                    @Override
                    public void onButtonClick(Dialog dialog, String position) {
                        // Every click ends the dialog with confirm or cancel, which the engine
                        // requires after true has been returned.
                        if (position.equals(okLabel)) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }

            // Same flow as the alert: hook first, then a two-button dialog that confirms on OK and
            // cancels on anything else.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                boolean b = false;
                try {
                    b = onJsConfirm2(view, url, message, new JsDialogResult(result));
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                if (b) {
                    return b;
                }
                final String okLabel = AppContext.getString(AppResources.StringRes.ok);
                final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
                AlertDialogs.showTwoButtonAlert(view.getContext(), message, okLabel, cancelLabel, new AlertButtonListener() {

                    @Override
                    public void onButtonClick(Dialog dialog, String position) {
                        if (position.equals(okLabel)) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }

            // Like the alert, but the built-in dialog hosts an EditText and OK returns its text
            // through confirm.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                    final JsPromptResult result) {
                boolean b = false;
                try {
                    b = onJsPrompt2(view, url, message, defaultValue, new JsDialogResult(result));
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                if (b) {
                    return b;
                }
                // A null default leaves the field empty; an empty string from the page sets empty
                // text the same way.
                final EditText input = new EditText(view.getContext());
                if (defaultValue != null) {
                    input.setText(defaultValue);
                }
                final String okLabel = AppContext.getString(AppResources.StringRes.ok);
                final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
                AlertDialogs.showCustomViewAlert(view.getContext(), message, input, okLabel, cancelLabel,
                        new AlertButtonListener() {

                            @Override
                            public void onButtonClick(Dialog dialog, String position) {
                                if (position.equals(okLabel)) {
                                    String currentText = input.getText().toString();
                                    result.confirm(currentText);
                                } else {
                                    result.cancel();
                                }
                            }
                        });
                return true;
            }

            // Grants the origin at once when geoAllowed is true, without retaining the grant.
            // Otherwise a dialog asks; OK grants and asks the engine to remember it (third
            // argument true), and Cancel denies without remembering.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                    final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                if (geoAllowed) {
                    callback.invoke(origin, true, false);
                } else {
                    final String okLabel = AppContext.getString(AppResources.StringRes.ok);
                    final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
                    // The message is the origin followed by the localized location-request text,
                    // so the user sees which site is asking.
                    AlertDialogs.showTwoButtonAlert(UIWebViewController.this.getContext(), origin
                            + AppContext.getString(AppResources.StringRes.apply_for_access_to_location), okLabel, cancelLabel,
                            new AlertButtonListener() {

                                @Override
                                public void onButtonClick(Dialog dialog, String position) {
                                    if (position.equals(okLabel)) {
                                        callback.invoke(origin, true, true);
                                    } else {
                                        callback.invoke(origin, false, false);
                                    }
                                }
                            });
                }
            }

            // Built lazily: a vertical LinearLayout with RelativeLayout parameters so it centers
            // in its parent, holding one centered ProgressBar.
            @Override
            public View getVideoLoadingProgressView() {
                if (videoProgressView == null) {
                    LinearLayout l = new LinearLayout(getContext());
                    l.setOrientation(LinearLayout.VERTICAL);
                    RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    l.setLayoutParams(containerParam);

                    ProgressBar progressBar = new ProgressBar(getContext());
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.gravity = Gravity.CENTER;
                    progressBar.setLayoutParams(param);
                    l.addView(progressBar);

                    videoProgressView = l;
                }
                return videoProgressView;
            }

            // Returns the hook's answer; when the hook throws, the callback still receives null so
            // the engine is not left waiting, and true is returned.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> mUploadCallbackAboveL,
                    FileChooserParams fileChooserParams) {
                try {
                    return onShowFileChooser2(webView, mUploadCallbackAboveL, fileChooserParams);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                    // Passing null tells the engine that no file was chosen.
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                return true;
            }
        };
    }

    /**
     * Holds either a platform JsResult or an XWalk result; each constructor sets one field and
     * leaves the other null, so a reader checks which one is set.
     */
    @SuppressWarnings("unused")
    public final class JsDialogResult {

        JsResult jsResult;
        XWalkJavascriptResult xwalkResult;

        public JsDialogResult(JsResult jsResult) {
            this.jsResult = jsResult;
        }

        public JsDialogResult(XWalkJavascriptResult xWalkJavascriptResult) {
            this.xwalkResult = xWalkJavascriptResult;
        }
    }

    /**
     * Default false means the built-in dialog is shown; an override that returns true must finish
     * the wrapped result itself.
     */
    protected boolean onJsAlert2(View webView, String url, String message, JsDialogResult jsDialogResult) {
        return false;
    }

    protected boolean onJsPrompt2(View webView, String url, String message, String value, JsDialogResult jsDialogResult) {
        return false;
    }

    protected boolean onJsConfirm2(View webView, String url, String message, JsDialogResult jsDialogResult) {
        return false;
    }

    /**
     * Called by both engines when a page finishes, before the loading indicator is hidden; the
     * default does nothing.
     */
    protected void onPageLoaded(View view, String url) {
    }

    /**
     * Receives network errors, HTTP errors (status code plus body) and SSL errors (primary error
     * plus text) from the platform client; the XWalk client does not call it.
     */
    protected void onLoadError(View view, int errorCode, String description, String failingUrl) {

    }

    /**
     * Read only by the geolocation prompt; when false, the prompt always shows a dialog.
     */
    private boolean geoAllowed;

    protected void onLoadStarted2(View view, String currentUrl) {

    }

    protected void onIconReceived(View view, String url, Bitmap bitmap) {

    }

    /**
     * Called only from the XWalk client's openFileChooser with the single-file callback; the
     * platform engine uses onShowFileChooser2 instead.
     */
    protected void openFileChooser2(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    /**
     * Called by the platform chrome client; its return value becomes the answer to the engine's
     * onShowFileChooser.
     */
    protected boolean onShowFileChooser2(View webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
        return true;
    }

    /**
     * The XWalk version of the chrome client: the same dialog, title and icon flow as
     * createChromeClient, built on UIWebView.JsDialogClient for the given view.
     */
    protected UIWebView.JsDialogClient createXWalkChromeClient(XWalkView w) {
        return new UIWebView.JsDialogClient(w) {
            @Override
            public boolean onJsAlert(XWalkView view, String url, String message,
                                     final XWalkJavascriptResult result) {
                boolean b = false;
                try {
                    b = onJsAlert2(view, url, message, new JsDialogResult(result));
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                if (b) {
                    return b;
                }
                final String okLabel = AppContext.getString(AppResources.StringRes.ok);
                final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
                AlertDialogs.showTwoButtonAlert(view.getContext(), message, okLabel, cancelLabel,
                        new AlertButtonListener() {

                            @Override
                            public void onButtonClick(Dialog dialog, String position) {
                                if (position.equals(okLabel)) {
                                    result.confirm();
                                } else {
                                    result.cancel();
                                }
                            }
                        });
                return true;
            }

            @Override
            public boolean onJsConfirm(XWalkView view, String url, String message,
                                       final XWalkJavascriptResult result) {
                boolean b = false;
                try {
                    b = onJsConfirm2(view, url, message, new JsDialogResult(result));
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                if (b) {
                    return b;
                }
                final String okLabel = AppContext.getString(AppResources.StringRes.ok);
                final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
                AlertDialogs.showTwoButtonAlert(view.getContext(), message, okLabel, cancelLabel,
                        new AlertButtonListener() {

                            @Override
                            public void onButtonClick(Dialog dialog, String position) {
                                if (position.equals(okLabel)) {
                                    result.confirm();
                                } else {
                                    result.cancel();
                                }
                            }
                        });
                return true;
            }

            @Override
            public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue,
                                      final XWalkJavascriptResult result) {
                boolean b = false;
                try {
                    b = onJsPrompt2(view, url, message, defaultValue, new JsDialogResult(result));
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                if (b) {
                    return b;
                }
                final EditText input = new EditText(view.getContext());
                if (defaultValue != null) {
                    input.setText(defaultValue);
                }
                final String okLabel = AppContext.getString(AppResources.StringRes.ok);
                final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
                AlertDialogs.showCustomViewAlert(view.getContext(), message, input, okLabel, cancelLabel,
                        new AlertButtonListener() {

                            @Override
                            public void onButtonClick(Dialog dialog, String position) {
                                if (position.equals(okLabel)) {
                                    String currentText = input.getText()
                                            .toString();
                                    // The XWalk result reports the typed text through
                                    // confirmWithResult, the counterpart of
                                    // JsPromptResult.confirm.
                                    result.confirmWithResult(currentText);
                                } else {
                                    result.cancel();
                                }
                            }
                        });
                return true;
            }

            // Forwards the accept type and capture hints unchanged; an exception is only logged,
            // so the upload callback is not completed here.
            @Override
            public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType,
                                        String capture) {
                try {
                    openFileChooser2(uploadFile, acceptType, capture);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            @Override
            public void onReceivedTitle(XWalkView view, String title) {
                UIWebViewController.this.pageTitle = Params.orDefault(title, AppContext.getString(AppResources.StringRes.web_no_title));
                super.onReceivedTitle(view, UIWebViewController.this.pageTitle);
                UIWebViewController.this.getNavigationBarItem()
                        .setTitle(pageTitle);
            }

            // Unlike the platform client, XWalk supplies both the icon URL and the bitmap in one
            // call.
            @Override
            public void onReceivedIcon(XWalkView view, String url, Bitmap icon) {
                super.onReceivedIcon(view, url, icon);
                try {
                    onIconReceived(view, url, icon);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }
        };
    }

    /**
     * The XWalk resource client mirrors the platform client's start, finish and override order; it
     * has no error callbacks, so onLoadError is never called for XWalk.
     */
    protected UIWebView.ResourceClient createXWalkClient(XWalkView w) {
        return new UIWebView.ResourceClient(
                w) {

            // Same order as the platform onPageFinished: the subclass hook onPageLoaded, then the
            // shared finish handling.
            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                try {
                    onPageLoaded(view, url);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
                onPageFinished2(view, url);
            }

            @Override
            public void onLoadStarted(XWalkView view, String url) {
                onPageStarted2(view, url);
                super.onLoadStarted(view, url);
                try {
                    onLoadStarted2(view, url);
                } catch (Throwable t) {
                    Logger.printThrowable(t);
                }
            }

            // XWalk gives no gesture flag here, so hasGesture is always false for this engine.
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                return handleUrlOverride(view, url, false);
            }

            @Override
            public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view,
                                                                       XWalkWebResourceRequest request) {
                return super.shouldInterceptLoadRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptLoadRequest(XWalkView view,
                                                                  String url) {
                return super.shouldInterceptLoadRequest(view, url);
            }
        };
    }

    
    /**
     * Falls back from the page's share-description meta tag to its description tag and then to the
     * page title; it can return null when none has arrived.
     */
    protected String getShareDescription() {
    	if (this.shareDescription != null) {
    		return this.shareDescription;
    	}
    	if (this.description != null) {
    		return this.description;
    	}
    	return this.getPageTitle();
    }
    
    private String description;
    private String shareDescription;

    /**
     * Priority is share-icon, then an apple touch icon, then the shortcut icon, or null. The
     * share-icon value is stored exactly as the page gave it, while the other two have gone
     * through resolveUrl.
     */
    protected String getShareIcon() {
    	if (this.shareIcon != null) {
    		return this.shareIcon;
    	}
    	if (this.appleTouchIcon != null) {
    		return this.appleTouchIcon;
    	}
    	if (this.shortcutIcon != null) {
    		return this.shortcutIcon;
    	}
    	return null;
    }

    /**
     * These share fields are written only by JsBridge.dispatch on TaskScheduler and are not
     * cleared when a new page loads.
     */
    private String shareIcon;
    private String appleTouchIcon;
    private String shortcutIcon;
    
    
    // Makes a page-relative link absolute against the current or initial URL
    private String resolveUrl(String url) {
        // Any value starting with "http" counts as absolute, which covers both http and https.
        if (url.startsWith("http")) {
            return url;
        }
        String currentUrl = getCurrentUrl();
        if (currentUrl == null || currentUrl.length() == 0) {
            currentUrl = this.initialUrl;
        }
        if (url.startsWith("//")) {
            String scheme = StringUtils2.extractScheme(currentUrl);
            if (scheme == null || scheme.length() ==0) {
                scheme = "http:";
            }
            return scheme + url;
        }
        // Root-relative and plain relative paths are both joined to the same base, so "/i.png" and
        // "i.png" are just appended to whatever StringUtils2.extractBase returns.
        String base = StringUtils2.extractBase(currentUrl);
        if (url.startsWith("/")) {
            return base + url;
        }
        return base + url;
    }
    
    /**
     * Exposed to pages as _mymm_java_bridge; page scripts call outSource with a value and a type
     * string, and the value lands in one share field.
     */
    private final class JsBridge {

        @SuppressWarnings("unused")
        @JavascriptInterface
        @org.xwalk.core.JavascriptInterface
        public void outSource(final String content, final String type) {
            // JavaScript values that reach Java as null, empty, "undefined" or "false" (ignoring
            // case) are dropped, and so is the text "null" in the next check, so none of them
            // overwrites a stored field.
            if (content == null ||
                content.length() == 0 ||
                content.equalsIgnoreCase("undefined") ||
                content.equalsIgnoreCase("false")) {
                // ignore
                return;
            }
            if (content.equalsIgnoreCase("null")) {
                return;
            }
            // The engine calls this method off the UI thread, and the write is handed to
            // TaskScheduler rather than done there.
            TaskScheduler.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    dispatch(content, type);
                }
            });
        }

        /**
         * Matches the exact type strings sent by injectMetaScripts; an unknown type is ignored.
         * Descriptions and share-icon are overwritten on each call, and only the two touch-icon
         * types share one field.
         */
        private void dispatch(String content, String type) {
            if (type.equals("share-description")) {
                shareDescription = content;
            } else if (type.equals("description")) {
                description = content;
            } else if (type.equals("share-icon")) {
                shareIcon = content;
            } else if (type.equals("apple-touch-icon-precomposed")) {
                // The first touch icon stored wins, so with both tags present the precomposed one,
                // queued first, is kept.
                if (appleTouchIcon == null) {
                    appleTouchIcon = resolveUrl(content);
                }
            } else if (type.equals("apple-touch-icon")) {
                if (appleTouchIcon == null) {
                    appleTouchIcon = resolveUrl(content);
                }
            } else if (type.equals("shortcut icon")) {
                // The shortcut icon is resolved and overwritten on each call, so the latest value
                // wins.
                shortcutIcon = resolveUrl(content);
            }
        }
    }

    /**
     * Adds the same "; mymm/Android <version>" suffix that configureSettings adds for the platform
     * engine, so pages see one identifier on both engines.
     */
    private void appendUserAgent(XWalkView view) {
        final String originalStr = view.getSettings().getUserAgentString();
        view.getSettings().setUserAgentString(originalStr + "; mymm/Android " + AppContext.getVersionName());
    }

    /**
     * Applied only to the platform WebView from createView: rendering, JavaScript, storage,
     * geolocation, cache and user-agent settings, plus a configuration-change listener registered
     * for this controller.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(final WebView wv) {
        // A scale of 0 leaves the initial zoom to the engine default, which together with overview
        // mode and the wide viewport below fits the page to the screen width.
        wv.setInitialScale(0);
        wv.setVerticalScrollBarEnabled(false);
        wv.requestFocusFromTouch();

        WebSettings wvWebSettings = wv.getSettings();
        // Forces software rendering for this view.
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wvWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvWebSettings.setLoadWithOverviewMode(true);
        wvWebSettings.setPluginState(WebSettings.PluginState.ON);
        wvWebSettings.setUseWideViewPort(true);
        wvWebSettings.setJavaScriptEnabled(true);
        wvWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wvWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Mixed-content mode and third-party cookie settings exist only from Lollipop, so they are
        // applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true);
        }
        // setNavDump is looked up by reflection so the code runs where the method is absent;
        // lookup and call failures are only logged.
        try {
            Method setNavDumpMethod = WebSettings.class.getMethod("setNavDump", boolean.class);

            String manufacturer = android.os.Build.MANUFACTURER;
            Logger.log("cordova", "CordovaWebView is running on device made by: " + manufacturer);
            // The reflective call is limited to releases before Honeycomb.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) && manufacturer.contains("")) {
                try {
                    setNavDumpMethod.invoke(wvWebSettings, true);
                } catch (IllegalArgumentException e) {
                    Logger.log("cordova", "");
                } catch (IllegalAccessException e) {
                    Logger.log("cordova", "");
                } catch (InvocationTargetException e) {
                    Logger.log("cordova", "");
                }
            }
        } catch (NoSuchMethodException e) {
            Logger.log("cordova", "");
        }

        // The view does not store form data or passwords.
        wvWebSettings.setSaveFormData(false);
        wvWebSettings.setSavePassword(false);

        // The newer WebSettings calls sit in small nested classes gated by SDK level, so they run
        // only on releases that have them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            UniversalAccessHelper.allowUniversalAccess(wvWebSettings);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            MediaGestureHelper.setMediaGesture(wvWebSettings, false);
        }
        wvWebSettings.setDomStorageEnabled(true);

        // One private "database" directory serves the web database, the geolocation database and
        // the app cache, whose size limit below is 5 * 1048576 = 5,242,880 bytes.
        String databasePath = AppContext.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvWebSettings.setDatabaseEnabled(true);
        wvWebSettings.setDatabasePath(databasePath);
        // Remote web-content debugging is turned on only for debuggable builds running KitKat or
        // later.
        if ((AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                enableDebugging();
            }
        }

        // Enable geolocation
        wvWebSettings.setGeolocationDatabasePath(databasePath);

        // Enable DOM storage
        wvWebSettings.setDomStorageEnabled(true);

        // Enable built-in geolocation
        wvWebSettings.setGeolocationEnabled(true);

        // Enable AppCache
        wvWebSettings.setAppCacheMaxSize(5 * 1048576);
        wvWebSettings.setAppCachePath(databasePath);
        wvWebSettings.setAppCacheEnabled(true);

        // To append userAgent
        String userAgent = wvWebSettings.getUserAgentString() + "; mymm/Android " + AppContext.getVersionName();
        wvWebSettings.setUserAgentString(userAgent);
        wvWebSettings.getUserAgentString();

        // Registers with this controller as the owning object for configuration-changed
        // broadcasts; the listener only reads the captured WebView's user-agent string.
        BroadcastRegistry.getInstance()
            .register(this, Intent.ACTION_CONFIGURATION_CHANGED,
                new BroadcastRegistry.BroadcastListener<UIWebViewController>() {

                    @Override
                    public void onReceive(UIWebViewController object, Context context, Intent intent) {
                        wv.getSettings().getUserAgentString();
                    }
                });
    }

    /**
     * Gated by the caller to KitKat and later; the setting is global across all WebViews in the
     * process.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableDebugging() {
        try {
            WebView.setWebContentsDebuggingEnabled(true);
        } catch (IllegalArgumentException e) {
            Logger.log("cordova",
                "You have one job! To turn on Remote Web Debugging! YOU HAVE FAILED! ");
            e.printStackTrace();
        }
    }

    /**
     * Keeps file URLs from reading content of other origins.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static final class UniversalAccessHelper {

        static void allowUniversalAccess(WebSettings wvWebSettings) {
            wvWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * Called with false from configureSettings, so media can start without a user tap.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static final class MediaGestureHelper {

        static void setMediaGesture(WebSettings wvWebSettings, boolean isGestureRequired) {
            wvWebSettings.setMediaPlaybackRequiresUserGesture(isGestureRequired);
        }
    }
}
