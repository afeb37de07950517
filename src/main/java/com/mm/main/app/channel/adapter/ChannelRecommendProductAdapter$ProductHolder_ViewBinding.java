/*
 * Binds the product cell's views with ButterKnife. The constructor looks up each required child
 * view by id and stores it, cast, in the holder's field, and unbind nulls those fields. The holder
 * reference is dropped on the first unbind, so a second call throws IllegalStateException.
 */
package com.mm.main.app.channel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ChannelRecommendProductAdapter$ProductHolder_ViewBinding implements Unbinder {
  private ChannelRecommendProductAdapter.ProductHolder target;

  @UiThread
  public ChannelRecommendProductAdapter$ProductHolder_ViewBinding(ChannelRecommendProductAdapter.ProductHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType throw, so layout and
    // field types must stay in step.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'imageIv'", ImageView.class);
    target.brandNameTv = Utils.findRequiredViewAsType(source, R.id.brand_name_tv, "field 'brandNameTv'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name_tv, "field 'productName'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.layout_product_banner, "field 'imageLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelRecommendProductAdapter.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.brandNameTv = null;
    target.productName = null;
    target.contentTv = null;
    target.imageLayout = null;
  }
}
