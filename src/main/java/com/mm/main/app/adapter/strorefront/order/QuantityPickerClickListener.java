/*
 * Save-button handler for a quantity picker dialog. It reports the click to both tracking agents,
 * then calls onPickerSave on the product view holder with the picker and dialog captured at
 * construction.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class QuantityPickerClickListener implements View.OnClickListener {
    private final NumberPicker picker;
    private final OMSCancelRVAdapter.ProductViewHolder viewHolder;
    /**
     * Kept so onPickerSave can reach the dialog that holds the picker, along with the picker
     * itself.
     */
    private final AlertDialog dialog;

    QuantityPickerClickListener(OMSCancelRVAdapter.ProductViewHolder viewHolder, NumberPicker picker, AlertDialog dialog) {
        this.viewHolder = viewHolder;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View button) {
        VdsAgent.onClick(this, button);
        CodeInjectPluginAgent.trackViewClick(button);
        // The picker's value is read inside onPickerSave at click time, not when the listener is
        // built.
        viewHolder.onPickerSave(picker, dialog, button);
    }
}
