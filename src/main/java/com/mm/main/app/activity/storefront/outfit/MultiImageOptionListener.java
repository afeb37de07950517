/*
 * Listener for the multi-image option in the create-post popup that
 * CollageLauncher.showCreatePostPopup builds; it keeps the launcher's choice callback and that
 * popup, and after reporting the click forwards both to CollageLauncher.dispatchMultiImageChoice,
 * which calls onMultiImageChosen before dismissing the popup.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.CustomPopupWindow;

final class MultiImageOptionListener implements View.OnClickListener {
    private final CollageLauncher.PopupChoiceCallback callback;
    private final CustomPopupWindow popup;

    MultiImageOptionListener(CollageLauncher.PopupChoiceCallback callback,
                             CustomPopupWindow popup) {
        this.callback = callback;
        this.popup = popup;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        CollageLauncher.dispatchMultiImageChoice(callback, popup, view);
    }
}
