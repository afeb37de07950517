// Stand-in for the not-served Crosswalk SDK: the page-event client a view reports to.
package org.xwalk.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

public class XWalkUIClient {
    public enum LoadStatus { FINISHED, FAILED, CANCELLED }

    public enum JavascriptMessageType { JAVASCRIPT_ALERT, JAVASCRIPT_CONFIRM, JAVASCRIPT_PROMPT, JAVASCRIPT_BEFOREUNLOAD }

    public XWalkUIClient(XWalkView view) {
    }

    /**
     * Unlike Crosswalk's dialogs, this answers at once: alerts and other types confirm, confirms
     * cancel, and prompts return the default value.
     */
    public boolean onJavascriptModalDialog(XWalkView view, JavascriptMessageType type, String url, String message,
                                           String defaultValue, XWalkJavascriptResult result) {
        switch (type) {
            case JAVASCRIPT_ALERT:
                return onJsAlert(view, url, message, result);
            case JAVASCRIPT_CONFIRM:
                return onJsConfirm(view, url, message, result);
            case JAVASCRIPT_PROMPT:
                return onJsPrompt(view, url, message, defaultValue, result);
            default:
                result.confirm();
                return true;
        }
    }

    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        result.confirm();
        return true;
    }

    public boolean onJsConfirm(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        result.cancel();
        return true;
    }

    public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, XWalkJavascriptResult result) {
        result.confirmWithResult(defaultValue);
        return true;
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }

    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    public void onReceivedTitle(XWalkView view, String title) {
    }

    public void onReceivedIcon(XWalkView view, String url, Bitmap icon) {
    }
}
