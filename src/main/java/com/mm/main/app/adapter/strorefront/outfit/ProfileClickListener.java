/*
 * Click listener tied to one row position: it records the click through VdsAgent and
 * CodeInjectPluginAgent, then calls ProfileSelectionAdapter.onItemClicked, which moves the single
 * selection to that position.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileClickListener implements View.OnClickListener {
    private final ProfileSelectionAdapter adapter;
    /**
     * Fixed at bind time; ProfileSelectionAdapter creates a new listener on every bind.
     */
    private final int position;

    ProfileClickListener(ProfileSelectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        adapter.onItemClicked(position, v);
    }
}
