/*
 * Dialog button handler. It reports the press to both trackers, then hands the captured post, the
 * dialog and the pressed button code to PostFeedAdapter.onDeleteConfirmed.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostItemDialogClickListener implements DialogInterface.OnClickListener {

    private final PostFeedAdapter adapter;
    private final Post post;

    PostItemDialogClickListener(PostFeedAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.trackDialogClick(this, dialog, which);
        // The value of which is the Android button constant or list index of the press. It is
        // forwarded untouched, so the adapter decides what each choice does.
        this.adapter.onDeleteConfirmed(this.post, dialog, which);
    }

}
