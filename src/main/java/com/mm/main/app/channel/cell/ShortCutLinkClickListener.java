package com.mm.main.app.channel.cell;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.channel.data.ShortcutBannerSection;

/**
 * Click listener that ShortCutCell sets on reused tiles. Each click is reported to VdsAgent and
 * CodeInjectPluginAgent, and then ShortCutCell.openLinkAt routes the link of the item at the
 * stored position.
 */
final class ShortCutLinkClickListener implements View.OnClickListener {
    private final ShortcutBannerSection item;
    /**
     * The link is looked up from the section and this index only when the click happens.
     */
    private final int position;

    ShortCutLinkClickListener(ShortcutBannerSection item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        ShortCutCell.openLinkAt(item, position, v);
    }
}
