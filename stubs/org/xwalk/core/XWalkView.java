// Stand-in for the not-served Crosswalk SDK: a plain view that shows the address it was asked to load, no web engine.
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class XWalkView extends FrameLayout {
    public static final int RELOAD_NORMAL = 0;
    public static final int RELOAD_IGNORE_CACHE = 1;

    private final TextView addressView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final XWalkSettings settings = new XWalkSettings();
    private final XWalkNavigationHistory history = new XWalkNavigationHistory();
    private final Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();
    private XWalkUIClient uiClient;
    private XWalkResourceClient resourceClient;
    private String url;
    private boolean destroyed;

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addressView = new TextView(context);
        addressView.setGravity(Gravity.CENTER);
        addView(addressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Unlike Crosswalk, the extra HTTP headers are ignored.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        load(url, null);
    }

    /** Shows the address (or, for inline content, the base address); a link the client takes over is not shown. */
    public void load(String url, String content) {
        if (destroyed || url == null) {
            return;
        }
        if (resourceClient != null && content == null && this.url != null
                && resourceClient.shouldOverrideUrlLoading(this, url)) {
            return;
        }
        show(url, true);
    }

    private void show(String url, boolean addToHistory) {
        this.url = url;
        if (addToHistory) {
            history.add(url);
        }
        addressView.setText(url);
        if (resourceClient != null) {
            resourceClient.onLoadStarted(this, url);
        }
        if (uiClient != null) {
            uiClient.onPageLoadStarted(this, url);
        }
        final String loaded = url;
        // Finishing is posted to the main looper and always reports FINISHED. Unlike Crosswalk, no
        // load can fail or be cancelled, and onReceivedLoadError is never called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || !loaded.equals(XWalkView.this.url)) {
                    return;
                }
                if (resourceClient != null) {
                    resourceClient.onLoadFinished(XWalkView.this, loaded);
                }
                if (uiClient != null) {
                    uiClient.onPageLoadStopped(XWalkView.this, loaded, XWalkUIClient.LoadStatus.FINISHED);
                }
            }
        });
    }

    /** Loads the current address again (the mode only chooses whether a cache could be used). */
    public void reload(int mode) {
        if (url != null && !destroyed) {
            show(url, false);
        }
    }

    public String getUrl() {
        return url;
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        // The object is only stored: unlike Crosswalk, no page script can reach it.
        javascriptInterfaces.put(name, object);
    }

    /**
     * This is empty here, where Crosswalk would clear its cache.
     */
    public void clearCache(boolean includeDiskFiles) {
    }

    public void onDestroy() {
        destroyed = true;
        javascriptInterfaces.clear();
    }

    public void destroy() {
        onDestroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
