/*
 * Relays a tap on a style row's brand label to ChannelStyleProductRVAdapter.onBrandLabelTap, after
 * the analytics hooks. It passes the holder and position captured when the listener was created.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ChannelStyleClickListener implements  View.OnClickListener {
    private final ChannelStyleProductRVAdapter adapter;
    private final ChannelStyleProductRVAdapter.StyleHolder holder;
    /**
     * This position is captured at creation; if rows move without a rebind, it can differ from the
     * holder's current adapter position.
     */
    private final int position;

    ChannelStyleClickListener(ChannelStyleProductRVAdapter adapter, ChannelStyleProductRVAdapter.StyleHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        CodeInjectPluginAgent.trackView(widget);
        adapter.onBrandLabelTap(holder, position, widget);
    }
}
