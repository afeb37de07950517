/*
 * Finds the sale and original price TextViews in the inflated layout and stores them in
 * MMPriceView's public fields. unbind nulls both fields and fails if it is called a second time.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MMPriceView_ViewBinding implements Unbinder {
  private MMPriceView target;

  @UiThread
  public MMPriceView_ViewBinding(MMPriceView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.txtSalePrice = Utils.findRequiredViewAsType(source, R.id.txtSalePrice, "field 'txtSalePrice'", TextView.class);
    target.txtOriPrice = Utils.findRequiredViewAsType(source, R.id.txtOriPrice, "field 'txtOriPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MMPriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSalePrice = null;
    target.txtOriPrice = null;
  }
}
