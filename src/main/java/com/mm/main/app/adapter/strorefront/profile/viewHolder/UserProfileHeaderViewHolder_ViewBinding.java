/*
 * Fills the UserProfileHeaderViewHolder's annotated view fields from a view tree and clears them
 * again on unbind. The constructor looks up each field's view by its id, checking the type where
 * the field is more specific than View. unbind nulls the same thirteen fields and drops its link
 * to the holder, so a second call fails.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
     */
    private UserProfileHeaderViewHolder holder;

    @UiThread
    public UserProfileHeaderViewHolder_ViewBinding(UserProfileHeaderViewHolder holder, View source) {
        this.holder = holder;

        holder.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
        holder.ivCuratorDiamond = Utils.findRequiredViewAsType(source, R.id.ivCuratorDiamond, "field 'ivCuratorDiamond'", ImageView.class);
        holder.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tvDisplayName, "field 'tvDisplayName'", TextView.class);
        holder.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        holder.tvFollower = Utils.findRequiredViewAsType(source, R.id.tvFollower, "field 'tvFollower'", TextView.class);
        holder.llFollower = Utils.findRequiredView(source, R.id.llFollower, "field 'llFollower'");
        holder.tvFollowingUser = Utils.findRequiredViewAsType(source, R.id.tvFollowingUser, "field 'tvFollowingUser'", TextView.class);
        holder.llFollowUser = Utils.findRequiredView(source, R.id.llFollowUser, "field 'llFollowUser'");
        holder.btnFollow = Utils.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
        holder.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", TextView.class);
        holder.btnUnfollow = Utils.findRequiredView(source, R.id.btnUnfollow, "field 'btnUnfollow'");
        holder.llRecentFollower = Utils.findRequiredView(source, R.id.llRecentFollower, "field 'llRecentFollower'");
        holder.rvRecentFollower = Utils.findRequiredViewAsType(source, R.id.rvRecentFollower, "field 'rvRecentFollower'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserProfileHeaderViewHolder target = this.holder;
        // A second call throws rather than doing nothing, because the holder link is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.ivProfilePic = null;
        target.ivCuratorDiamond = null;
        target.tvDisplayName = null;
        target.tvDescription = null;
        target.tvFollower = null;
        target.llFollower = null;
        target.tvFollowingUser = null;
        target.llFollowUser = null;
        target.btnFollow = null;
        target.btnChat = null;
        target.btnUnfollow = null;
        target.llRecentFollower = null;
        target.rvRecentFollower = null;
    }
}
