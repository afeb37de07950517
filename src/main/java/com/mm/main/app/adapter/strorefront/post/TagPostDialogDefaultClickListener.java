/*
 * Stateless dialog button handler. It reports the press to both trackers, then calls the static
 * CuratorPostAdapter.dismissDialog with the dialog and the button code.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TagPostDialogDefaultClickListener implements DialogInterface.OnClickListener {

    /**
     * With no fields, one shared instance can serve every dialog. The private constructor keeps
     * callers on INSTANCE.
     */
    static final DialogInterface.OnClickListener INSTANCE = new TagPostDialogDefaultClickListener();

    private TagPostDialogDefaultClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.trackDialogClick(this, dialog, which);
        CuratorPostAdapter.dismissDialog(dialog, which);
    }

}
