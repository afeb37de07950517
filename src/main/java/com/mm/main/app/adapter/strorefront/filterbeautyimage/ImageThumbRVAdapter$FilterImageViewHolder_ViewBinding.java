/*
 * Links an ImageThumbRVAdapter.FilterImageViewHolder's content layout and thumbnail fields to
 * views in a thumbnail row, and clears them again on unbind. Both views are looked up by id and
 * cast, failing at once if missing. A second unbind throws IllegalStateException because the
 * holder reference is cleared on the first call.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ImageThumbRVAdapter$FilterImageViewHolder_ViewBinding implements Unbinder {
  private ImageThumbRVAdapter.FilterImageViewHolder target;

  @UiThread
  public ImageThumbRVAdapter$FilterImageViewHolder_ViewBinding(
      ImageThumbRVAdapter.FilterImageViewHolder target, View source) {
    this.target = target;
    target.viewContent = Utils.findRequiredViewAsType(source, R.id.viewContent, "field 'viewContent'", LinearLayout.class);
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.imageThumb, "field 'imageThumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageThumbRVAdapter.FilterImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind is detected.
    this.target = null;

    target.viewContent = null;
    target.imageThumb = null;
  }
}
