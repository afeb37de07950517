/*
 * Binds the name activity's two text fields and error text by view id, wires the confirm button to
 * changeName and resolves the success string once. unbind nulls the view fields, removes the
 * button's listener and drops the target, so a second unbind throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class AccChangeDisplayNameActivity_ViewBinding implements Unbinder {
  private AccChangeDisplayNameActivity target;

  private View viewConfirm;

  @UiThread
  public AccChangeDisplayNameActivity_ViewBinding(final AccChangeDisplayNameActivity target,
      View source) {
    this.target = target;

    View view;
    target.userFirstNameEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.userFirstNameEditText, "field 'userFirstNameEditText'", EditText.class);
    target.userLastNameEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.userLastNameEditText, "field 'userLastNameEditText'", EditText.class);
    target.errorTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.change_user_name_error_txt, "field 'errorTxt'", TextView.class);
    // findRequiredView fails when the layout has no confirm_button. The button is kept in a field
    // so that unbind can remove its listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.confirm_button, "method 'changeName'");
    viewConfirm = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap sends the update only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeName();
      }
    });

    // Read once through the source view's context. unbind leaves this string in place.
    target.changeSucMessage = source.getContext().getResources().getString(R.string.MSG_SUC_DISP_NAME_CHANGE);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccChangeDisplayNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userFirstNameEditText = null;
    target.userLastNameEditText = null;
    target.errorTxt = null;

    // Clearing the listener stops a late click from calling changeName on an activity whose fields
    // are already null.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
