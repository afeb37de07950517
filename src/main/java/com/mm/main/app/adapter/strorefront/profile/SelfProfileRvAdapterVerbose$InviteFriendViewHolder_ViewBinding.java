/*
 * Connects the invite-friend row holder to its layout through ButterKnife. The constructor fills
 * the holder's share icon and three text views by id from the item view, and unbind nulls the same
 * four fields. Each lookup fails if its id is absent or the view has a different class.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class SelfProfileRvAdapterVerbose$InviteFriendViewHolder_ViewBinding implements Unbinder {
  private SelfProfileRvAdapterVerbose.InviteFriendViewHolder target;

  @UiThread
  public SelfProfileRvAdapterVerbose$InviteFriendViewHolder_ViewBinding(
      SelfProfileRvAdapterVerbose.InviteFriendViewHolder target, View source) {
    this.target = target;

    // Views are looked up in the source view, which the holder's constructor passes as its own
    // item view.
    target.imgShareIco = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgShareIco, "field 'imgShareIco'", ImageView.class);
    target.tvInviteButtonLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvInviteButtonLabel, "field 'tvInviteButtonLabel'", TextView.class);
    target.tvNumNewFriend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvNumNewFriend, "field 'tvNumNewFriend'", TextView.class);
    target.tvInviteFriend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvInviteFriend, "field 'tvInviteFriend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfProfileRvAdapterVerbose.InviteFriendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call throws instead
    // of touching the holder again.
    this.target = null;

    target.imgShareIco = null;
    target.tvInviteButtonLabel = null;
    target.tvNumNewFriend = null;
    target.tvInviteFriend = null;
  }
}
