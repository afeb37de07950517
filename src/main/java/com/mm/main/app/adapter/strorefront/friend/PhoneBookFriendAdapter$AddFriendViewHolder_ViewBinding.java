/*
 * Finds the name, phone-number and add button views of a single-friend row in the root view and
 * puts them into the holder. unbind reverses this by nulling the same fields.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.main.app.view.ButtonAddFriend;
import com.mm.storefront.app.R;

public class PhoneBookFriendAdapter$AddFriendViewHolder_ViewBinding implements Unbinder {
    private PhoneBookFriendAdapter.AddFriendViewHolder target;

    @UiThread
    public PhoneBookFriendAdapter$AddFriendViewHolder_ViewBinding(PhoneBookFriendAdapter.AddFriendViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception text thrown when the id is missing
        // or the view has the wrong type.
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvPhoneNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
        target.btnAddFriend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnAddFriend, "field 'btnAddFriend'", ButtonAddFriend.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBookFriendAdapter.AddFriendViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind throw instead of silently
        // running twice.
        this.target = null;

        target.tvName = null;
        target.tvPhoneNumber = null;
        target.btnAddFriend = null;
    }
}
