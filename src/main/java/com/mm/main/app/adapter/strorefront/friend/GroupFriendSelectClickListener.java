/*
 * Click handler that first reports the tap to the two analytics agents, then passes the row
 * position and the clicked view to the adapter's onItemClick, which decides what selecting that
 * row means.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class GroupFriendSelectClickListener implements View.OnClickListener {
    private final GroupFriendSelectRvAdapter adapter;
    /**
     * Fixed when the listener is created and never read from the holder again, so it is the row
     * index as of the bind that made this listener.
     */
    private final int position;

    GroupFriendSelectClickListener(GroupFriendSelectRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        this.adapter.onItemClick(position, view);
    }
}
