/*
 * Reports a tap to both instrumentation agents, then passes the header holder stored at
 * construction and the tapped view to the adapter's static onCollectionAction, so no adapter
 * instance is needed.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.SelfProfileHeaderViewHolder;

final class ProfileHeaderCollectionClick implements View.OnClickListener {
    private final SelfProfileHeaderViewHolder holder;

    ProfileHeaderCollectionClick(SelfProfileHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        SelfProfileRvAdapterVerbose.onCollectionAction(holder, v);
    }
}
