/*
 * Connects an AllFriendItemViewHolder to the views of its inflated row. The constructor finds six
 * views by id inside source, checks that each has the expected type, and stores each one in the
 * matching holder field. unbind sets those fields back to null and drops the holder reference, so
 * a binding can be cleared only once.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AllFriendRvAdapter$AllFriendItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it stays set until unbind, and a null value means the
   * bindings are already cleared.
   */
  private AllFriendRvAdapter.AllFriendItemViewHolder target;

  @UiThread
  public AllFriendRvAdapter$AllFriendItemViewHolder_ViewBinding(
      AllFriendRvAdapter.AllFriendItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted field name appears in that error.
    target.imgProfile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.tvUserName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.imgIsCurator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.imgChatIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgChatIcon, "field 'imgChatIcon'", ImageView.class);
    target.rlProfile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlProfile, "field 'rlProfile'", RelativeLayout.class);
    target.chatIconLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chatIconLayout, "field 'chatIconLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFriendRvAdapter.AllFriendItemViewHolder target = this.target;
    // A second unbind finds target already null and fails here, so callers must unbind each
    // binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the views is what makes any later call hit the guard
    // above.
    this.target = null;

    target.imgProfile = null;
    target.tvUserName = null;
    target.imgIsCurator = null;
    target.imgChatIcon = null;
    target.rlProfile = null;
    target.chatIconLayout = null;
  }
}
