/*
 * Binding that ButterKnife.bind creates for PostPhotoSelectionAdapter's PhotoViewHolder. The
 * constructor finds the photo and remove icons in the item view and assigns them to the holder's
 * fields, and unbind nulls them again. findRequiredViewAsType throws, naming the field, if a view
 * is absent or of another type.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostPhotoSelectionAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private PostPhotoSelectionAdapter.PhotoViewHolder target;

  @UiThread
  public PostPhotoSelectionAdapter$PhotoViewHolder_ViewBinding(
      PostPhotoSelectionAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.imgRemove = Utils.findRequiredViewAsType(source, R.id.imgRemove, "field 'imgRemove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPhotoSelectionAdapter.PhotoViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhoto = null;
    target.imgRemove = null;
  }
}
