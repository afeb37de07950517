/*
 * Binds the views every chat bubble holder shares: the profile image, curator badge, time label
 * and avatar container. Subclass bindings such as the right-side one call this constructor before
 * their own lookups and this unbind after clearing their own fields. Each lookup throws if the id
 * is absent from the row layout.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.library.shapedimageview.ShapedImageView;
import com.mm.storefront.app.R;

public class ChatRvAdapter$ChatViewHolder_ViewBinding implements Unbinder {
  private ChatRvAdapter.ChatViewHolder target;

  @UiThread public ChatRvAdapter$ChatViewHolder_ViewBinding(ChatRvAdapter.ChatViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType casts to the class it is given, so the view under imgProfile in the
    // layout has to be a ShapedImageView.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ShapedImageView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.viewAvatar = Utils.findRequiredViewAsType(source, R.id.viewAvatar, "field 'viewAvatar'", RelativeLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    ChatRvAdapter.ChatViewHolder target = this.target;
    // Each binding level keeps its own target reference, so each level checks and clears only its
    // own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.imgIsCurator = null;
    target.timeTextView = null;
    target.viewAvatar = null;
  }
}
