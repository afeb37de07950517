/*
 * Connects the eighteen fields of ImLandingRvAdapter.ImLandingItemViewHolder to the views of one
 * inflated conversation row, and later lets them go. ButterKnife.bind(this, view) in the holder's
 * constructor creates this object, which fills each field from source by resource id. unbind
 * clears the same fields and the stored target, so each binding can be released once. The
 * adapter's bindItem uses these fields directly, so all of them must be set before a row is bound.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.view.ChatGroupNameView;
import com.mm.main.app.view.GroupChatImageView;
import com.mm.storefront.app.R;

public class ImLandingRvAdapter$ImLandingItemViewHolder_ViewBinding implements Unbinder {
  private ImLandingRvAdapter.ImLandingItemViewHolder target;

  @UiThread
  public ImLandingRvAdapter$ImLandingItemViewHolder_ViewBinding(
      ImLandingRvAdapter.ImLandingItemViewHolder target, View source) {
    // The target is kept so that unbind can find the holder again; it also marks the binding as
    // released, because unbind sets it to null.
    this.target = target;

    // Each lookup finds the view by id under source and checks it against the given class. If the
    // id is missing or the view has another type, ButterKnife throws IllegalStateException with
    // the quoted field text, so a broken row layout fails when the holder is created rather than
    // later in bindItem.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.profileImageViewUser = Utils.findRequiredViewAsType(source, R.id.profileImageViewUser, "field 'profileImageViewUser'", GroupChatImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvChatContent = Utils.findRequiredViewAsType(source, R.id.tvChatContent, "field 'tvChatContent'", TextView.class);
    target.tvClosed = Utils.findRequiredViewAsType(source, R.id.tvClosed, "field 'tvClosed'", TextView.class);
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linearDelete, "field 'linearDelete'", LinearLayout.class);
    target.linearFollow = Utils.findRequiredViewAsType(source, R.id.linearFollow, "field 'linearFollow'", LinearLayout.class);
    target.iconMenuFlag = Utils.findRequiredViewAsType(source, R.id.iconMenuFlag, "field 'iconMenuFlag'", ImageView.class);
    target.tvMenuFlag = Utils.findRequiredViewAsType(source, R.id.tvMenuFlag, "field 'tvMenuFlag'", TextView.class);
    target.linearClose = Utils.findRequiredViewAsType(source, R.id.linearClose, "field 'linearClose'", LinearLayout.class);
    target.linearFollowMM = Utils.findRequiredViewAsType(source, R.id.linearFollowMM, "field 'linearFollowMM'", LinearLayout.class);
    target.iconMenuFlagMM = Utils.findRequiredViewAsType(source, R.id.iconMenuFlagMM, "field 'iconMenuFlagMM'", ImageView.class);
    target.tvMenuFlagMM = Utils.findRequiredViewAsType(source, R.id.tvMenuFlagMM, "field 'tvMenuFlagMM'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.badgeNumber = Utils.findRequiredViewAsType(source, R.id.badgeNumber, "field 'badgeNumber'", TextView.class);
    target.viewChatName = Utils.findRequiredViewAsType(source, R.id.viewChatName, "field 'viewChatName'", ChatGroupNameView.class);
    // iconColor is looked up as a plain View with no type check, since the adapter only sets its
    // visibility and background.
    target.iconColor = Utils.findRequiredView(source, R.id.iconColor, "field 'iconColor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImLandingRvAdapter.ImLandingItemViewHolder target = this.target;
    // A second call to unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.profileImageViewUser = null;
    target.tvTime = null;
    target.tvChatContent = null;
    target.tvClosed = null;
    target.linearDelete = null;
    target.linearFollow = null;
    target.iconMenuFlag = null;
    target.tvMenuFlag = null;
    target.linearClose = null;
    target.linearFollowMM = null;
    target.iconMenuFlagMM = null;
    target.tvMenuFlagMM = null;
    target.content = null;
    target.imgIsCurator = null;
    target.badgeNumber = null;
    target.viewChatName = null;
    target.iconColor = null;
  }
}
