/*
 * Single shared listener that tracks a dialog button click and then calls the static
 * PostDetailFragment.dismissDialog; the private constructor makes INSTANCE the only instance
 * created here.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PostDetailDismissListener implements DialogInterface.OnClickListener {
    /**
     * Holds no fields, so this one instance can serve any number of dialogs.
     */
    final static DialogInterface.OnClickListener INSTANCE = new PostDetailDismissListener();

    private PostDetailDismissListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        PostDetailFragment.dismissDialog(dialog, which);
    }
}
