/*
 * Binds the seven child views of a presales conversation row into the fields of a
 * PresaleConvViewHolder, and later releases them. The constructor finds each view in the row's
 * root by id and type and stores it on the target. unbind drops the target and nulls every field,
 * and it may run only once for each binding.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ChatGroupNameView;
import com.mm.main.app.view.GroupChatImageView;
import com.mm.storefront.app.R;

public class PresalesQueueRvAdapter$PresaleConvViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. It is null after unbind, which is how a second unbind is
   * detected.
   */
  private PresalesQueueRvAdapter.PresaleConvViewHolder target;

  @UiThread
  public PresalesQueueRvAdapter$PresaleConvViewHolder_ViewBinding(
      PresalesQueueRvAdapter.PresaleConvViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if source lacks the id or the view is
    // not of the given class, so the row layout must contain all seven ids.
    target.profileImageViewUser = Utils.findRequiredViewAsType(source, R.id.profileImageViewUser, "field 'profileImageViewUser'", GroupChatImageView.class);
    target.badgeNumber = Utils.findRequiredViewAsType(source, R.id.badgeNumber, "field 'badgeNumber'", TextView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.viewChatName = Utils.findRequiredViewAsType(source, R.id.viewChatName, "field 'viewChatName'", ChatGroupNameView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tvChatContent, "field 'tvChatContent'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresalesQueueRvAdapter.PresaleConvViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call throws at the check above.
    this.target = null;

    // Nulling the fields lets the views be collected even if the holder itself stays referenced.
    target.profileImageViewUser = null;
    target.badgeNumber = null;
    target.imgIsCurator = null;
    target.viewChatName = null;
    target.tvTime = null;
    target.tvChatContent = null;
    target.content = null;
  }
}
