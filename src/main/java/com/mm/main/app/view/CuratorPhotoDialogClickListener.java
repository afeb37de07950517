/*
 * Passes a dialog button press to CuratorPhotoFrame.onConfirmClick after logging it with two
 * tracking agents.
 */
package com.mm.main.app.view;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Dialog click listener that forwards clicks to a CuratorPhotoFrame
 */
final class CuratorPhotoDialogClickListener implements DialogInterface.OnClickListener {

    private final CuratorPhotoFrame photoFrame;

    CuratorPhotoDialogClickListener(CuratorPhotoFrame photoFrame) {
        this.photoFrame = photoFrame;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int which) {
        // Both agents receive the dialog and the which value before the frame handles the press,
        // so the press is recorded even if the handler throws.
        VdsAgent.onClick(this, dialogInterface, which);
        CodeInjectPluginAgent.onDialogClick(this, dialogInterface, which);
        photoFrame.onConfirmClick(dialogInterface, which);
    }
}
