/*
 * Forwards a tap on one color swatch to the ColorFilterAdapter that created it, along with the row
 * position and item captured when that row was bound.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.FilterItem2;

final class ColorClickListener implements View.OnClickListener {
    private final ColorFilterAdapter owner;
    private final int position;
    private final FilterItem2 colorItem;

    ColorClickListener(ColorFilterAdapter owner, int position, FilterItem2 colorItem) {
        this.owner = owner;
        this.position = position;
        this.colorItem = colorItem;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The view goes to VdsAgent and CodeInjectPluginAgent before the adapter sees it, so those
        // calls still run if the selection handling throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackClick(view);
        owner.onColorSelected(position, colorItem, view);
    }
}
