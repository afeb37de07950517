/*
 * Wires the address-entry screen's views into the fields of an AddAddressActivity and sends taps
 * on the country and city rows to its selectCountry and selectCity methods. The constructor looks
 * up every view by id in the source view. unbind later nulls those fields and detaches the two
 * click listeners, and a second call to it throws.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  private AddAddressActivity target;

  /**
   * Kept apart from the activity's field so unbind can still remove the listener after the
   * activity's fields are nulled; the city row is kept the same way.
   */
  private View viewLinearCountry;

  private View viewLinearCity;

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
    // missing from the layout or the view has the wrong type, so layout ids and field types must
    // stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etReceiver = Utils.findRequiredViewAsType(source, R.id.etReceiver, "field 'etReceiver'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etZipCode = Utils.findRequiredViewAsType(source, R.id.etZipCode, "field 'etZipCode'", EditText.class);
    // The country row is looked up once and serves both as the field and as the click target; it
    // is typed as a ViewGroup, while the city row below is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.linearCountry, "field 'linearCountry' and method 'selectCountry'");
    target.linearCountry = Utils.castView(view, R.id.linearCountry, "field 'linearCountry'", ViewGroup.class);
    viewLinearCountry = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txtCountry, "field 'txtCountry'", TextView.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.etPhoneCode, "field 'etPhoneCode'", EditText.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txtCity, "field 'txtCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linearCity, "field 'linearCity' and method 'selectCity'");
    target.linearCity = Utils.castView(view, R.id.linearCity, "field 'linearCity'", LinearLayout.class);
    viewLinearCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.etReceiver = null;
    target.etPhone = null;
    target.etZipCode = null;
    target.linearCountry = null;
    target.txtCountry = null;
    target.etPhoneCode = null;
    target.txtCity = null;
    target.linearCity = null;
    target.etAddress = null;
    target.tvError = null;

    // Clearing the listeners drops the anonymous listeners' reference to the activity, so the
    // views no longer keep it reachable.
    viewLinearCountry.setOnClickListener(null);
    viewLinearCountry = null;
    viewLinearCity.setOnClickListener(null);
    viewLinearCity = null;
  }
}
