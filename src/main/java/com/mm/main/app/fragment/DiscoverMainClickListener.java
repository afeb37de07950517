/*
 * Hands a click on its view to DiscoverMainFragment.openSearch, with both tracking calls made
 * first.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DiscoverMainClickListener implements View.OnClickListener {
    private final DiscoverMainFragment owner;

     DiscoverMainClickListener(DiscoverMainFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // The clicked view goes to openSearch as is; the listener adds no arguments of its own.
        this.owner.openSearch(view);
    }
}
