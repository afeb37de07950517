/*
 * Dialog button listener that removes one SKU tag from a PhotoCollageEditActivity: it captures the
 * activity, the tagged view and the Sku when built, and on each click reports the click to
 * VdsAgent and CodeInjectPluginAgent before handing the dialog and pressed button index to
 * removeSkuTag.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Sku;

final class SkuDialogClickListener implements DialogInterface.OnClickListener {
    private final PhotoCollageEditActivity activity;
    private final View view;
    /**
     * The SKU whose tag this dialog removes, passed to removeSkuTag together with its view.
     */
    private final Sku sku;

    SkuDialogClickListener(PhotoCollageEditActivity activity, View view, Sku sku) {
        this.activity = activity;
        this.view = view;
        this.sku = sku;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        activity.removeSkuTag(view, sku, dialog, which);
    }
}
