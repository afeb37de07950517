/*
 * Connects BrandContainerFragment's search and cart buttons to the inflated layout after the
 * superclass binding has done its own work. unbind nulls both fields and then calls the
 * superclass.
 */
package com.mm.main.app.fragment.redblackzone.brand;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.mm.main.app.fragment.redblackzone.ViewPagerFragment_ViewBinding;
import com.mm.storefront.app.R;

public class BrandContainerFragment_ViewBinding extends ViewPagerFragment_ViewBinding {
  private BrandContainerFragment target;

  @UiThread
  public BrandContainerFragment_ViewBinding(BrandContainerFragment target, View source) {
    super(target, source);
    this.target = target;

    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageButton.class);
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.ivCart, "field 'ivCart'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BrandContainerFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.ivCart = null;

    super.unbind();
  }
}
