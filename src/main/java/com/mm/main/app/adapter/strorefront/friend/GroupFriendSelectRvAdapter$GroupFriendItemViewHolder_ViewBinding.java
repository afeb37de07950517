/*
 * Connects a GroupFriendItemViewHolder to its row layout. The constructor looks up five views by
 * id in source, checks each against its expected type, and assigns it to the holder field of the
 * same name. unbind nulls those fields and forgets the holder, so a second unbind throws instead
 * of running twice.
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

public class GroupFriendSelectRvAdapter$GroupFriendItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null after unbind, which is how a repeated unbind is detected.
   */
  private GroupFriendSelectRvAdapter.GroupFriendItemViewHolder target;

  @UiThread
  public GroupFriendSelectRvAdapter$GroupFriendItemViewHolder_ViewBinding(
      GroupFriendSelectRvAdapter.GroupFriendItemViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has a different class; the quoted field
    // name identifies the failing binding.
    target.imgProfile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.imgIsCurator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.txtName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtSubName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtSubName, "field 'txtSubName'", TextView.class);
    target.content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFriendSelectRvAdapter.GroupFriendItemViewHolder target = this.target;
    // Rejects a second unbind call on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so every later call fails at the guard above.
    this.target = null;

    target.imgProfile = null;
    target.imgIsCurator = null;
    target.txtName = null;
    target.txtSubName = null;
    target.content = null;
  }
}
