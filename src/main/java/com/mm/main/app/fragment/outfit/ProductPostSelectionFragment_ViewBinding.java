/*
 * Links ProductPostSelectionFragment's four view fields to the inflated layout. The constructor
 * lets DiscoverCategoriesFragment_ViewBinding bind its views first, then looks each of these views
 * up by id. unbind sets these fields to null and then lets the parent clear its own.
 */
package com.mm.main.app.fragment.outfit;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.internal.Utils;

import com.mm.main.app.fragment.DiscoverCategoriesFragment_ViewBinding;
import com.mm.storefront.app.R;

public class ProductPostSelectionFragment_ViewBinding extends DiscoverCategoriesFragment_ViewBinding {
  private ProductPostSelectionFragment target;

  @UiThread
  public ProductPostSelectionFragment_ViewBinding(ProductPostSelectionFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rvProduct, "field 'rvProduct'", RecyclerView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
    target.llPlaceHolder = Utils.findRequiredViewAsType(source, R.id.llPlaceHolder, "field 'llPlaceHolder'", LinearLayout.class);
    // bannerRecyclerView is found by the id R.id.list.
    target.bannerRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'bannerRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductPostSelectionFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProduct = null;
    target.viewFlipper = null;
    target.llPlaceHolder = null;
    target.bannerRecyclerView = null;

    super.unbind();
  }
}
