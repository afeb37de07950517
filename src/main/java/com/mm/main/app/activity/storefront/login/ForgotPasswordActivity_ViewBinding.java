/*
 * Connects ForgotPasswordActivity's annotated fields and click handlers to the views inside a
 * given source view, and undoes that in unbind. The constructor looks up each id as a required
 * view of the stated type and assigns it to the target field. For the three clickable views it
 * also keeps the view and installs a debouncing click listener that forwards to the activity's
 * handler. unbind nulls every field, detaches those listeners and drops the target, so a second
 * call throws.
 */
package com.mm.main.app.activity.storefront.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.FlowLayout;
import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it also serves as the already-unbound marker.
   */
  private ForgotPasswordActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed, and likewise for the two view
   * fields below.
   */
  private View regionButtonView;

  private View submitButtonView;

  private View requestSmsView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the view is missing or
    // of another type.
    target.edPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edPhoneNumber, "field 'edPhoneNumber'", EditText.class);
    target.edVerCode = Utils.findRequiredViewAsType(source, R.id.edVerCode, "field 'edVerCode'", EditText.class);
    target.edCountryCode = Utils.findRequiredViewAsType(source, R.id.edCountryCode, "field 'edCountryCode'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    target.edConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edConfirmPassword, "field 'edConfirmPassword'", EditText.class);
    target.edHide = Utils.findRequiredViewAsType(source, R.id.edHide, "field 'edHide'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    // Views that also carry a click handler are first found as plain views, then cast, so the same
    // view can receive the listener.
    view = Utils.findRequiredView(source, R.id.btnRegion, "field 'btnRegion' and method 'onClickRegionButton'");
    target.btnRegion = Utils.castView(view, R.id.btnRegion, "field 'btnRegion'", Button.class);
    regionButtonView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegionButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClickSubmitButton'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmitButton();
      }
    });
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.llRegion, "field 'llRegion'", ViewGroup.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.cbPassReqLength = Utils.findRequiredViewAsType(source, R.id.cbPassReqLength, "field 'cbPassReqLength'", CheckBox.class);
    target.cbPassReqLetter = Utils.findRequiredViewAsType(source, R.id.cbPassReqLetter, "field 'cbPassReqLetter'", CheckBox.class);
    target.cbPassReqNumber = Utils.findRequiredViewAsType(source, R.id.cbPassReqNumber, "field 'cbPassReqNumber'", CheckBox.class);
    target.vPassRequirements = Utils.findRequiredViewAsType(source, R.id.vPassRequirements, "field 'vPassRequirements'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.viewRequestSms, "field 'viewRequestSms' and method 'onRequestSmsClick'");
    target.viewRequestSms = Utils.castView(view, R.id.viewRequestSms, "field 'viewRequestSms'", ViewRequestSms.class);
    requestSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestSmsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance counts as unbound from this point.
    this.target = null;

    target.edPhoneNumber = null;
    target.edVerCode = null;
    target.edCountryCode = null;
    target.edPassword = null;
    target.edConfirmPassword = null;
    target.edHide = null;
    target.tvError = null;
    target.tvCountry = null;
    target.btnRegion = null;
    target.btnSubmit = null;
    target.llRegion = null;
    target.llPhone = null;
    target.scrollView = null;
    target.cbPassReqLength = null;
    target.cbPassReqLetter = null;
    target.cbPassReqNumber = null;
    target.vPassRequirements = null;
    target.viewRequestSms = null;

    // Detaching the listeners stops the anonymous classes, which capture the activity, from
    // keeping it reachable through the views.
    regionButtonView.setOnClickListener(null);
    regionButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    requestSmsView.setOnClickListener(null);
    requestSmsView = null;
  }
}
