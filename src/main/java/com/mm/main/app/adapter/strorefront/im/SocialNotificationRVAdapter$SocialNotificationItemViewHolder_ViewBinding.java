/*
 * Fills the view fields of a SocialNotificationItemViewHolder from an inflated row, then clears
 * them again on request. The constructor looks up each of the ten views by id and checks its type
 * through ButterKnife's Utils. Any missing or mismatched view fails there, and the quoted field
 * name goes into the error message. unbind reverses the work: it drops the holder reference first,
 * then nulls every field so the row's views are no longer referenced from the holder. Binding and
 * unbinding happen at most once per instance, on the UI thread.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.shapedimageview.ShapedImageView;
import com.mm.storefront.app.R;

public class SocialNotificationRVAdapter$SocialNotificationItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. A null value is what marks the bindings as
   * cleared.
   */
  private SocialNotificationRVAdapter.SocialNotificationItemViewHolder target;

  @UiThread
  public SocialNotificationRVAdapter$SocialNotificationItemViewHolder_ViewBinding(
      SocialNotificationRVAdapter.SocialNotificationItemViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a view that is absent from the row or of another class throws, so
    // the layout must contain all ten ids with matching types.
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.viewContent, "field 'viewContent'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.imgPost = Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'imgPost'", ImageView.class);
    target.viewProfile = Utils.findRequiredViewAsType(source, R.id.viewProfile, "field 'viewProfile'", RelativeLayout.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ShapedImageView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialNotificationRVAdapter.SocialNotificationItemViewHolder target = this.target;
    // A second unbind call reaches this check and throws IllegalStateException instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if clearing fails partway, the instance
    // already counts as unbound.
    this.target = null;

    // The ten fields are cleared in the same order they were bound. Any code using the holder
    // after unbind will find nulls.
    target.viewContent = null;
    target.txtTitle = null;
    target.txtName = null;
    target.txtDescription = null;
    target.txtDate = null;
    target.txtComment = null;
    target.imgPost = null;
    target.viewProfile = null;
    target.imgAvatar = null;
    target.btnFollow = null;
  }
}
