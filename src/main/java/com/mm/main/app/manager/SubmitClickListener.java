/*
 * A dialog button listener that retries an invite code submission. It keeps the parent
 * InviteCodeCallback, activity, code, input field, error view and login callback captured at
 * construction. On each click it reports the click to both instrumentation agents, then passes all
 * of them, plus the dialog and button index, to parent.retryInviteCode.
 */
package com.mm.main.app.manager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;

final class SubmitClickListener implements DialogInterface.OnClickListener {

    private final SignupFlow.InviteCodeCallback parent;
    private final StorefrontActivity activity;
    private final String inviteCode;
    private final EditText inviteCodeInput;
    private final TextView error;
    private final LoginManager.LoginCallback onLoginCallback;

    /**
     * Every argument is stored as given, without checks, for use on each later click.
     */
    SubmitClickListener(SignupFlow.InviteCodeCallback parent,
                                StorefrontActivity activity,
                                String inviteCode,
                                EditText inviteCodeInput,
                                TextView error,
                                LoginManager.LoginCallback onLoginCallback) {
        this.parent = parent;
        this.activity = activity;
        this.inviteCode = inviteCode;
        this.inviteCodeInput = inviteCodeInput;
        this.error = error;
        this.onLoginCallback = onLoginCallback;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        parent.retryInviteCode(activity, inviteCode, inviteCodeInput, error, onLoginCallback, dialog, which);
    }
}
