/*
 * Fills the logo image and name text fields of a StaffItemViewHolder from views found by id in a
 * source view, and nulls them again in unbind. The object holds its target from construction until
 * unbind. A second unbind finds the target already null and throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class MerchantRvAdapter$StaffItemViewHolder_ViewBinding implements Unbinder {
    private MerchantRvAdapter.StaffItemViewHolder target;

    @UiThread
    public MerchantRvAdapter$StaffItemViewHolder_ViewBinding(MerchantRvAdapter.StaffItemViewHolder target, View source) {
        this.target = target;

        // The quoted field description is only used by the library to name the field in its error
        // message when the view is missing or has another type.
        target.imgBrandLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgBrandLogo, "field 'imgBrandLogo'", ImageView.class);
        target.txtName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantRvAdapter.StaffItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBrandLogo = null;
        target.txtName = null;
    }
}
