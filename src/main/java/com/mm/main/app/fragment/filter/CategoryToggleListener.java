/*
 * Same as CategoryItemClickListener, except the holder and clicked view go to
 * FilterAdapter.toggleCategoryMoreAlt. The holder is fixed at construction, so each listener
 * serves one row holder.
 */
package com.mm.main.app.fragment.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CategoryToggleListener implements View.OnClickListener {
    private final FilterAdapter.CategoryViewHolder holder;

    CategoryToggleListener(FilterAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        FilterAdapter.toggleCategoryMoreAlt(holder, view);
    }
}
