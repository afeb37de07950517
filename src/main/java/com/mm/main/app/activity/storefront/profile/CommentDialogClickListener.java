/*
 * Dialog click handler that holds one comment and its fragment; on a click it reports the event to
 * the two instrumentation agents, then passes the comment, the dialog and the pressed button index
 * to the fragment's deleteComment.
 */
package com.mm.main.app.activity.storefront.profile;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Comment;

final class CommentDialogClickListener implements DialogInterface.OnClickListener {
    private final PostCommentFragment fragment;
    private final Comment comment;

    CommentDialogClickListener(PostCommentFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        // The button index is passed through unchanged, so the fragment can tell which dialog
        // button was pressed.
        this.fragment.deleteComment(this.comment, dialog, which);
    }
}
