/*
 * Forwards a tap on a row's remove control to the adapter's unlikeContentPage with the ContentPage
 * captured at construction, after reporting the click to the VdsAgent and CodeInjectPluginAgent
 * tracking hooks.
 */
package com.mm.main.app.adapter.strorefront.collection;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.ContentPage;

final class ContentRemoveClickListener implements View.OnClickListener {
    private final MyCollectedContentRVAdapter adapter;
    /**
     * Fixed per listener, so a listener built for one row keeps acting on that row's content.
     */
    private final ContentPage content;

    ContentRemoveClickListener(MyCollectedContentRVAdapter adapter, ContentPage content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.unlikeContentPage(content, view);
    }
}
