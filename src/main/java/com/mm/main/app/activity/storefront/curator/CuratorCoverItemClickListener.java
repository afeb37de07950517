/*
 * Click listener for a cover item: each click goes first to two agent hooks that receive the
 * clicked view, then to the owning cover fragment's onCoverClicked with the same view.
 */
package com.mm.main.app.activity.storefront.curator;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CuratorCoverItemClickListener implements View.OnClickListener {
private final CuratorFragment.CuratorCoverItemFragment fragment;

CuratorCoverItemClickListener(CuratorFragment.CuratorCoverItemFragment fragment) {
this.fragment = fragment;
}

@Instrumented
@Override
public void onClick(View view) {
VdsAgent.onClick(this, view);
CodeInjectPluginAgent.trackView(view);
fragment.onCoverClicked(view);
}
}
