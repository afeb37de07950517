/*
 * Binds the holder's avatar and curator badge fields to views found by id in the row, and clears
 * them on unbind; ButterKnife.bind in the holder constructor creates this binding.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectedFriendGroupRVAdapter$UserImageViewHolder_ViewBinding implements Unbinder {
    private SelectedFriendGroupRVAdapter.UserImageViewHolder target;

    @UiThread
    public SelectedFriendGroupRVAdapter$UserImageViewHolder_ViewBinding(SelectedFriendGroupRVAdapter.UserImageViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails when the holder is created, not when a row is bound.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
        target.imgCurator = Utils.findRequiredViewAsType(source, R.id.imgCurator, "field 'imgCurator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedFriendGroupRVAdapter.UserImageViewHolder target = this.target;
        // unbind works only once: target is set to null below, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
        target.imgCurator = null;
    }
}
