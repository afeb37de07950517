/*
 * Turns a click into a call to the adapter's static onOrderAction, with the header holder captured
 * at construction and the clicked view; the click is first passed to both instrumentation agents.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.SelfProfileHeaderViewHolder;

final class ProfileHeaderOrderClick implements View.OnClickListener {
    private final SelfProfileHeaderViewHolder holder;

    ProfileHeaderOrderClick(SelfProfileHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        SelfProfileRvAdapterVerbose.onOrderAction(holder, v);
    }
}
