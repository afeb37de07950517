/*
 * Binds the invite-user row holder to its layout, ButterKnife style. The constructor finds the
 * four required child views by id in the inflated row and writes them into the holder's fields.
 * unbind later sets those fields to null and drops the holder reference. The holder's view fields
 * are only usable after construction and until unbind.
 */
package com.mm.main.app.adapter.strorefront.onepopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class InviteUserAdapter$SharingFriendHolder_ViewBinding implements Unbinder {
  private InviteUserAdapter.SharingFriendHolder target;

  @UiThread
  public InviteUserAdapter$SharingFriendHolder_ViewBinding(InviteUserAdapter.SharingFriendHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing one of these ids, or holding a view of
    // another type, fails here rather than leaving a null field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.imgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'imgUserAvatar'", ImageView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteUserAdapter.SharingFriendHolder target = this.target;
    // target is set to null just below, so a second unbind call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imgUserAvatar = null;
    target.imgIsCurator = null;
    target.tvUserName = null;
  }
}
