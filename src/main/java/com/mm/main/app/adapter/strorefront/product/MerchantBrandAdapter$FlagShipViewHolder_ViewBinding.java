/*
 * Butter Knife binding for the flagship view holder: the constructor looks up the avatar and three
 * text views in the item layout by id and stores them in the holder's fields, and unbind() later
 * sets those fields back to null.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MerchantBrandAdapter$FlagShipViewHolder_ViewBinding implements Unbinder {
    private MerchantBrandAdapter.FlagShipViewHolder target;

    @UiThread
    public MerchantBrandAdapter$FlagShipViewHolder_ViewBinding(MerchantBrandAdapter.FlagShipViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain all four views.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.flagship_store_avatar, "field 'mAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.flagship_store_name, "field 'tvName'", TextView.class);
        target.tvLogo = Utils.findRequiredViewAsType(source, R.id.flagship_store_logo, "field 'tvLogo'", TextView.class);
        target.tvEntry = Utils.findRequiredViewAsType(source, R.id.flagship_store_entry, "field 'tvEntry'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantBrandAdapter.FlagShipViewHolder target = this.target;
        // The target is cleared before the fields, so a second unbind() call finds it null and
        // throws; bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.tvName = null;
        target.tvLogo = null;
        target.tvEntry = null;
    }
}
