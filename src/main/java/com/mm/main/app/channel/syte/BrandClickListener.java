/*
 * Carries a row position from BrandAdapter, so a tap is first reported to the tracking agents and
 * then routed to the adapter's onBrandClicked.
 */
package com.mm.main.app.channel.syte;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class BrandClickListener implements View.OnClickListener {
    private final BrandAdapter adapter;
    private final int position;

    BrandClickListener(BrandAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Both tracking calls run before the adapter handles the tap.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        this.adapter.onBrandClicked(this.position, v);
    }
}
