/*
 * Click handler bound to one sharing-action holder. Each click is reported to the two tracking
 * agents and then passed, with its view, to the holder's onItemClick.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SharingActionClickListener implements View.OnClickListener {

    private final CampaignSocialAdapter.SharingActionHolder holder;

    SharingActionClickListener(CampaignSocialAdapter.SharingActionHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        holder.onItemClick(v);
    }
}
