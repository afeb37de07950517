/*
 * Links the five views that BrandListFragment marks with @BindView to their ids in an inflated
 * layout, and clears them when the binding is released. The constructor runs when
 * BrandListFragment calls ButterKnife.bind in onCreateView. unbind may be called only once.
 */
package com.mm.main.app.fragment.redblackzone.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.indexRecyclerView.IndexRecyclerView;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

public class BrandListFragment_ViewBinding implements Unbinder {
  private BrandListFragment target;

  /**
   * Each lookup is a required one: if the layout lacks an id, or the view has the wrong type,
   * binding fails at once and does not leave a null field behind.
   */
  @UiThread
  public BrandListFragment_ViewBinding(BrandListFragment target, View source) {
    this.target = target;

    target.rvBrand = Utils.findRequiredViewAsType(source, R.id.rvBrand, "field 'rvBrand'", IndexRecyclerView.class);
    target.viewLoadingPlaceHolder = Utils.findRequiredViewAsType(source, R.id.viewLoadingPlaceholder, "field 'viewLoadingPlaceHolder'", ViewLoadingPlaceHolder.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandListFragment target = this.target;
    // The target is cleared before the fields, so a second call throws instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBrand = null;
    target.viewLoadingPlaceHolder = null;
    target.layoutNoData = null;
    target.ivNoData = null;
    target.tvNoData = null;
  }
}
