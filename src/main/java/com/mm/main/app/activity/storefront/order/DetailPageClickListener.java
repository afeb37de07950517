/*
 * Shared, stateless view click listener. It reports the click to both analytics agents, then
 * passes the clicked view to the detail page's static method that clears user state.
 */
package com.mm.main.app.activity.storefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DetailPageClickListener implements View.OnClickListener{

    /**
     * With the constructor private, this is the only instance.
     */
    static final View.OnClickListener    INSTANCE     = new DetailPageClickListener();

    private DetailPageClickListener(){

    }
    /**
     *
     * @param view the clicked view to propagate
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        OMSDetailPageActivity.clearUserState(view);
    }
}
