/*
 * Connects the nickname activity's fields to its layout views. It wires the focus listener and a
 * debounced confirm click to the activity's handlers. The constructor looks views up in source and
 * fails if any required id is missing. unbind clears the target's fields and the listeners, and
 * throws if it is called a second time.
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

public class UserUpdateNickNameActivity_ViewBinding implements Unbinder {
  private UserUpdateNickNameActivity target;

  private View etNickNameView;

  private View btnConfirmView;

  @UiThread
  public UserUpdateNickNameActivity_ViewBinding(final UserUpdateNickNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.etNickName, "field 'etNickName' and method 'onFocusChanged'");
    target.etNickName = Utils.castView(view, R.id.etNickName, "field 'etNickName'", EditText.class);
    // The bare view is kept so unbind can detach its focus listener.
    etNickNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      @Instrumented
      public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        target.onFocusChanged(hasFocus);
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onConfirmButtonClick'");
    btnConfirmView = view;
    // DebouncingOnClickListener ignores clicks that follow in quick succession, which limits
    // duplicate update requests from repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserUpdateNickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a second unbind call fails at the check above.
    this.target = null;

    target.etNickName = null;
    target.tvError = null;

    etNickNameView.setOnFocusChangeListener(null);
    etNickNameView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
