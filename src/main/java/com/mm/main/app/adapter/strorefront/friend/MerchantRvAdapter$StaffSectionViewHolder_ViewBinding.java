/*
 * Sets a StaffSectionViewHolder's merchant-name TextView from a view found by id, and clears it in
 * unbind. Unbind may run only once, because the first call drops the target reference.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MerchantRvAdapter$StaffSectionViewHolder_ViewBinding implements Unbinder {
    private MerchantRvAdapter.StaffSectionViewHolder target;

    @UiThread
    public MerchantRvAdapter$StaffSectionViewHolder_ViewBinding(MerchantRvAdapter.StaffSectionViewHolder target, View source) {
        this.target = target;

        target.txtMerchantName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantRvAdapter.StaffSectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the field makes any later unbind fail the null check above
        // instead of silently repeating.
        this.target = null;

        target.txtMerchantName = null;
    }
}
