/*
 * Binds an AccChangeUserNameActivity's views to its etUsername, etPassword and tvError fields and
 * routes clicks on btnConfirm to onBtnConfirmClick. The constructor must run before the activity
 * touches those fields. unbind clears them and the listener, and may be called only once.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class AccChangeUserNameActivity_ViewBinding implements Unbinder {
  private AccChangeUserNameActivity target;

  private View viewBtnConfirm;

  @UiThread
  public AccChangeUserNameActivity_ViewBinding(final AccChangeUserNameActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.etUsername = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tvError = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    // The button is kept in viewBtnConfirm so that unbind can take its listener off again.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnConfirm, "method 'onBtnConfirmClick'");
    viewBtnConfirm = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap runs onBtnConfirmClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccChangeUserNameActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.tvError = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // class.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
