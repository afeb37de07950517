package com.mm.main.app.channel;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ToTopClickListener implements View.OnClickListener {
    private final ChannelFragment fragment;

    ToTopClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both agent calls run before onShare, so they still see the click if the handler throws.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        fragment.onShare(view);
    }
}
