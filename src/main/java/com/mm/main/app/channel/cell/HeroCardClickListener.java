/*
 * Click listener for one hero card: it passes the click to VdsAgent.onClick and
 * CodeInjectPluginAgent.trackView, then opens the link of the ComponentData it was built with.
 */
package com.mm.main.app.channel.cell;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.ComponentData;

final class HeroCardClickListener implements View.OnClickListener {
    private final ComponentData component;

    HeroCardClickListener(ComponentData component) {
        this.component = component;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // v is null when the tap comes from the video view's click callback.
        HeroBannerCell.HeroPagerAdapter.openLink(component, v);
    }
}
