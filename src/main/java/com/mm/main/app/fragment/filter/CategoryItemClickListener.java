/*
 * Click listener tied to one FilterAdapter.CategoryViewHolder. After the two hook calls, it passes
 * the holder and the clicked view to the static FilterAdapter.toggleCategoryMore, where the
 * behaviour lives.
 */
package com.mm.main.app.fragment.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CategoryItemClickListener implements View.OnClickListener {
    private final FilterAdapter.CategoryViewHolder holder;

    CategoryItemClickListener(FilterAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        FilterAdapter.toggleCategoryMore(holder, view);
    }
}
