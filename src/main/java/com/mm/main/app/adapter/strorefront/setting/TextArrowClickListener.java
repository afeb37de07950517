/*
 * Click listener bound to one ViewHolderTextArrow of UserProfileSettingRvAdapter; each click is
 * passed to VdsAgent.onClick and CodeInjectPluginAgent.trackClick, then to the holder's
 * handleClick with the clicked view.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TextArrowClickListener implements View.OnClickListener {
    private final UserProfileSettingRvAdapter.ViewHolderTextArrow holder;

    TextArrowClickListener(UserProfileSettingRvAdapter.ViewHolderTextArrow holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackClick(view);
        holder.handleClick(view);
    }
}
