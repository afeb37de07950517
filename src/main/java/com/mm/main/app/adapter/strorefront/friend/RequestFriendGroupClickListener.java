/*
 * Calls RequestFriendRvAdapter.onProfileClicked with the position and UserCount captured at
 * construction plus the clicked view, after VdsAgent and CodeInjectPluginAgent get the click. Both
 * values are fixed when the listener is built, so it acts on the row as bound then.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.UserCount;

final class RequestFriendGroupClickListener implements View.OnClickListener {
    private final RequestFriendRvAdapter adapter;
    private final int position;
    private final UserCount item;

    RequestFriendGroupClickListener(RequestFriendRvAdapter adapter, int position, UserCount item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onProfileClicked(position, item, view);
    }
}
