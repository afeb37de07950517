/*
 * Stores the name text and chat icon of a chat row into the holder's fields on construction, and
 * nulls them again in unbind.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class PhoneBookFriendAdapter$ChatFriendViewHolder_ViewBinding implements Unbinder {
    private PhoneBookFriendAdapter.ChatFriendViewHolder target;

    @UiThread
    public PhoneBookFriendAdapter$ChatFriendViewHolder_ViewBinding(PhoneBookFriendAdapter.ChatFriendViewHolder target, View source) {
        this.target = target;

        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        // imgChatIcon must be an ImageView in the layout, or the lookup throws.
        target.imgChatIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgChatIcon, "field 'imgChatIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBookFriendAdapter.ChatFriendViewHolder target = this.target;
        // Calling unbind a second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.imgChatIcon = null;
    }
}
