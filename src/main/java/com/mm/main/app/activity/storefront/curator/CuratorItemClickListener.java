/*
 * Forwards each list item click to the owning CuratorListPageFragment's onUserItemClick, after
 * reporting the same click arguments to VdsAgent and CodeInjectPluginAgent.
 */
package com.mm.main.app.activity.storefront.curator;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CuratorItemClickListener implements AdapterView.OnItemClickListener {

    private final CuratorListPageFragment fragment;

    CuratorItemClickListener(CuratorListPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        CodeInjectPluginAgent.onItemClick(this, parent, view, position, id);
        // Runs after both agents, so they record the click before the fragment reacts to it.
        fragment.onUserItemClick(parent, view, position, id);
    }
}
