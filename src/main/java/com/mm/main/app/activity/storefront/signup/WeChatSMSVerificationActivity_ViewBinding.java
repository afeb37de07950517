/*
 * Binds the view fields of WeChatSMSVerificationActivity from a root view and wires the click and
 * checked-change events to its handler methods; unbind undoes all of it. Lookups go through
 * Utils.findRequiredView, and each call carries a description naming the field and method it
 * serves. The click handlers use DebouncingOnClickListener, so rapid repeat taps are suppressed.
 * Every view that gets a listener is also kept in a field, so unbind can detach it after the
 * activity's references are cleared.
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

public class WeChatSMSVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it as the marker that the bindings are already cleared.
   */
  private WeChatSMSVerificationActivity target;

  /**
   * These are kept apart from the target's fields because unbind nulls those before it detaches
   * the listeners.
   */
  private View btnRegionView;
  private View btnCheckSmsView;
  private View agreedCheckboxView;
  private View requestSmsView;
  private View invitationCodeView;
  private View termsView;
  private View policyView;


  /**
   * Must run on the UI thread. source is the root view under which every id is looked up.
   */
  @UiThread
  public WeChatSMSVerificationActivity_ViewBinding(final WeChatSMSVerificationActivity target,
                                                   View source) {
    this.target = target;

    View view;
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.hiddenFocus = Utils.findRequiredViewAsType(source, R.id.hiddenFocus, "field 'hiddenFocus'", EditText.class);
      target.edPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edPhoneNumber, "field 'edPhoneNumber'", EditText.class);
      target.edVerCode = Utils.findRequiredViewAsType(source, R.id.edVerCode, "field 'edVerCode'", EditText.class);
      target.rlLayoutVerCode = Utils.findRequiredViewAsType(source, R.id.rlLayoutVercode, "field 'rlLayoutVerCode'", RelativeLayout.class);
      target.edCountryCode = Utils.findRequiredViewAsType(source, R.id.edCountryCode, "field 'edCountryCode'", EditText.class);
      // One lookup feeds both the field and the click listener, and the description names both so
      // that an error for a missing view points to each.
      view = Utils.findRequiredView(source, R.id.btnRegion, "field 'btnRegion' and method 'onClickRegionButton'");
      target.btnRegion = Utils.castView(view, R.id.btnRegion, "field 'btnRegion'", Button.class);
      btnRegionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickRegionButton();
          }
      });
      target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
      view = Utils.findRequiredView(source, R.id.btnCheckSms, "field 'btnCheckSms' and method 'checkVerifyCode'");
      target.btnCheckSms = Utils.castView(view, R.id.btnCheckSms, "field 'btnCheckSms'", Button.class);
      btnCheckSmsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.checkVerifyCode();
          }
      });
      // The checkbox uses a plain checked-change listener, not a debounced one, so every toggle
      // reaches agreedCheckboxChange after the two agents are notified.
      view = Utils.findRequiredView(source, R.id.agreedCheckbox, "field 'agreedCheckbox' and method 'agreedCheckboxChange'");
       target.agreedCheckbox = Utils.castView(view, R.id.agreedCheckbox, "field 'agreedCheckbox'", CheckBox.class);
      agreedCheckboxView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          @Instrumented
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
              VdsAgent.onCheckedChanged(this, p0, p1);
              CodeInjectPluginAgent.onCheckedChanged(this, p0, p1);
              target.agreedCheckboxChange();
          }
      });
      // This id comes from the ucrop library's R class rather than the app's own R.
      target.scrollView = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.scrollView, "field 'scrollView'", ScrollView.class);
      view = Utils.findRequiredView(source, R.id.viewRequestSms, "field 'viewRequestSms' and method 'onRequestSmsClick'");
      target.viewRequestSms = Utils.castView(view, R.id.viewRequestSms, "field 'viewRequestSms'", ViewRequestSms.class);
      requestSmsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onRequestSmsClick();
          }
      });
      view = Utils.findRequiredView(source, R.id.tvInputInvitationCode, "field 'tvInputInvitationCode' and method 'onInputInvitationCodeClick'");
      target.tvInputInvitationCode = Utils.castView(view, R.id.tvInputInvitationCode, "field 'tvInputInvitationCode'", TextViewUnderLine.class);
      invitationCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onInputInvitationCodeClick();
          }
      });
      target.llRegion = Utils.findRequiredViewAsType(source, R.id.llRegion, "field 'llRegion'", ViewGroup.class);
      target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", ViewGroup.class);
      // Bound as a plain View, with no cast, to match the field's type.
      target.lnInputVerCode = Utils.findRequiredView(source, R.id.lnInputVerCode, "field 'lnInputVerCode'");

      // The terms and policy links bind only a method; the activity has no field for them.
      view = Utils.findRequiredView(source, R.id.userAgreementTextView, "method 'onTnCClick'");
      termsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onTnCClick();
          }
      });
      view = Utils.findRequiredView(source, R.id.userPolicyTextView, "method 'onPolicyClick'");
      policyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onPolicyClick();
          }
      });
  }

  /**
   * A second call throws because target is already null. Otherwise it clears every target field
   * and then removes each listener it set.
   */
  @Override
  @CallSuper
  public void unbind() {
      WeChatSMSVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;
    target.tvCountry = null;
    target.hiddenFocus = null;
      target.edPhoneNumber = null;
      target.edVerCode = null;
      target.rlLayoutVerCode = null;
      target.edCountryCode = null;
      target.btnRegion = null;
      target.textViewHeader = null;
      target.btnCheckSms = null;
      target.agreedCheckbox = null;
      target.scrollView = null;
      target.viewRequestSms = null;
      target.tvInputInvitationCode = null;
      target.llRegion = null;
      target.llPhone = null;
      target.lnInputVerCode = null;

    // Listeners are removed through the saved views, since the target's matching fields were just
    // set to null.
    btnRegionView.setOnClickListener(null);
    btnRegionView = null;
    btnCheckSmsView.setOnClickListener(null);
    btnCheckSmsView = null;
      ((CompoundButton) agreedCheckboxView).setOnCheckedChangeListener(null);
    agreedCheckboxView = null;
      requestSmsView.setOnClickListener(null);
    requestSmsView = null;
      invitationCodeView.setOnClickListener(null);
    invitationCodeView = null;
      termsView.setOnClickListener(null);
      termsView = null;
      policyView.setOnClickListener(null);
      policyView = null;
  }
}
