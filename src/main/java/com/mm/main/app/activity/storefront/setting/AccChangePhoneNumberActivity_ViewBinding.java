/*
 * Connects the activity's annotated fields and click handlers to the views under a given root, and
 * undoes that connection. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it to the target. For btnRegion, viewRequestSms and btnCheckSms it also
 * installs a debouncing click listener that calls the matching activity method, keeping those
 * three views so the listeners can be removed later. unbind nulls every view field on the target
 * and may run only once.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;

public class AccChangePhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks the bindings as already cleared.
   */
  private AccChangePhoneNumberActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View btnRegionView;

  private View requestSmsView;

  private View checkSmsView;

  @UiThread
  public AccChangePhoneNumberActivity_ViewBinding(final AccChangePhoneNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.mmToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mmToolbar'", Toolbar.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvRegionLabel = Utils.findRequiredViewAsType(source, R.id.tvRegionLabel, "field 'tvRegionLabel'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    // The description string names both the field and the click method, for the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.btnRegion, "field 'btnRegion' and method 'onClickRegionButton'");
    target.btnRegion = Utils.castView(view, R.id.btnRegion, "field 'btnRegion'", Button.class);
    btnRegionView = view;
    // The debouncing listener drops clicks that arrive in quick succession before calling the
    // activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegionButton();
      }
    });
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.llRegion, "field 'llRegion'", LinearLayout.class);
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.edCountryCode, "field 'etCountryCode'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.viewRequestSms, "field 'viewRequestSms' and method 'onRequestSmsClick'");
    target.viewRequestSms = Utils.castView(view, R.id.viewRequestSms, "field 'viewRequestSms'", ViewRequestSms.class);
    requestSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestSmsClick();
      }
    });
    target.etHiddenFocus = Utils.findRequiredViewAsType(source, R.id.hiddenFocus, "field 'etHiddenFocus'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.edVerCode, "field 'etVerCode'", EditText.class);
    target.rlLoginInput = Utils.findRequiredViewAsType(source, R.id.rlLoginInput, "field 'rlLoginInput'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCheckSms, "field 'btnCheckSms' and method 'checkMobileVerifySms'");
    target.btnCheckSms = Utils.castView(view, R.id.btnCheckSms, "field 'btnCheckSms'", Button.class);
    checkSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkMobileVerifySms();
      }
    });
    target.rlLayoutVercode = Utils.findRequiredViewAsType(source, R.id.rlLayoutVercode, "field 'rlLayoutVercode'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The string is resolved once, from the root view's context.
    target.changeSucMessage = source.getContext().getResources().getString(R.string.MSG_CA_MY_ACCT_CHANGE_MOBILE_SUC);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccChangePhoneNumberActivity target = this.target;
    // A second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which is why its late callbacks check views
    // before use.
    target.textViewHeader = null;
    target.mmToolbar = null;
    target.tvError = null;
    target.view = null;
    target.tvRegionLabel = null;
    target.tvCountry = null;
    target.btnRegion = null;
    target.llRegion = null;
    target.etCountryCode = null;
    target.etPhoneNumber = null;
    target.viewRequestSms = null;
    target.etHiddenFocus = null;
    target.llPhone = null;
    target.etVerCode = null;
    target.rlLoginInput = null;
    target.btnCheckSms = null;
    target.rlLayoutVercode = null;
    target.scrollView = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous listeners.
    btnRegionView.setOnClickListener(null);
    btnRegionView = null;
    requestSmsView.setOnClickListener(null);
    requestSmsView = null;
    checkSmsView.setOnClickListener(null);
    checkSmsView = null;
  }
}
