/*
 * Binds the section header holder's merchant name text field to its view by id and clears it on
 * unbind; a repeated unbind throws.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class StaffRvAdapter$StaffSectionViewHolder_ViewBinding implements Unbinder {
    private StaffRvAdapter.StaffSectionViewHolder target;

    @UiThread
    public StaffRvAdapter$StaffSectionViewHolder_ViewBinding(StaffRvAdapter.StaffSectionViewHolder target, View source) {
        this.target = target;

        // Holder creation fails if staff_list_section has no TextView with this id.
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StaffRvAdapter.StaffSectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMerchantName = null;
    }
}
