/*
 * A single stateless dialog listener: after both tracking agents see the press, it calls the
 * static UserSelfProfileFragment.dismissCancelDialog with the dialog and button index.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileStaticDialogListener implements DialogInterface.OnClickListener {

    /**
     * One instance serves every dialog, which works because the class has no fields; the private
     * constructor stops other classes from creating more.
     */
    static final DialogInterface.OnClickListener listener = new ProfileStaticDialogListener();

    private ProfileStaticDialogListener() {

    }

    @Override
    @Instrumented
    public void onClick(final DialogInterface dialog, final int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        UserSelfProfileFragment.dismissCancelDialog(dialog, which);
    }
}
