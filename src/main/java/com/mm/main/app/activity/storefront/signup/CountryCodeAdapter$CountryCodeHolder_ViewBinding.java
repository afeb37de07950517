/*
 * Binds the country text and the selection mark of one country row in the list to the row holder's
 * fields, and clears both fields on unbind. A second unbind throws.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CountryCodeAdapter$CountryCodeHolder_ViewBinding implements Unbinder {
  private CountryCodeAdapter.CountryCodeHolder target;

  @UiThread
  public CountryCodeAdapter$CountryCodeHolder_ViewBinding(CountryCodeAdapter.CountryCodeHolder target,
      View source) {
    this.target = target;

    target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.item_pop_country_code_content, "field 'countryCodeTv'", TextView.class);
    target.markIv = Utils.findRequiredViewAsType(source, R.id.item_pop_country_code_mark, "field 'markIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeAdapter.CountryCodeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCodeTv = null;
    target.markIv = null;
  }
}
