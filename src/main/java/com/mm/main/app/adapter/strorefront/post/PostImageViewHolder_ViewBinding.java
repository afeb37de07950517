/*
 * Looks up the product tag area and the tag button in a post image holder's view when the binding
 * is built, casting each to its expected type. Unbind sets both fields back to null so the holder
 * no longer references those views.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

public class PostImageViewHolder_ViewBinding implements Unbinder {
  private PostImageViewHolder target;

  @UiThread
  public PostImageViewHolder_ViewBinding(PostImageViewHolder target, View source) {
    this.target = target;

    target.productTagArea = Utils.findRequiredViewAsType(source, R.id.productTagArea, "field 'productTagArea'", ProductTagArea.class);
    target.ibTag = Utils.findRequiredViewAsType(source, R.id.ibTag, "field 'ibTag'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostImageViewHolder target = this.target;
    // The target is nulled below, so a second unbind finds null and throws; each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productTagArea = null;
    target.ibTag = null;
  }
}
