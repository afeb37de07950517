/*
 * Forwards a click on the invite-friend row to the holder's onInviteClicked, passing along the
 * ViewKeyProvider captured at construction so the handler can reach the hosting page.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;

final class InviteFriendClickListener implements View.OnClickListener {
    private final SelfProfileRvAdapterVerbose.InviteFriendViewHolder inviteHolder;
    private final ViewKeyProvider hostCallback;

    InviteFriendClickListener(SelfProfileRvAdapterVerbose.InviteFriendViewHolder inviteHolder, ViewKeyProvider hostCallback) {
        this.inviteHolder = inviteHolder;
        this.hostCallback = hostCallback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Both instrumentation agents are told of the click before the holder runs, so the click
        // is reported even if the handler throws.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        inviteHolder.onInviteClicked(hostCallback, v);
    }
}
