/*
 * Plugs a plain WebView into PullToRefreshBase, which gets the view it wraps from
 * createRefreshableView and asks isReadyForPullStart whether a pull may begin.
 */
package com.mm.core.uikit.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that refreshes when pulled down from the top of its page.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready only at scroll offset 0, so a pull cannot start once the page has scrolled down by
        // any amount.
        return getRefreshableView().getScrollY() == 0;
    }
}
