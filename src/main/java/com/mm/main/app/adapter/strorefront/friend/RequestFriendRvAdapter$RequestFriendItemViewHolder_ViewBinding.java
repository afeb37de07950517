/*
 * Finds the seven views of a friend-request row in the given root view and assigns them to a
 * RequestFriendItemViewHolder: avatar, name, accept and delete buttons, status label, profile area
 * and curator badge. unbind nulls them again. unbind clears its target first, so a second call
 * throws IllegalStateException instead of touching the holder.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RequestFriendRvAdapter$RequestFriendItemViewHolder_ViewBinding implements Unbinder {
    private RequestFriendRvAdapter.RequestFriendItemViewHolder target;

    @UiThread
    public RequestFriendRvAdapter$RequestFriendItemViewHolder_ViewBinding(RequestFriendRvAdapter.RequestFriendItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view is a different
        // class, naming the field in the message.
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btnAccept, "field 'btnAccept'", ImageView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", ImageView.class);
        target.rlProfile = Utils.findRequiredViewAsType(source, R.id.rlProfile, "field 'rlProfile'", RelativeLayout.class);
        target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RequestFriendRvAdapter.RequestFriendItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgProfile = null;
        target.tvUserName = null;
        target.btnAccept = null;
        target.tvDelete = null;
        target.btnDelete = null;
        target.rlProfile = null;
        target.imgIsCurator = null;
    }
}
