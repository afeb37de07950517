/*
 * Connects the four fields of ImLandingRvAdapter.ImLandingSocialNotiViewHolder to one inflated
 * social-notification row, and clears them on unbind, which can run only once per binding.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.shapedimageview.ShapedImageView;
import com.mm.storefront.app.R;

public class ImLandingRvAdapter$ImLandingSocialNotiViewHolder_ViewBinding implements Unbinder {
  private ImLandingRvAdapter.ImLandingSocialNotiViewHolder target;

  @UiThread
  public ImLandingRvAdapter$ImLandingSocialNotiViewHolder_ViewBinding(
      ImLandingRvAdapter.ImLandingSocialNotiViewHolder target, View source) {
    this.target = target;

    // content is the tappable area; bindItem puts the social-notification click listener on it.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ShapedImageView.class);
    // The field txtBadgeNumber is filled from the view with id badgeNumber, the same id the
    // conversation row uses for its unread badge.
    target.txtBadgeNumber = Utils.findRequiredViewAsType(source, R.id.badgeNumber, "field 'txtBadgeNumber'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImLandingRvAdapter.ImLandingSocialNotiViewHolder target = this.target;
    // With target already null, a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.imgAvatar = null;
    target.txtBadgeNumber = null;
    target.txtTitle = null;
  }
}
