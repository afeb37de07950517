/*
 * Handles a click on a ranking banner's more link. It keeps the adapter and the position from bind
 * time, passes the click to VdsAgent and then to CodeInjectPluginAgent, and then asks the adapter
 * to open the banner link at that position.
 */
package com.mm.main.app.channel.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class RankClickListener implements View.OnClickListener {
    private final ChannelRankAdapter adapter;
    private final int position;

    RankClickListener(ChannelRankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        adapter.openRankLink(position, view);
    }
}
