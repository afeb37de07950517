/*
 * Puts the name text and invite button of an invite row into the holder's fields. unbind empties
 * both fields and can be called only once.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.main.app.view.ButtonAddFriend;
import com.mm.storefront.app.R;

public class PhoneBookFriendAdapter$InviteFriendViewHolder_ViewBinding implements Unbinder {
    private PhoneBookFriendAdapter.InviteFriendViewHolder target;

    @UiThread
    public PhoneBookFriendAdapter$InviteFriendViewHolder_ViewBinding(PhoneBookFriendAdapter.InviteFriendViewHolder target, View source) {
        this.target = target;

        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        // btnInviteFriend is looked up under R.id.btnAddFriend, the same id the add-friend layouts
        // use for their button.
        target.btnInviteFriend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnAddFriend, "field 'btnInviteFriend'", ButtonAddFriend.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBookFriendAdapter.InviteFriendViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.btnInviteFriend = null;
    }
}
