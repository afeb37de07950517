/*
 * Links the image and delete-button fields of a review image row holder to their views by id, and
 * clears them again on unbind, which may run only once per binding.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class OrderReviewImageRvAdapter$ImageHolder_ViewBinding implements Unbinder {
  private OrderReviewImageRvAdapter.ImageHolder target;

  @UiThread
  public OrderReviewImageRvAdapter$ImageHolder_ViewBinding(OrderReviewImageRvAdapter.ImageHolder target, View source) {
    this.target = target;

    // Both views must exist under these ids and be ImageViews, or the lookup throws and names the
    // field.
    target.imgProductImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgProductImage, "field 'imgProductImage'", ImageView.class);
    target.btnDelete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReviewImageRvAdapter.ImageHolder target = this.target;
    // A null holder reference means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProductImage = null;
    target.btnDelete = null;
  }
}
