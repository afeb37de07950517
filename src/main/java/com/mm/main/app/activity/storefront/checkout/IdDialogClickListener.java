/*
 * Forwards dialog clicks to IDCollectionActivity.onPhotoSourceSelected for the activity given at
 * construction. It passes the dialog and the index of the clicked item or button after reporting
 * the click to VdsAgent.onClick and CodeInjectPluginAgent.onDialogClick.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class IdDialogClickListener implements DialogInterface.OnClickListener {

    private final IDCollectionActivity collectionActivity;

    IdDialogClickListener(IDCollectionActivity collectionActivity) {
        this.collectionActivity = collectionActivity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int index) {
        VdsAgent.onClick(this, dialogInterface, index);
        CodeInjectPluginAgent.onDialogClick(this, dialogInterface, index);
        collectionActivity.onPhotoSourceSelected(dialogInterface, index);
    }
}
