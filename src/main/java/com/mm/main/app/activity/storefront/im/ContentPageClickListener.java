/*
 * Binds one ContentPage to a click listener so that tapping the view calls
 * ChatRvAdapter.onContentPageClick with that page and the clicked view.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.ContentPage;

final class ContentPageClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    private final ContentPage contentPage;

    ContentPageClickListener(final ChatRvAdapter adapter, final ContentPage contentPage) {
        this.adapter = adapter;
        this.contentPage = contentPage;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // The two agent hooks are called before the adapter, in the same order as the other chat
        // listeners in this package.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onContentPageClick(contentPage, v);
    }
}
