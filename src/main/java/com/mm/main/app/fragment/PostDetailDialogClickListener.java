/*
 * Tracks a dialog button click and then calls PostDetailFragment.deletePost with the dialog and
 * button; no post is carried here.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PostDetailDialogClickListener implements DialogInterface.OnClickListener {
    private final PostDetailFragment owner;

     PostDetailDialogClickListener(PostDetailFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // Unlike the comment listener, no item is passed, so deletePost must find its target
        // through the fragment or the dialog.
        this.owner.deletePost(dialog, which);
    }
}
