package com.mm.main.app.adapter.strorefront.category;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Category;

/**
 * Sends a tap on a main-menu row back to CategoryMainMenuAdapter.onItemClicked with the position
 * and category stored at bind time. The adapter then selects that entry and notifies its listener.
 */
final class MainMenuClickListener implements View.OnClickListener {
    private final CategoryMainMenuAdapter adapter;
    private final int position;
    private final Category category;

    MainMenuClickListener(CategoryMainMenuAdapter adapter, int position, Category category) {
        this.adapter = adapter;
        this.position = position;
        this.category = category;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click agents are called before the adapter, so they run even if selection or the
        // listener callback throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        adapter.onItemClicked(position, category, view);
    }
}
