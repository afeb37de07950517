/*
 * Fills the four InputPriceHolder fields from the item view when ButterKnife.bind runs: the price
 * range label, the lowest and highest price inputs and the divider. It nulls them all on unbind.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterListRvAdapter$InputPriceHolder_ViewBinding implements Unbinder {
  private FilterListRvAdapter.InputPriceHolder target;

  @UiThread
  public FilterListRvAdapter$InputPriceHolder_ViewBinding(FilterListRvAdapter.InputPriceHolder target,
      View source) {
    this.target = target;

    target.priceRange = Utils.findRequiredViewAsType(source, R.id.priceRange, "field 'priceRange'", TextView.class);
    target.edtLowestPrice = Utils.findRequiredViewAsType(source, R.id.edtLowestPrice, "field 'edtLowestPrice'", EditText.class);
    target.edtHighestPrice = Utils.findRequiredViewAsType(source, R.id.edtHighestPrice, "field 'edtHighestPrice'", EditText.class);
    // The divider is looked up as a plain View, so no type check applies, but a missing id still
    // throws.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterListRvAdapter.InputPriceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the exception above rather than null the
    // fields twice.
    this.target = null;

    target.priceRange = null;
    target.edtLowestPrice = null;
    target.edtHighestPrice = null;
    target.divider = null;
  }
}
