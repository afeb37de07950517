/*
 * Fills a LocationHolder's two divider lines and three text fields from the inflated row view, and
 * unbind nulls them again so the holder stops referencing those views. Construction happens on the
 * UI thread; unbind works once and then throws.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PendingOrderDetailsRVAdapter$LocationHolder_ViewBinding implements Unbinder {
  private PendingOrderDetailsRVAdapter.LocationHolder target;

  @UiThread
  public PendingOrderDetailsRVAdapter$LocationHolder_ViewBinding(PendingOrderDetailsRVAdapter.LocationHolder target,
      View source) {
    this.target = target;

    target.topLine = Utils.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvCountry = Utils.findRequiredViewAsType(source, R.id.txvCountry, "field 'txvCountry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderDetailsRVAdapter.LocationHolder target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a repeated unbind
    // fails fast instead of nulling an already empty holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLine = null;
    target.bottomLine = null;
    target.txvPhone = null;
    target.txvAddress = null;
    target.txvCountry = null;
  }
}
