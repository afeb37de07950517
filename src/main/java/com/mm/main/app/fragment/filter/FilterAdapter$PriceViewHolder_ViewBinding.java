/*
 * Fills the price row's holder with its title and its lowest and highest price fields, and unbind
 * sets all three to null.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterAdapter$PriceViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.PriceViewHolder target;

  @UiThread
  public FilterAdapter$PriceViewHolder_ViewBinding(FilterAdapter.PriceViewHolder target,
      View source) {
    this.target = target;

    // The holder field called title is bound to the priceRange view, and the two EditTexts to the
    // lowest and highest price ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.priceRange, "field 'title'", TextView.class);
    target.minEt = Utils.findRequiredViewAsType(source, R.id.edtLowestPrice, "field 'minEt'", EditText.class);
    target.maxEt = Utils.findRequiredViewAsType(source, R.id.edtHighestPrice, "field 'maxEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.PriceViewHolder target = this.target;
    // A repeated unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.minEt = null;
    target.maxEt = null;
  }
}
