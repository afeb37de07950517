/*
 * Adapts AdapterView item clicks for OutfitProductFragment$2.handleItemClick, passing parent,
 * view, position and id unchanged after VdsAgent and CodeInjectPluginAgent have seen the click.
 */
package com.mm.main.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class OutfitProductItemClickListener implements AdapterView.OnItemClickListener {
    private final OutfitProductFragment$2 owner;

     OutfitProductItemClickListener(OutfitProductFragment$2 anonymous) {
        this.owner = anonymous;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        VdsAgent.onItemClick(this, parent, v, position, id);
        CodeInjectPluginAgent.onItemClick(this, parent, v, position, id);
        // position counts from zero, so a tap on the first item arrives as 0.
        this.owner.handleItemClick(parent, v, position, id);
    }
}
