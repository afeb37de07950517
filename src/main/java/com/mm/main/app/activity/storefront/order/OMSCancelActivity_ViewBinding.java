/*
 * Binds OMSCancelActivity's annotated view fields to views found by id under a source view, and
 * wires the cancel button's click to onCancelOrderClick. unbind clears those fields and removes
 * the click listener. A binding can be cleared only once; a second unbind throws
 * IllegalStateException.
 */
package com.mm.main.app.activity.storefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSCancelActivity_ViewBinding implements Unbinder {
    private OMSCancelActivity target;

    /**
     * Kept so unbind can remove the click listener from the button.
     */
    private View clickView;

    @UiThread
    public OMSCancelActivity_ViewBinding(OMSCancelActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerOMSCancel, "field 'recyclerView'", RecyclerView.class);
        // Required lookups fail when the id is missing, and the description names the field and
        // method in that error.
        View btn_cancel_order = Utils.findRequiredView(source, R.id.btn_cancel_order, "field 'cancelBtn' and method 'onCancelOrderClick'");
        target.cancelBtn = Utils.castView(btn_cancel_order, R.id.btn_cancel_order, "field 'cancelBtn'", Button.class);
        clickView = btn_cancel_order;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // does not call onCancelOrderClick twice.
        btn_cancel_order.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onCancelOrderClick();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'titleTv'", TextView.class);
        target.errorTxt = Utils.findRequiredViewAsType(source, R.id.oms_cancel_error_txt, "field 'errorTxt'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        OMSCancelActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind hits the check above.
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.cancelBtn = null;
        target.titleTv = null;
        target.errorTxt = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
