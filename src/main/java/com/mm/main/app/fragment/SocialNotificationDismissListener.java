/*
 * A stateless dialog listener: on a click it calls the static
 * SocialNotificationFragment.dismissDialog with the dialog and the which value, after both
 * tracking hooks have seen them.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SocialNotificationDismissListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance, since the listener holds no state; the private constructor below stops
     * further instances being made.
     */
    static final DialogInterface.OnClickListener instance
            = new SocialNotificationDismissListener();

    private SocialNotificationDismissListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        SocialNotificationFragment.dismissDialog(dialog, which);
    }
}
