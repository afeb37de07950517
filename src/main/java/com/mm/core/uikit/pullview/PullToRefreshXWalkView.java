/*
 * Plugs a UIWebView into PullToRefreshBase the same way: createRefreshableView builds the wrapped
 * view, and isReadyForPullStart reports when a pull may begin.
 */
package com.mm.core.uikit.pullview;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.core.uikit.view.UIWebView;

/**
 * A Crosswalk UIWebView that refreshes when pulled down from the top of its page.
 */
public class PullToRefreshXWalkView extends PullToRefreshBase<UIWebView> {

    public PullToRefreshXWalkView(Context context) {
        super(context);
    }

    public PullToRefreshXWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected UIWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new UIWebView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The check reads getLastScrollY, not getScrollY, and the pull can start only when that
        // value is 0.
        return getRefreshableView().getLastScrollY() == 0;
    }
}
