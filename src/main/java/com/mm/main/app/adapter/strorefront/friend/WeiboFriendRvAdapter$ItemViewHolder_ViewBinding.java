/*
 * Binds the Weibo row holder's profile image, user name and invite button fields to their views by
 * id, and nulls them on unbind; ButterKnife.bind in the holder constructor creates this binding.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonAddFriend;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WeiboFriendRvAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private WeiboFriendRvAdapter.ItemViewHolder target;

    @UiThread
    public WeiboFriendRvAdapter$ItemViewHolder_ViewBinding(WeiboFriendRvAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // These lookups finish before the holder constructor calls updateButton, so btnInvite is
        // already set there; a missing id or a wrong view type throws.
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btnInvite, "field 'btnInvite'", ButtonAddFriend.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiboFriendRvAdapter.ItemViewHolder target = this.target;
        // unbind works once; calling it again throws IllegalStateException because target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgProfile = null;
        target.tvUserName = null;
        target.btnInvite = null;
    }
}
