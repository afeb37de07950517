/*
 * Forwards a click on a keyword row to TagItemAdapter.onKeywordClick with the SearchItem it was
 * built for, after first passing the click to VdsAgent and CodeInjectPluginAgent. Adapter and item
 * are final, so each bound row holds its own listener instance.
 */
package com.mm.main.app.record;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.SearchItem;

final class KeywordClickListener implements View.OnClickListener {
    private final TagItemAdapter adapter;
    private final SearchItem item;

    KeywordClickListener(TagItemAdapter adapter, SearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onKeywordClick(item, view);
    }
}
