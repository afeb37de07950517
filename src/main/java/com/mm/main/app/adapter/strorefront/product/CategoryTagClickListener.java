/*
 * Passes a tap on a category tag to its holder's onTagClick after the analytics hooks. Because it
 * goes through the holder, the report uses whichever category is bound at tap time, not one fixed
 * when the listener was made.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CategoryTagClickListener implements View.OnClickListener {

    private final CategoryTagAdapter.CategoryTagHolder holder;

    CategoryTagClickListener(CategoryTagAdapter.CategoryTagHolder holder){
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        holder.onTagClick(view);
    }
}
