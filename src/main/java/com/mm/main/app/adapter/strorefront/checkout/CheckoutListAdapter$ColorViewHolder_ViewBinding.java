/*
 * Fills the view fields of a CheckoutListAdapter.ColorViewHolder from its item view and clears
 * them again. The constructor looks up each field by id and keeps the holder, and unbind sets
 * every field back to null and may run only once per binding.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

public class CheckoutListAdapter$ColorViewHolder_ViewBinding implements Unbinder {
    private CheckoutListAdapter.ColorViewHolder target;

    @UiThread
    public CheckoutListAdapter$ColorViewHolder_ViewBinding(CheckoutListAdapter.ColorViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent or the view
        // is of another type, so the layout must hold all five.
        target.textViewColorLabel = Utils.findRequiredViewAsType(source, R.id.textViewColorLabel, "field 'textViewColorLabel'", TextView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll, "field 'flowLayout'", FlowLayout.class);

        target.tvColorTitle = Utils.findRequiredViewAsType(source, R.id.tv_color_title, "field 'tvColorTitle'", TextView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.llColorName = Utils.findRequiredViewAsType(source, R.id.ll_color_status, "field 'llColorName'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutListAdapter.ColorViewHolder target = this.target;
        // Because target is cleared before the fields, a second unbind call throws here instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewColorLabel = null;
        target.flowLayout = null;
        target.tvColorTitle = null;
        target.tvColorName = null;
        target.llColorName = null;
    }
}
