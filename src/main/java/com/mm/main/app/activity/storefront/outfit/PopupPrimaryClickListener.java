/*
 * Click listener that hands one popup's primary button clicks to its owner of type
 * PhotoCollageEditActivity$5: each click is reported to VdsAgent and
 * CodeInjectPluginAgent.trackView, then owner.onPrimaryClick receives the popup and the clicked
 * view.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.CustomPopupWindow;

final class PopupPrimaryClickListener implements View.OnClickListener {
    private final PhotoCollageEditActivity$5 owner;
    /**
     * The popup this listener is attached to, handed back to the owner on every click.
     */
    private final CustomPopupWindow popup;

    PopupPrimaryClickListener(PhotoCollageEditActivity$5 owner, CustomPopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        owner.onPrimaryClick(popup, view);
    }
}
