/*
 * Built the same way as the brand-label listener but routes to
 * ChannelStyleProductRVAdapter.onBrandTap. It passes the holder and position fixed at
 * construction, together with the tapped view, once the analytics hooks have run.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ChannelStyleSelectListener implements  View.OnClickListener {
    private final ChannelStyleProductRVAdapter adapter;
    private final ChannelStyleProductRVAdapter.StyleHolder holder;
    private final int position;

    ChannelStyleSelectListener(ChannelStyleProductRVAdapter adapter, ChannelStyleProductRVAdapter.StyleHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onBrandTap(holder, position, view);
    }
}
