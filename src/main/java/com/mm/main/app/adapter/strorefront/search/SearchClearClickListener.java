/*
 * Forwards a tap on the search history clear button to the SearchAdapter that created this
 * listener. VdsAgent and CodeInjectPluginAgent are told about the click first.
 */
package com.mm.main.app.adapter.strorefront.search;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SearchClearClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;

    SearchClearClickListener(SearchAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);

        this.adapter.onClearHistoryClick(v);
    }
}
