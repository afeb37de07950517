/*
 * Resolves the ten views of an ordered-product row into a ProductViewHolder and clears them on
 * unbind. The holder's constructor pads rootView right after this runs, and the adapter later
 * writes image, name, price, colour, size and quantity into the fields found here. Construction is
 * UI-thread only, and unbind works once.
 */
package com.mm.main.app.adapter.strorefront.order;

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

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.ProductViewHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$ProductViewHolder_ViewBinding(
      PendingOrderDetailsRVAdapter.ProductViewHolder target, View source) {
    this.target = target;

    target.productImageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImageView'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // The view with id rootView must be a RelativeLayout, or the typed lookup throws at
    // construction.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.tvQuantityProcessing = Utils.findRequiredViewAsType(source, R.id.tvQuantityProcessing, "field 'tvQuantityProcessing'", TextView.class);
    target.llCancelProgressLayout = Utils.findRequiredViewAsType(source, R.id.llCancelProgressLayout, "field 'llCancelProgressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.ProductViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImageView = null;
    target.tvProductName = null;
    target.tvPrice = null;
    target.tvColor = null;
    target.tvSize = null;
    target.tvQuantity = null;
    target.btnCancel = null;
    target.rootView = null;
    target.tvQuantityProcessing = null;
    target.llCancelProgressLayout = null;
  }
}
