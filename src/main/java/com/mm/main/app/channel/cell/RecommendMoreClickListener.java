/*
 * Click handler for ChannelRecommendCell's "more" text. It keeps the section it was built with,
 * reports each click to VdsAgent and CodeInjectPluginAgent, and then calls
 * ChannelRecommendCell.onMoreClick.
 */
package com.mm.main.app.channel.cell;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.channel.data.DailyRecommendSection;

final class RecommendMoreClickListener implements View.OnClickListener {
    private final DailyRecommendSection section;

    RecommendMoreClickListener(DailyRecommendSection section) {
        this.section = section;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // bindSection makes a new listener on every bind, so this section is always the one from
        // the holder's latest bind.
        ChannelRecommendCell.onMoreClick(this.section, view);
    }
}
