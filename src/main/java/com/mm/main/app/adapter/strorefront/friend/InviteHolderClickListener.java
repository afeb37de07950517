/*
 * Forwards a click to onItemClick of the InviteFriendRVAdapter.InviteHolder given at construction,
 * passing the clicked view. VdsAgent and CodeInjectPluginAgent are called first, so they see the
 * click even if onItemClick throws.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class InviteHolderClickListener implements View.OnClickListener {

    private final InviteFriendRVAdapter.InviteHolder holder;

    InviteHolderClickListener(InviteFriendRVAdapter.InviteHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        holder.onItemClick(view);
    }
}
