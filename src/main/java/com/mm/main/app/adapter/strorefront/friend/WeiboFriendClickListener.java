/*
 * Calls WeiboFriendRvAdapter.onItemClicked with the position captured at construction and the
 * clicked view, after VdsAgent and CodeInjectPluginAgent get the click. The position is not
 * refreshed if rows move afterwards.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class WeiboFriendClickListener implements View.OnClickListener {
    private final WeiboFriendRvAdapter adapter;
    private final int position;

    WeiboFriendClickListener(WeiboFriendRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onItemClicked(position, view);
    }
}
