/*
 * Connects SignupActivity's view fields and handler methods to its layout. The constructor finds
 * each required view by id, casts it, stores it in the activity and attaches listeners that call
 * the activity's handlers. Views that carry a listener are also kept in this object's own fields,
 * so unbind can detach those listeners after the activity's fields have been cleared. unbind then
 * nulls every activity view field, which is why the activity's callbacks check those fields for
 * null.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.TextViewUnderLine;
import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;

public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private SignupActivity target;

  /**
   * Views that received a listener, kept so unbind can remove it; after unbind clears the
   * activity's fields, these are the only references left to them.
   */
  private View btnRegionView;
  private View btnCheckSmsView;
  private View viewRequestSmsView;
  private View tvInputInvitationCodeView;
  private View agreedCheckboxView;
  private View userAgreementView;
  private View userPolicyView;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException naming the quoted field when the
    // id is missing or has another type, so a layout that drops one of these ids fails at bind
    // time.
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.hiddenFocus = Utils.findRequiredViewAsType(source, R.id.hiddenFocus, "field 'hiddenFocus'", EditText.class);
    target.edPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edPhoneNumber, "field 'edPhoneNumber'", EditText.class);
    target.edVerCode = Utils.findRequiredViewAsType(source, R.id.edVerCode, "field 'edVerCode'", EditText.class);
    target.rlLayoutVerCode = Utils.findRequiredViewAsType(source, R.id.rlLayoutVercode, "field 'rlLayoutVerCode'", RelativeLayout.class);
    target.edCountryCode = Utils.findRequiredViewAsType(source, R.id.edCountryCode, "field 'edCountryCode'", EditText.class);
    // A view that has both a field and a handler is found once, cast into the field and then given
    // its listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btnRegion, "field 'btnRegion' and method 'onClickRegionButton'");
    target.btnRegion = Utils.castView(view, R.id.btnRegion, "field 'btnRegion'", Button.class);
    btnRegionView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable is posted to the
    // main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRegionButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheckSms, "field 'btnCheckSms' and method 'checkVerifyCode'");
    target.btnCheckSms = Utils.castView(view, R.id.btnCheckSms, "field 'btnCheckSms'", Button.class);
    btnCheckSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreedCheckbox, "field 'agreedCheckbox' and method 'agreedCheckboxChange'");
    target.agreedCheckbox = Utils.castView(view, R.id.agreedCheckbox, "field 'agreedCheckbox'", CheckBox.class);
    agreedCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton view, boolean checked) {
        VdsAgent.onCheckedChanged(this, view, checked);
        CodeInjectPluginAgent.onCheckedChanged(this, view, checked);
        target.agreedCheckboxChange();
      }
    });
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.llRegion, "field 'llRegion'", ViewGroup.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.viewRequestSms, "field 'viewRequestSms' and method 'onRequestSmsClick'");
    target.viewRequestSms = Utils.castView(view, R.id.viewRequestSms, "field 'viewRequestSms'", ViewRequestSms.class);
    viewRequestSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRequestSmsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInputInvitationCode, "field 'tvInputInvitationCode' and method 'onInputInvitationCodeClick'");
    target.tvInputInvitationCode = Utils.castView(view, R.id.tvInputInvitationCode, "field 'tvInputInvitationCode'", TextViewUnderLine.class);
    tvInputInvitationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInputInvitationCodeClick();
      }
    });
    // Bound as a plain View, with no cast.
    target.lnInputVerCode = Utils.findRequiredView(source, R.id.lnInputVerCode, "field 'lnInputVerCode'");
    // The two legal-text views are bound only for their click handlers, so they have no activity
    // field and are only detached in unbind.
    view = Utils.findRequiredView(source, R.id.userAgreementTextView, "method 'setUpTNCPage'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setUpTNCPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.userPolicyTextView, "method 'gotoPolicy'");
    userPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoPolicy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines every activity view field is null, so later callbacks in the activity must
    // check them before use.
    target.tvError = null;
    target.tvCountry = null;
    target.hiddenFocus = null;
    target.edPhoneNumber = null;
    target.edVerCode = null;
    target.rlLayoutVerCode = null;
    target.edCountryCode = null;
    target.btnRegion = null;
    target.btnCheckSms = null;
    target.agreedCheckbox = null;
    target.llRegion = null;
    target.llPhone = null;
    target.scrollView = null;
    target.viewRequestSms = null;
    target.tvInputInvitationCode = null;
    target.lnInputVerCode = null;

    btnRegionView.setOnClickListener(null);
    btnRegionView = null;
    btnCheckSmsView.setOnClickListener(null);
    btnCheckSmsView = null;
    ((CompoundButton) agreedCheckboxView).setOnCheckedChangeListener(null);
    agreedCheckboxView = null;
    viewRequestSmsView.setOnClickListener(null);
    viewRequestSmsView = null;
    tvInputInvitationCodeView.setOnClickListener(null);
    tvInputInvitationCodeView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    userPolicyView.setOnClickListener(null);
    userPolicyView = null;
  }
}
