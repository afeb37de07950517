/*
 * Click handler that reports the tap to both analytics agents, then passes the key, name and
 * conversation captured at construction, plus the clicked view, to the adapter's onUnfollowClick.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Conv;

final class ImLandingConvClickListener implements View.OnClickListener {
    private final ImLandingRvAdapter adapter;
    private final String key;
    private final String name;
    private final Conv conv;

    ImLandingConvClickListener(ImLandingRvAdapter adapter, String key, String name, Conv conv) {
        this.adapter = adapter;
        this.key = key;
        this.name = name;
        this.conv = conv;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics calls run before the adapter call, so the tap is already recorded even if
        // onUnfollowClick throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        this.adapter.onUnfollowClick(key, name, conv, view);
    }
}
