/*
 * Click listener that logs the click with two tracking agents, then passes the view to
 * MmSearchBar.onCancelClicked.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SearchBarClickListener implements View.OnClickListener {

    private final MmSearchBar searchBar;

    SearchBarClickListener(MmSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Called after tracking, so every click is logged first.
        searchBar.onCancelClicked(view);
    }
}
