/*
 * Binds one Comment to a dialog, so PostDetailFragment.deleteComment receives that comment, the
 * dialog and the pressed button once the click has been tracked.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Comment;

final class PostDetailCommentDialogClickListener implements DialogInterface.OnClickListener {
    private final PostDetailFragment owner;
    private final Comment comment;

     PostDetailCommentDialogClickListener(PostDetailFragment container, Comment comment) {
        this.owner = container;
        // Fixed for the listener's lifetime, so each comment offered for deletion needs its own
        // listener.
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // The handler receives which as given, so it can tell which button was pressed.
        this.owner.deleteComment(this.comment, dialog, which);
    }
}
