/*
 * Looks up the four views of a pick-friend row inside the given root view and stores them in the
 * fields of an ItemViewHolder, then clears those fields again on unbind. The constructor runs once
 * with the holder and its row view. unbind may succeed only once per instance, because it nulls
 * the target first.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PickFriendGroupRvAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PickFriendGroupRvAdapter.ItemViewHolder target;

    @UiThread
    public PickFriendGroupRvAdapter$ItemViewHolder_ViewBinding(PickFriendGroupRvAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the row layout or the view has
        // another class, and the quoted field name appears in that error.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.profileImageViewUser, "field 'imgAvatar'", CircleImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickFriendGroupRvAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields is what makes a second unbind hit the check
        // above and throw IllegalStateException.
        this.target = null;

        target.imgAvatar = null;
        target.txtName = null;
        target.txtMerchantName = null;
        target.checkbox = null;
    }
}
