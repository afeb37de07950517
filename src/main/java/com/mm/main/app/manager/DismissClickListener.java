/*
 * A shared, stateless dialog button listener. Each click is first reported to both instrumentation
 * agents, then passed to SignupFlow.onDismissClick with the same dialog and button index.
 */
package com.mm.main.app.manager;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DismissClickListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() { }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        SignupFlow.onDismissClick(dialog, which);
    }
}
