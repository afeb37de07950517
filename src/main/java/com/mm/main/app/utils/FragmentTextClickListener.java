/*
 * Click listener keeping a text value (the constructor's type argument) and a BaseFragment. After
 * VdsAgent and CodeInjectPluginAgent see the click, both values and the view go to
 * StorefrontNavHelper.onCollectionClickFragment.
 */
package com.mm.main.app.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.fragment.BaseFragment;

final class FragmentTextClickListener implements View.OnClickListener {
    private final String text;
    private final BaseFragment fr;

    FragmentTextClickListener(String type, BaseFragment fr) {
        this.text = type;
        this.fr = fr;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.onCollectionClickFragment(text, fr, view);
    }
}
