/*
 * Click listener that reports the view to two agent hooks and then calls the curator fragment's
 * onSearchClicked, so the click is treated as a search action.
 */
package com.mm.main.app.activity.storefront.curator;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CuratorFragmentViewClickListener implements View.OnClickListener {
private final CuratorFragment fragment;

CuratorFragmentViewClickListener(CuratorFragment fragment) {
this.fragment = fragment;
}

@Instrumented
@Override
public void onClick(View view) {
VdsAgent.onClick(this, view);
CodeInjectPluginAgent.trackView(view);
fragment.onSearchClicked(view);
}
}
