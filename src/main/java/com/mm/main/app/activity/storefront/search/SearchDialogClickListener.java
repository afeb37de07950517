/*
 * Reports each dialog button click to two analytics agents first, then passes the dialog and the
 * button index to the held ProductListSearchActivity's onClearHistoryConfirmed, which does the
 * actual work.
 */
package com.mm.main.app.activity.storefront.search;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SearchDialogClickListener implements DialogInterface.OnClickListener
{
    private final ProductListSearchActivity activity;

    SearchDialogClickListener(ProductListSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which)
    {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        activity.onClearHistoryConfirmed(dialog, which);
    }
}
