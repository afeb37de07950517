/*
 * Adapts an AdapterView item click into ContainerProductListFragment.onSortOptionSelected,
 * reporting it to VdsAgent and CodeInjectPluginAgent first and passing all four arguments through
 * unchanged.
 */
package com.mm.main.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListItemClickListener implements AdapterView.OnItemClickListener {
    private final ContainerProductListFragment owner;

    ContainerProductListItemClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        VdsAgent.onItemClick(this, parent, v, position, id);
        CodeInjectPluginAgent.onItemClick(this, parent, v, position, id);
        // position is the item's index in the adapter and id its row id, both as AdapterView
        // supplies them; a tap on the third row gives position 2.
        this.owner.onSortOptionSelected(parent, v, position, id);
    }
}
