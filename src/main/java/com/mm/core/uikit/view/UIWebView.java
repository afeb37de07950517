/*
 * Crosswalk-based web view that adds the app's Authorization header to URLs loaded for the API
 * host and remembers the last vertical scroll offset. It also replaces page alert, confirm,
 * beforeunload and prompt dialogs with AlertDialogs. JsDialogClient turns each JavaScript dialog
 * into an AlertDialogs call, stores the shown Dialog in the view's alertDialog field, and resolves
 * the page's XWalkJavascriptResult from the tapped label; onDestroy cancels whatever dialog is
 * still stored. The same client passes page load start and stop to an optional LoadListener, while
 * ResourceClient logs load errors and accepts SSL errors only for debuggable builds.
 */
package com.mm.core.uikit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.core.AppResources;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Auth;
import com.mm.main.app.preference.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class UIWebView extends XWalkView {
    /**
     * Optional receiver of page start and stop events; while it is null, those events are only
     * logged.
     */
    private LoadListener loadListener;
    /**
     * The most recent JS dialog shown for this view, or null; each new JS dialog overwrites it.
     */
    private Dialog alertDialog;
    /**
     * Last vertical offset seen by onScrollChanged; it is 0 until the first scroll.
     */
    private int scrollY = 0;

    public LoadListener getXWalkLoadListener() {
        return loadListener;
    }

    public void setXWalkLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public UIWebView(Context context) {
        super(context);
        initWebView();
    }

    public UIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    /**
     * Installs both clients and turns off zoom before any page loads; if the engine returns no
     * settings, the defaults stay as they are.
     */
    private void initWebView() {
        setResourceClient(new ResourceClient(this));
        setUIClient(new JsDialogClient(this));
        XWalkSettings settings = getSettings();
        if (settings != null) {
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
        }
    }

    /**
     * Goes through the overload that adds the header, then reports the load to VdsAgent at most
     * once, because the second isRightClass check runs only when the first one fails.
     */
    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
        // Analytics SDK hook for page loads
        boolean tracked = VdsAgent.isRightClass("com/mm/core/uikit/view/UIWebView", "loadUrl",
                "(Ljava/lang/String;Ljava/util/Map;)V", "com/tencent/smtt/sdk/WebView");
        if (tracked) {
            VdsAgent.loadUrl((View) this, url, null);
        }
        if (!tracked && VdsAgent.isRightClass("com/mm/core/uikit/view/UIWebView", "loadUrl",
                "(Ljava/lang/String;Ljava/util/Map;)V", "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) this, url, null);
        }
    }

    /**
     * Authorization is added only when the URL's authority equals the API host, ignoring case. The
     * authority includes any port, so "h:8080" does not match an API host of "h". A map passed in
     * by the caller gets the header put into it directly.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (additionalHttpHeaders == null) {
            additionalHttpHeaders = new HashMap<>();
        }
        if (AppConstants.getApiHost().equalsIgnoreCase(Uri.parse(url).getAuthority())) {
            additionalHttpHeaders.put("Authorization", Auth.AuthTokenProvider.getAuthorization());
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    public int getLastScrollY(){
        return scrollY;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll origin, which getLastScrollY later returns.
        scrollY  = t;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel, rather than dismiss, lets a two-button dialog's cancel listener resolve the
        // pending page dialog with result.cancel(); clearing the field makes a second destroy do
        // nothing more.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    @Override
    public void load(String url, String content) {
        super.load(url, content);
        Log.e("UIWebview", "load:" +url);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Implemented by hosts that need page start and stop events; JsDialogClient delivers both from
     * the view's load events.
     */
    public interface LoadListener {
        void onPageStarted(XWalkView view, String url);

        void onPageStopped(XWalkView view, String url, XWalkUIClient.LoadStatus status);
    }


    /**
     * Casts the view it receives to UIWebView so it can store the dialog, so it expects to be
     * installed on a UIWebView.
     */
    public static class JsDialogClient extends XWalkUIClient {

        public JsDialogClient(XWalkView view) {
            super(view);
        }

        @Override
        public boolean onJavascriptModalDialog(XWalkView view, JavascriptMessageType type, String url, String message, String defaultValue, XWalkJavascriptResult result) {
            // beforeunload shares the confirm handling, where OK confirms and anything else
            // cancels; unknown types return false, meaning this client did not handle them.
            switch (type) {
                case JAVASCRIPT_ALERT:
                    return onJsAlert(view, url, message, result);
                case JAVASCRIPT_BEFOREUNLOAD:
                    return onJsConfirm(view, url, message, result);
                case JAVASCRIPT_CONFIRM:
                    return onJsConfirm(view, url, message, result);
                case JAVASCRIPT_PROMPT:
                    return onJsPrompt(view, url, message, defaultValue, result);
                default:
                    assert (true);
            }
            return false;
        }


        @Override
        public boolean onJsAlert(XWalkView view, String url, String message, final XWalkJavascriptResult result) {

            // The one-button dialog can only report okLabel, so a tap confirms; returning true
            // means the page's result will be settled through result.
            final String okLabel = AppContext.getString(AppResources.StringRes.ok);
            ((UIWebView)view).alertDialog = AlertDialogs.showOneButtonAlert(view.getContext(), message, okLabel, new AlertButtonListener() {
                @Override
                public void onButtonClick(Dialog dialog, String buttonLabel) {
                    if (buttonLabel.equals(okLabel)) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                }
            });
            return true;
        }

        @Override
        public boolean onJsConfirm(XWalkView view, String url, String message, final XWalkJavascriptResult result) {

            // OK confirms, while the cancel button and any cancel event both report cancelLabel
            // and so cancel; if the two strings were equal, OK would win because it is checked
            // first.
            final String okLabel = AppContext.getString(AppResources.StringRes.ok);
            final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);

            ((UIWebView)view).alertDialog =  AlertDialogs.showTwoButtonAlert(view.getContext(), message, okLabel, cancelLabel, new AlertButtonListener() {
                @Override
                public void onButtonClick(Dialog dialog, String buttonLabel) {
                    if (buttonLabel.equals(okLabel)) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                }
            });
            return true;
        }


        @Override
        public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, final XWalkJavascriptResult result) {

            // The prompt message becomes the dialog title, and an EditText filled with
            // defaultValue is the custom view. cancelLabel is tested first and any other label
            // returns the typed text, so a default of "abc" edited to "abd" and then confirmed
            // gives "abd".
            final String okLabel = AppContext.getString(AppResources.StringRes.ok);
            final String cancelLabel = AppContext.getString(AppResources.StringRes.cancel);
            final EditText input = new EditText(view.getContext());
            input.setText(defaultValue);

            ((UIWebView)view).alertDialog =  AlertDialogs.showCustomViewAlert(view.getContext(), message, input, okLabel, cancelLabel, new AlertButtonListener() {
                @Override
                public void onButtonClick(Dialog dialog, String buttonLabel) {
                    if (buttonLabel.equals(cancelLabel)) {
                        result.cancel();
                    } else {
                        result.confirmWithResult(input.getText().toString());
                    }
                }
            });
            return true;
        }

        @Override
        public void onPageLoadStarted(XWalkView view, String url) {
            Log.d("UIWebView", "onPageLoadStarted(" + url + ")");
            // The event is passed on only when the view is a UIWebView with a listener set;
            // otherwise it is just logged.
            if(view instanceof  UIWebView) {
                UIWebView uiWebView = (UIWebView) view;
                if (uiWebView.getXWalkLoadListener() != null) {
                    uiWebView.getXWalkLoadListener().onPageStarted(view, url);
                }
            }
        }

        @Override
        public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
            Log.d("UIWebView", "onPageFinished(" + url + ")");
            if(view instanceof  UIWebView) {
                UIWebView uiWebView = (UIWebView) view;
                if (uiWebView.getXWalkLoadListener() != null) {
                    uiWebView.getXWalkLoadListener().onPageStopped(view, url, status);
                }
            }
        }

        /**
         * Answers at once with null, so the page's file request ends without a file; acceptType
         * and capture are ignored.
         */
        @Override
        public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            uploadFile.onReceiveValue(null);
            Log.d("UIWebView", "openFileChooser(" + uploadFile + ")");
        }


    }

    /**
     * Logs load errors and URL loads, leaves request interception to the engine, and decides
     * whether to accept SSL errors.
     */
    public static class ResourceClient extends XWalkResourceClient {
        public ResourceClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            Log.d("UIWebView", "onReceivedLoadError:(" + description + ")");
        }

        @Override
        public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
            return super.shouldInterceptLoadRequest(view, url);
        }

        @Override
        public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
            return super.shouldInterceptLoadRequest(view, request);
        }

        /**
         * Returning false lets this view load every URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
            Log.d("UIWebView", "shouldOverrideUrlLoading:(" + url + ")");
            return false;
        }

        /**
         * Each path answers the callback exactly once, where true proceeds past the certificate
         * error and false refuses it. A context that is not an Activity, a build without
         * FLAG_DEBUGGABLE, or a failed package lookup all refuse.
         */
        @Override
        public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
            Activity activity = view.getContext() instanceof Activity ? (Activity) view.getContext() : null;
            if (activity == null) {
                callback.onReceiveValue(false);
                return;
            }

            // SSL errors are only accepted for debuggable builds
            String packageName = activity.getPackageName();
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    callback.onReceiveValue(true);
                } else {
                    callback.onReceiveValue(false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                callback.onReceiveValue(false);
            }
        }
    }

}
