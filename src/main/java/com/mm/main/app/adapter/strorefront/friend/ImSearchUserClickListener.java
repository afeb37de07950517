/*
 * Click handler that reports the tap to both analytics agents, then passes the captured row
 * position and user, with the clicked view, to the adapter's onUserClick.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.User;

final class ImSearchUserClickListener implements View.OnClickListener {
    private final ImSearchUserRvAdapter adapter;
    private final int position;
    private final User user;

    ImSearchUserClickListener(ImSearchUserRvAdapter adapter, int position, User user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        // Both position and user are passed, so the adapter gets the user as it was at bind time
        // even if its list has changed since.
        this.adapter.onUserClick(position, user, view);
    }
}
