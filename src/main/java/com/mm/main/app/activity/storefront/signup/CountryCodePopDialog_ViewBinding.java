/*
 * Binds the popup's country list RecyclerView to its field and clears the field on unbind. A
 * second unbind throws.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CountryCodePopDialog_ViewBinding implements Unbinder {
  private CountryCodePopDialog target;

  @UiThread
  public CountryCodePopDialog_ViewBinding(CountryCodePopDialog target, View source) {
    this.target = target;

    target.countryCodeRv = Utils.findRequiredViewAsType(source, R.id.country_code_recycle, "field 'countryCodeRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodePopDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCodeRv = null;
  }
}
