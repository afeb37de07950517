/*
 * Dialog button listener that removes one brand tag from a PhotoCollageEditActivity: it captures
 * the activity, the tagged view and the Brand when built, and on each click reports the click to
 * VdsAgent and CodeInjectPluginAgent before handing the dialog and pressed button index to
 * removeBrandTag.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Brand;

final class BrandDialogClickListener implements DialogInterface.OnClickListener {
    private final PhotoCollageEditActivity activity;
    private final View view;
    /**
     * The brand whose tag this dialog removes, passed to removeBrandTag together with its view.
     */
    private final Brand brand;

    BrandDialogClickListener(PhotoCollageEditActivity activity, View view, Brand brand) {
        this.activity = activity;
        this.view = view;
        this.brand = brand;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        activity.removeBrandTag(view, brand, dialog, which);
    }
}
