/*
 * Click handler for a review comment image. It holds the holder and the position given at
 * creation. After notifying the instrumentation agents, it calls the holder's onImageClick with
 * that position and the clicked view.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ReviewCommentClickListener implements View.OnClickListener {
    private final ProductReviewListRvAdapter.ViewHolderComment viewHolder;
    private final int position;

    ReviewCommentClickListener(ProductReviewListRvAdapter.ViewHolderComment viewHolder, int position) {
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        viewHolder.onImageClick(position, v);
    }
}
