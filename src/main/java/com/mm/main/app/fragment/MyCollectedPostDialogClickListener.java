/*
 * Binds one Post to a dialog so that, after the click is tracked,
 * MyCollectedPostFragment.onRemoveConfirmed receives that post together with the dialog and the
 * button pressed.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class MyCollectedPostDialogClickListener implements DialogInterface.OnClickListener {
    private final MyCollectedPostFragment owner;
    private final Post post;

     MyCollectedPostDialogClickListener(MyCollectedPostFragment container, Post post) {
        this.owner = container;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // which is the DialogInterface button constant, or the item index for a list dialog,
        // passed through unchanged.
        this.owner.onRemoveConfirmed(this.post, dialog, which);
    }
}
