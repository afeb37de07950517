/*
 * Finds the title, friend-count and add-all button views of an add-all row inside a given root
 * view and stores them in the holder's fields. unbind later clears those fields again.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.main.app.view.ButtonAddFriend;
import com.mm.storefront.app.R;

public class PhoneBookFriendAdapter$AddAllFriendViewHolder_ViewBinding implements Unbinder {
    private PhoneBookFriendAdapter.AddAllFriendViewHolder target;

    @UiThread
    public PhoneBookFriendAdapter$AddAllFriendViewHolder_ViewBinding(PhoneBookFriendAdapter.AddAllFriendViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // wrong layout fails at holder creation.
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvAllFriendNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvAllFriendNumber, "field 'tvAllFriendNumber'", TextView.class);
        target.btnAddFriend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnAddFriend, "field 'btnAddFriend'", ButtonAddFriend.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBookFriendAdapter.AddAllFriendViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so unbind may run once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvAllFriendNumber = null;
        target.btnAddFriend = null;
    }
}
