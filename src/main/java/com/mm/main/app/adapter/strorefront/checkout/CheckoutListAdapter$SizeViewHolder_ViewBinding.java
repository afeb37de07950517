/*
 * Looks up the five views that CheckoutListAdapter.SizeViewHolder uses, by id in the row view, and
 * assigns them to its fields. unbind reverses this once and then refuses further calls.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

public class CheckoutListAdapter$SizeViewHolder_ViewBinding implements Unbinder {
    private CheckoutListAdapter.SizeViewHolder target;

    @UiThread
    public CheckoutListAdapter$SizeViewHolder_ViewBinding(CheckoutListAdapter.SizeViewHolder target, View source) {
        this.target = target;

        // textViewColorLabel and flowLayout use the same ids as the color row's binding, so the
        // size layout must define both.
        target.textViewColorLabel = Utils.findRequiredViewAsType(source, R.id.textViewColorLabel, "field 'textViewColorLabel'", TextView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll, "field 'flowLayout'", FlowLayout.class);
        target.llSizeStatus = Utils.findRequiredViewAsType(source, R.id.size_status_ll, "field 'llSizeStatus'", LinearLayout.class);
        // Every lookup is required: a missing id or a view of another class throws with the field
        // name in the message.
        target.btnSizeChart = Utils.findRequiredViewAsType(source, R.id.size_chat_btn, "field 'btnSizeChart'", Button.class);
        target.txvSizeGroupName = Utils.findRequiredViewAsType(source, R.id.size_group_name_tv, "field 'txvSizeGroupName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutListAdapter.SizeViewHolder target = this.target;
        // target is nulled before the fields, so the check above catches any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewColorLabel = null;
        target.flowLayout = null;
        target.llSizeStatus = null;
        target.btnSizeChart = null;
        target.txvSizeGroupName = null;
    }
}
