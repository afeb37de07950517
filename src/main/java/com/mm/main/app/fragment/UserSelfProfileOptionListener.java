/*
 * Pairs a PhotoUtil.UploadType with a UserSelfProfileFragment; a dialog press is reported to both
 * tracking hooks, then the type, the dialog and the which value go to onPhotoOptionClick.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.utils.PhotoUtil;

final class UserSelfProfileOptionListener implements DialogInterface.OnClickListener {
    private final UserSelfProfileFragment fragment;
    /**
     * Fixed per instance, so each dialog option needs its own listener built with its own
     * UploadType.
     */
    private final PhotoUtil.UploadType option;

    UserSelfProfileOptionListener(UserSelfProfileFragment fragment, PhotoUtil.UploadType option) {
        this.fragment = fragment;
        this.option = option;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        fragment.onPhotoOptionClick(option, dialog, which);
    }
}
