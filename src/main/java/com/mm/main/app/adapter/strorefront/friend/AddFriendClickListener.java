/*
 * Forwards a click to PhoneBookFriendAdapter.AddFriendViewHolder.onAddClicked with the callback
 * and FriendInviteItem captured at construction and the clicked view. VdsAgent and
 * CodeInjectPluginAgent get the click first, so a throwing delegate cannot keep it from them.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.FriendInviteItem;

final class AddFriendClickListener implements View.OnClickListener {
    private final PhoneBookFriendAdapter.FriendActionListener callback;
    private final FriendInviteItem friend;

    AddFriendClickListener(PhoneBookFriendAdapter.FriendActionListener callback, FriendInviteItem friend) {
        this.callback = callback;
        this.friend = friend;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        PhoneBookFriendAdapter.AddFriendViewHolder.onAddClicked(callback, friend, view);
    }
}
