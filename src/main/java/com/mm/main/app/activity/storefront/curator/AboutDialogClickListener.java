/*
 * Forwards each click on a dialog option to two agent hooks, then passes the dialog and the chosen
 * option index to the activity's onPhotoSourceSelected, which handles the choice.
 */
package com.mm.main.app.activity.storefront.curator;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class AboutDialogClickListener implements DialogInterface.OnClickListener {
private final CuratorAboutActivity activity;

AboutDialogClickListener(CuratorAboutActivity activity) {
this.activity = activity;
}

@Instrumented
@Override
public void onClick(DialogInterface dialog, int which) {
VdsAgent.onClick(this, dialog, which);
CodeInjectPluginAgent.onDialogClick(this, dialog, which);
activity.onPhotoSourceSelected(dialog, which);
}
}
