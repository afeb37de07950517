/*
 * Click listener holding only a BaseFragment. Each click is reported to VdsAgent and
 * CodeInjectPluginAgent, then handed with the view to
 * StorefrontNavHelper.onContactUsFragmentClick.
 */
package com.mm.main.app.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.fragment.BaseFragment;

final class FragmentOnlyClickListener implements View.OnClickListener {
    private final BaseFragment fragment;

    FragmentOnlyClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.onContactUsFragmentClick(fragment, view);
    }
}
