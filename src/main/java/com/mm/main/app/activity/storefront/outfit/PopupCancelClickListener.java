/*
 * Listener on the cancel button of the create-post popup built by
 * CollageLauncher.showCreatePostPopup; after reporting the click it calls
 * CollageLauncher.dismissPopup, which only dismisses the popup, so neither choice callback runs
 * and no activity starts.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.CustomPopupWindow;

final class PopupCancelClickListener implements View.OnClickListener {
    private final CustomPopupWindow popup;

    PopupCancelClickListener(CustomPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        CollageLauncher.dismissPopup(popup, view);
    }
}
