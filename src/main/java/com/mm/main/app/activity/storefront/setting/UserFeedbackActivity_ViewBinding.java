/*
 * Wires UserFeedbackActivity's views: the feedback field gets a focus listener calling
 * onFocusChanged, and the confirm button calls onConfirmButtonClick through a debouncing click
 * listener. The view references are kept so unbind can detach both listeners and null the fields,
 * and unbind may run only once.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.storefront.app.R;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
  private UserFeedbackActivity target;

  private View etFeedbackView;

  private View btnConfirmView;

  @UiThread
  public UserFeedbackActivity_ViewBinding(final UserFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the focus listener, and the cast then checks that the
    // view is an EditText.
    view = Utils.findRequiredView(source, R.id.etFeedback, "field 'etFeedback' and method 'onFocusChanged'");
    target.etFeedback = Utils.castView(view, R.id.etFeedback, "field 'etFeedback'", EditText.class);
    etFeedbackView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      @Instrumented
      public void onFocusChange(View p0, boolean p1) {
        // Focus changes are reported to VdsAgent first, then forwarded with the new focus state
        // only.
        VdsAgent.onFocusChange(this, p0, p1);
        target.onFocusChanged(p1);
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirmButtonClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.tvError = null;

    // Both listeners are removed so the views stop calling into the activity after unbinding.
    etFeedbackView.setOnFocusChangeListener(null);
    etFeedbackView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
