/*
 * Binds a brand tile holder's ivBrand field to the ImageView with that id found in the given view,
 * failing if it is missing or of another type; unbind clears the field again.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class DiscoverBrandMainRvAdapter$BrandImageViewHolder_ViewBinding implements Unbinder {
  private DiscoverBrandMainRvAdapter.BrandImageViewHolder target;

  @UiThread
  public DiscoverBrandMainRvAdapter$BrandImageViewHolder_ViewBinding(
      DiscoverBrandMainRvAdapter.BrandImageViewHolder target, View source) {
    this.target = target;

    target.ivBrand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivBrand, "field 'ivBrand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverBrandMainRvAdapter.BrandImageViewHolder target = this.target;
    // Because target is nulled before the field is cleared, unbind works once per binding and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrand = null;
  }
}
