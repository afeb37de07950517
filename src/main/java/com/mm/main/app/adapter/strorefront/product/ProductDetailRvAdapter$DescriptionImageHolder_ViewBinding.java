package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

/**
 * Connects the description image row's three views to its holder, and releases them again in unbind().
 * No click listeners are set here, so unbind() only has to null the fields.
 */
public class ProductDetailRvAdapter$DescriptionImageHolder_ViewBinding implements Unbinder {
  private ProductDetailRvAdapter.DescriptionImageHolder target;

  @UiThread
  public ProductDetailRvAdapter$DescriptionImageHolder_ViewBinding(ProductDetailRvAdapter.DescriptionImageHolder target,
      View source) {
    this.target = target;

    target.defaultImage = Utils.findRequiredViewAsType(source, R.id.defaultImage, "field 'defaultImage'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailRvAdapter.DescriptionImageHolder target = this.target;
    // A second call to unbind() throws, because the first one nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultImage = null;
    target.loadingLayout = null;
    target.topLine = null;
  }
}
