/*
 * Calls RequestFriendRvAdapter.onAcceptClicked with the position captured at construction and the
 * clicked view, after VdsAgent and CodeInjectPluginAgent get the click. The position is not
 * refreshed if rows move afterwards.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class RequestFriendOptionClickListener implements View.OnClickListener {
    private final RequestFriendRvAdapter adapter;
    private final int position;

    RequestFriendOptionClickListener(RequestFriendRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onAcceptClicked(position, view);
    }
}
