/*
 * Sends every click on the user profile header's views to the header holder's dispatchClick, after
 * reporting it to the two tracking agents.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserProfileClickListener implements View.OnClickListener {
    private final UserProfileHeaderViewHolder header;

    UserProfileClickListener(UserProfileHeaderViewHolder header) {
        this.header = header;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // One instance serves all seven views, so dispatchClick must tell them apart by the view
        // passed in.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        header.dispatchClick(view);
    }
}
