package com.mm.main.app.adapter.strorefront.category;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Category;

/**
 * Sends a tap on a secondary-menu row to CategorySecondaryMenuAdapter.onItemClicked with the
 * position and category captured at bind time. The adapter then moves its highlight and calls the
 * listener's onCategoryRemove.
 */
final class SecondaryMenuClickListener implements View.OnClickListener {
    private final CategorySecondaryMenuAdapter adapter;
    private final int position;
    private final Category category;

    SecondaryMenuClickListener(CategorySecondaryMenuAdapter adapter, int position, Category category) {
        this.adapter = adapter;
        this.position = position;
        this.category = category;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Both agents run before the adapter handles the tap, in the same order as in the other
        // row listeners.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        adapter.onItemClicked(position, category, view);
    }
}
