/*
 * Click listener carrying a fragment, a forceCountry flag, an ISO code string and a second flag.
 * Each click is reported to VdsAgent and CodeInjectPluginAgent. Then all four values and the view
 * go, in constructor order, to StorefrontNavHelper.openProductSearch.
 */
package com.mm.main.app.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.fragment.BaseFragment;

final class FragmentFlagClickListener implements View.OnClickListener {
    private final BaseFragment context;
    private final boolean forceCountry;
    private final String isoCode;
    private final boolean flag;

    FragmentFlagClickListener(BaseFragment context, boolean forceCountry, String isoCode, boolean flag) {
        this.context = context;
        this.forceCountry = forceCountry;
        this.isoCode = isoCode;
        this.flag = flag;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.openProductSearch(context, forceCountry, isoCode, flag, view);
    }
}
