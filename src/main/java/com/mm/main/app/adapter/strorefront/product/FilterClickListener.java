/*
 * Forwards a tap on the review list's filter view to ViewHolderFilter.onFilterClick, after the
 * analytics hooks. It keeps no state other than the holder.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class FilterClickListener implements View.OnClickListener {
    private final ProductReviewListRvAdapter.ViewHolderFilter filterHolder;

    FilterClickListener(ProductReviewListRvAdapter.ViewHolderFilter filterHolder){
        this.filterHolder = filterHolder ;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        CodeInjectPluginAgent.trackView(widget);
        filterHolder.onFilterClick(widget);
    }
}
