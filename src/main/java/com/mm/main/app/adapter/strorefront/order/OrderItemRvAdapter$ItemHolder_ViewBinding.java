/*
 * Links each view field of an order item row holder to its view in the row layout by resource id,
 * and later lets go of those links. The constructor fills every field from the given root view.
 * unbind clears them and may run only once per binding, because the stored holder reference marks
 * the binding as still live.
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

import com.mm.storefront.app.R;

public class OrderItemRvAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OrderItemRvAdapter.ItemHolder target;

  @UiThread
  public OrderItemRvAdapter$ItemHolder_ViewBinding(OrderItemRvAdapter.ItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the result to the named class.
    // A missing id or a view of another type makes it throw, with the quoted field name in the
    // message, so the layout and the holder fields must stay in step.
    target.productImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImageView'", ImageView.class);
    target.tvProductName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    target.tvPrice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvColor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", TextView.class);
    target.tvSize = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvQuantity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    target.btnCancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.rootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.tvQuantityProcessing = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvQuantityProcessing, "field 'tvQuantityProcessing'", TextView.class);
    target.llCancelProgressLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llCancelProgressLayout, "field 'llCancelProgressLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderItemRvAdapter.ItemHolder target = this.target;
    // The holder reference doubles as the live flag: a second unbind finds it null and throws
    // rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to this row's views.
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
