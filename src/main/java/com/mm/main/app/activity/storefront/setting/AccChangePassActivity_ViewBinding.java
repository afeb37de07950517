/*
 * Binds the views of AccChangePassActivity. The constructor looks up each view by id in source,
 * stores it in the activity's field, and routes confirm-button clicks to onBtnConfirmClick. unbind
 * reverses this by nulling the fields and clearing the click listener.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AccChangePassActivity_ViewBinding implements Unbinder {
  private AccChangePassActivity target;

  /**
   * Kept here so unbind can still reach the button after the activity's btnConfirm field has been
   * set to null.
   */
  private View confirmButtonView;

  @UiThread
  public AccChangePassActivity_ViewBinding(final AccChangePassActivity target, View source) {
    this.target = target;

    View view;
    // The description strings name the field, and the method where there is one, in the error
    // raised when a required view is missing or has the wrong type.
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.etOldPass, "field 'etOldPass'", EditText.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.etNewPass, "field 'etNewPass'", EditText.class);
    target.etConfirmNewPass = Utils.findRequiredViewAsType(source, R.id.etConfirmNewPass, "field 'etConfirmNewPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onBtnConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    confirmButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after another, so
    // a quick double tap calls onBtnConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onBtnConfirmClick();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.vPassRequirements = Utils.findRequiredView(source, R.id.vPassRequirements, "field 'vPassRequirements'");
    target.cbPassReqLength = Utils.findRequiredViewAsType(source, R.id.cbPassReqLength, "field 'cbPassReqLength'", CheckBox.class);
    target.cbPassReqLetter = Utils.findRequiredViewAsType(source, R.id.cbPassReqLetter, "field 'cbPassReqLetter'", CheckBox.class);
    target.cbPassReqNumber = Utils.findRequiredViewAsType(source, R.id.cbPassReqNumber, "field 'cbPassReqNumber'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccChangePassActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPass = null;
    target.etNewPass = null;
    target.etConfirmNewPass = null;
    target.btnConfirm = null;
    target.tvError = null;
    target.vPassRequirements = null;
    target.cbPassReqLength = null;
    target.cbPassReqLetter = null;
    target.cbPassReqNumber = null;

    // Uses the saved view rather than target.btnConfirm, which was nulled just above.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
