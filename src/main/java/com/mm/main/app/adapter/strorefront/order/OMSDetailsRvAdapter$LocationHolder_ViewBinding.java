/*
 * Finds the phone, address and country texts of the location section and stores them in
 * LocationHolder for bindLocation; unbind nulls the same three fields.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$LocationHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.LocationHolder target;

  @UiThread
  public OMSDetailsRvAdapter$LocationHolder_ViewBinding(OMSDetailsRvAdapter.LocationHolder target,
      View source) {
    this.target = target;

    // All three ids must exist in the inflated location layout; a missing one, or a view that is
    // not a TextView, throws IllegalStateException naming the field when the holder is created.
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvCountry = Utils.findRequiredViewAsType(source, R.id.txvCountry, "field 'txvCountry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.LocationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvPhone = null;
    target.txvAddress = null;
    target.txvCountry = null;
  }
}
