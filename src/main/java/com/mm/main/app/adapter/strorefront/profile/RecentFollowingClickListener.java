/*
 * Routes a tap on a recent-following avatar to its view holder's openProfile, after reporting the
 * click to the VdsAgent and CodeInjectPluginAgent tracking hooks. The listener holds the holder
 * rather than a user, so the tap opens whichever user is bound at that moment.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class RecentFollowingClickListener implements View.OnClickListener {
    private final RecentFollowingAdapter.RecentFollowingViewHolder viewHolder;

    RecentFollowingClickListener(RecentFollowingAdapter.RecentFollowingViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        this.viewHolder.openProfile(v);
    }
}
