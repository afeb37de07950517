/*
 * Holds one adapter instance and, on each click, reports the click to both instrumentation agents
 * before calling that adapter's onVipClicked with the clicked view.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileRvClickListener implements View.OnClickListener {
    private final SelfProfileRvAdapterVerbose adapter;

    ProfileRvClickListener(SelfProfileRvAdapterVerbose adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        adapter.onVipClicked(v);
    }
}
