/*
 * Routes a tap on an invite-user row through VdsAgent.onClick and CodeInjectPluginAgent.trackView,
 * then hands it to the row's holder, which forwards the row position to the adapter's listener.
 */
package com.mm.main.app.adapter.strorefront.onepopup;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class HolderClickListener implements View.OnClickListener {
    private final InviteUserAdapter.SharingFriendHolder holder;

    HolderClickListener(InviteUserAdapter.SharingFriendHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        holder.dispatchClick(view);
    }
}
