/*
 * Looks up each required view of VerifyCodeActivity in the inflated layout and stores it in the
 * activity's fields. It wires the back, resend and next views to their handlers through debounced
 * click listeners. Those three views are also kept here so unbind can detach their listeners;
 * unbind then nulls every field, and a second call throws.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.CodeErrorTextView;
import com.mm.main.app.view.CountDownCodeTextView;
import com.mm.main.app.view.MMVerifyCodeEditText;
import com.mm.storefront.app.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that bindings are gone.
   */
  private VerifyCodeActivity target;

  private View viewBack;

  private View viewResend;

  private View viewNext;

  @UiThread
  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails with this description naming the field and handler.
    view = Utils.findRequiredView(source, R.id.verification_code_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.verification_code_back, "field 'btnBack'", LinearLayout.class);
    viewBack = view;
    // Debounced so a rapid double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    // Views without click handlers need only a type-checked lookup and no kept reference.
    target.phoneTextTips = Utils.findRequiredViewAsType(source, R.id.verification_code_send_tips, "field 'phoneTextTips'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", CodeErrorTextView.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verifyCodeView'", MMVerifyCodeEditText.class);
    view = Utils.findRequiredView(source, R.id.verification_code_resend, "field 'btnResend' and method 'onResend'");
    target.btnResend = Utils.castView(view, R.id.verification_code_resend, "field 'btnResend'", CountDownCodeTextView.class);
    viewResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResend(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_code_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.verification_code_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeActivity target = this.target;
    // Calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.phoneTextTips = null;
    target.tvError = null;
    target.verifyCodeView = null;
    target.btnResend = null;
    target.btnNext = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewResend.setOnClickListener(null);
    viewResend = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
