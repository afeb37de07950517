/*
 * Click listener holding a BaseFragment and a filter id stored as name. Each click goes to
 * VdsAgent and CodeInjectPluginAgent first, then the fragment, id and view are passed to
 * StorefrontNavHelper.onSearchClickFragment.
 */
package com.mm.main.app.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.fragment.BaseFragment;

final class FragmentClickListener implements View.OnClickListener {
    private final BaseFragment fragment;
    private final String name;

    FragmentClickListener(BaseFragment fragment, String filterId) {
        this.fragment = fragment;
        this.name = filterId;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.onSearchClickFragment(fragment, name, view);
    }
}
