/*
 * Forwards a tap on the "all" row of the category list to CategoryListAdapter.onAllCategoryClick,
 * after the two analytics hooks have seen the click. The row position and category are captured
 * when the row is bound and are never changed afterwards.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Category;

final class CategoryAllClickListener implements  View.OnClickListener {
    private final CategoryListAdapter adapter;
    /**
     * This is the adapter position at bind time, which is one more than the category's index in
     * the adapter's list.
     */
    private final int position;
    private final Category category;

    CategoryAllClickListener(CategoryListAdapter adapter, int position, Category category){
        this.adapter = adapter;
        this.position = position;
        this.category = category;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onAllCategoryClick(position, category, view);
    }
}
