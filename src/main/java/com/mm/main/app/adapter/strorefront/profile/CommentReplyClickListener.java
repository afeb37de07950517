/*
 * Click handler tied to one comment, where the action listener and the comment are fixed at
 * construction. Each click is reported to the two tracking agents. Then the comment, its action
 * listener and the clicked view go to CommentViewHolder.invokeAvatarClick, not to the
 * comment-click path.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Comment;

final class CommentReplyClickListener implements View.OnClickListener {

    private final CommentListAdapter.CommentActionListener holder;
    private final Comment comment;

    CommentReplyClickListener(CommentListAdapter.CommentActionListener holder, Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        CommentListAdapter.CommentViewHolder.invokeAvatarClick(holder, comment, v);
    }
}
