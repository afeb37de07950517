/*
 * Binds the single merchant-name text view of a section header row into a SectionViewHolder and
 * releases it on unbind. Once unbind has cleared the target, a repeat call throws
 * IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PickFriendGroupRvAdapter$SectionViewHolder_ViewBinding implements Unbinder {
    private PickFriendGroupRvAdapter.SectionViewHolder target;

    @UiThread
    public PickFriendGroupRvAdapter$SectionViewHolder_ViewBinding(PickFriendGroupRvAdapter.SectionViewHolder target, View source) {
        this.target = target;

        // Throws if the header layout has no R.id.txtMerchantName or it is not a TextView.
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickFriendGroupRvAdapter.SectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMerchantName = null;
    }
}
