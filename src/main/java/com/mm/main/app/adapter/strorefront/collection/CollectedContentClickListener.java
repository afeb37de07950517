/*
 * Forwards a tap on a content row to the adapter's onMainViewClick, passing the ContentPage
 * captured when the listener was built, after first reporting the click to the VdsAgent and
 * CodeInjectPluginAgent tracking hooks.
 */
package com.mm.main.app.adapter.strorefront.collection;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.ContentPage;

final class CollectedContentClickListener implements View.OnClickListener {
    private final MyCollectedContentRVAdapter adapter;
    private final ContentPage content;

    CollectedContentClickListener(MyCollectedContentRVAdapter adapter, ContentPage content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The tracking calls run before the adapter is told, so the tap is reported even if the
        // adapter's handler throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onMainViewClick(content, view);
    }
}
