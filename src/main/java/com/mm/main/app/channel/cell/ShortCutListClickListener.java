package com.mm.main.app.channel.cell;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.channel.data.SubBannerSection;

/**
 * Click listener that ShortCutListCell sets on newly built tiles. A click is reported to VdsAgent
 * and CodeInjectPluginAgent, then routed through ShortCutListCell.openLink for the item at the
 * stored position.
 */
final class ShortCutListClickListener implements View.OnClickListener {
    private final SubBannerSection item;
    /**
     * The item's index in the section's data list, fixed when the tile was bound.
     */
    private final int position;

    ShortCutListClickListener(SubBannerSection item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        ShortCutListCell.openLink(item, position, v);
    }
}
