/*
 * Sends a tap on an image in a comment to ViewHolderComment.onImageClick, after the analytics
 * hooks. It passes the position fixed at construction.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CommentClickListener implements View.OnClickListener{
    private final ProductDetailRvAdapter.ViewHolderComment holder;
    /**
     * The position is passed through unchanged; what it indexes is decided by onImageClick.
     */
    private final int position;
    CommentClickListener(ProductDetailRvAdapter.ViewHolderComment holder, int position){
        this .holder = holder;
        this.position = position;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        holder.onImageClick(position, view);
    }
}
