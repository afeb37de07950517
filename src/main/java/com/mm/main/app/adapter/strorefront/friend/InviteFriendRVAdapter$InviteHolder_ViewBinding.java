/*
 * Connects an invite row holder to its icon, title and note views, and clears them again on
 * unbind.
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

public class InviteFriendRVAdapter$InviteHolder_ViewBinding implements Unbinder {
  private InviteFriendRVAdapter.InviteHolder holder;

  @UiThread
  public InviteFriendRVAdapter$InviteHolder_ViewBinding(InviteFriendRVAdapter.InviteHolder holder,
      View source) {
    this.holder = holder;

    // Each view must exist under source with the given type, or the lookup throws an error that
    // names the field.
    holder.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    InviteFriendRVAdapter.InviteHolder holder = this.holder;
    // A second unbind throws here, because the first one sets the holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.imgIcon = null;
    holder.tvTitle = null;
    holder.tvNote = null;
  }
}
