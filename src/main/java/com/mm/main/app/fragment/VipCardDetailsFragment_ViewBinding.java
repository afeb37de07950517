/*
 * Fills the fragment's annotated view fields from its inflated layout and clears them again. The
 * constructor looks up each id in the source view and assigns the view to the target with the
 * declared type; a missing id or a wrong type makes the lookup throw. unbind nulls every field,
 * and it may run only once per binding.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VipCardDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the binding as cleared.
     */
    private VipCardDetailsFragment target;

    @UiThread
    public VipCardDetailsFragment_ViewBinding(VipCardDetailsFragment target, View source) {
        this.target = target;

        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
        target.txvSpentAmount = Utils.findRequiredViewAsType(source, R.id.txvSpentAmount, "field 'txvSpentAmount'", TextView.class);
        target.txvTopRate = Utils.findRequiredViewAsType(source, R.id.txvTopRate, "field 'txvTopRate'", TextView.class);
        target.txvConsumeAmount = Utils.findRequiredViewAsType(source, R.id.txvConsumeAmount, "field 'txvConsumeAmount'", TextView.class);
        target.txvTitleCode = Utils.findRequiredViewAsType(source, R.id.txvTitleCode, "field 'txvTitleCode'", TextView.class);
        target.txvSubTitleCode = Utils.findRequiredViewAsType(source, R.id.txvSubTitleCode, "field 'txvSubTitleCode'", TextView.class);
        target.rvPrivileges = Utils.findRequiredViewAsType(source, R.id.rvPrivileges, "field 'rvPrivileges'", RecyclerView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        target.llVipLayout = Utils.findRequiredViewAsType(source, R.id.llVipLayout, "field 'llVipLayout'", LinearLayout.class);
        target.txvUsername = Utils.findRequiredViewAsType(source, R.id.txvUsername, "field 'txvUsername'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCardDetailsFragment target = this.target;
        // A second unbind fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields nulled, the fragment's null checks skip view updates from late callbacks
        // after its view is gone.
        target.imgAvatar = null;
        target.txvSpentAmount = null;
        target.txvTopRate = null;
        target.txvConsumeAmount = null;
        target.txvTitleCode = null;
        target.txvSubTitleCode = null;
        target.rvPrivileges = null;
        target.llBottom = null;
        target.llVipLayout = null;
        target.txvUsername = null;
    }
}
