/*
 * Connects a user search row holder to the views of its inflated layout, and later disconnects
 * them. The constructor finds each required view by id under the given root and stores it in the
 * holder's matching field. unbind then clears those fields once, and a second call fails.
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

public class ImSearchUserRvAdapter$ImSearchUserItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs; null afterwards marks the bindings as cleared.
   */
  private ImSearchUserRvAdapter.ImSearchUserItemViewHolder holder;

  @UiThread
  public ImSearchUserRvAdapter$ImSearchUserItemViewHolder_ViewBinding(
      ImSearchUserRvAdapter.ImSearchUserItemViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup must find a view of the stated type under source, or Butter Knife throws an
    // error that names the quoted field.
    holder.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    holder.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    holder.btnAddFriend = Utils.findRequiredViewAsType(source, R.id.btnAddFriend, "field 'btnAddFriend'", TextView.class);
    holder.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", TextView.class);
    holder.rlProfile = Utils.findRequiredViewAsType(source, R.id.rlProfile, "field 'rlProfile'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    ImSearchUserRvAdapter.ImSearchUserItemViewHolder holder = this.holder;
    // The field is first read into a local, so this check rejects a second unbind before anything
    // is cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.imgProfile = null;
    holder.imgIsCurator = null;
    holder.tvUserName = null;
    holder.btnAddFriend = null;
    holder.btnFollow = null;
    holder.rlProfile = null;
  }
}
