/*
 * Adapts a list item click for MultiItemDialog. It logs the click with both tracking agents, then
 * passes all four arguments to the dialog's package-private onItemClick.
 */
package com.mm.main.app.view;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Item click listener that forwards list item clicks to a MultiItemDialog
 */
final class MultiItemClickListener implements AdapterView.OnItemClickListener {

    private final MultiItemDialog dialog;

    MultiItemClickListener(MultiItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        CodeInjectPluginAgent.onItemClick(this, adapterView, view, position, l);
        // The dialog passes position on to its own caller as the which value.
        dialog.onItemClick(adapterView, view, position, l);
    }
}
