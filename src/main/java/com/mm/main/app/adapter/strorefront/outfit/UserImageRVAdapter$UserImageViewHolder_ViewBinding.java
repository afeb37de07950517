/*
 * Binding that ButterKnife.bind creates for UserImageRVAdapter's UserImageViewHolder. It finds the
 * circular avatar and the curator badge in the item view and assigns them to the holder, and
 * unbind sets both back to null. findRequiredViewAsType throws, naming the field, when a view is
 * absent or of another type.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserImageRVAdapter$UserImageViewHolder_ViewBinding implements Unbinder {
  private UserImageRVAdapter.UserImageViewHolder target;

  @UiThread
  public UserImageRVAdapter$UserImageViewHolder_ViewBinding(
      UserImageRVAdapter.UserImageViewHolder target, View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.imgCurator = Utils.findRequiredViewAsType(source, R.id.imgCurator, "field 'imgCurator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserImageRVAdapter.UserImageViewHolder target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.imgCurator = null;
  }
}
