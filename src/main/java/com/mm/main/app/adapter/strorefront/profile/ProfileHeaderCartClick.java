/*
 * Routes a tap to the adapter's static onCartAction, handing over the header holder it was built
 * with and the tapped view, after first reporting the click to both instrumentation agents.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.SelfProfileHeaderViewHolder;

final class ProfileHeaderCartClick implements View.OnClickListener {
    private final SelfProfileHeaderViewHolder holder;

    ProfileHeaderCartClick(SelfProfileHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        SelfProfileRvAdapterVerbose.onCartAction(holder, v);
    }
}
