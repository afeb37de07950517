/*
 * Connects SignupProfileActivity to its layout. The constructor looks up each bound view in the
 * source view, casts it to the field's type and assigns it to the activity. It also attaches click
 * listeners to the cancel text, the profile photo, the register button and the two clear icons,
 * which call the activity's handlers. unbind nulls every field, detaches those listeners, and may
 * run only once per binding.
 */
package com.mm.main.app.activity.storefront.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.FlowLayout;
import com.yalantis.ucrop.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignupProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private SignupProfileActivity target;

  /**
   * The five clickable views are kept here so unbind can still remove their listeners after the
   * activity's fields have been nulled.
   */
  private View tvCancelView;
  private View civProfilePhotoView;
  private View btnRegisterView;
  private View imgClearNameView;
  private View imgClearPassWordView;

  @UiThread
  public SignupProfileActivity_ViewBinding(SignupProfileActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // findRequiredView fails with the given description when the id is not in the layout, and
    // castView then checks that the view has the field's type.
    View view = Utils.findRequiredView(source, com.mm.storefront.app.R.id.tvCancel, "field 'tvCancel' and method 'cancelSignUpClick'");
    target.tvCancel = Utils.castView(view, com.mm.storefront.app.R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // A debouncing listener ignores a click that comes too soon after the previous one, so a quick
    // double tap on cancel or register runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, com.mm.storefront.app.R.id.civProfilePhoto, "field 'civProfilePhoto' and method 'selectImage'");
    target.civProfilePhoto = Utils.castView(view, com.mm.storefront.app.R.id.civProfilePhoto, "field 'civProfilePhoto'", CircleImageView.class);
    civProfilePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectImage();
      }
    });
    target.etDisplayName = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.etDisplayName, "field 'etDisplayName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.etPassword, "field 'etPassword'", EditText.class);
    target.cbPassReqLength = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.cbPassReqLength, "field 'cbPassReqLength'", CheckBox.class);
    target.cbPassReqLetter = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.cbPassReqLetter, "field 'cbPassReqLetter'", CheckBox.class);
    target.cbPassReqNumber = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.cbPassReqNumber, "field 'cbPassReqNumber'", CheckBox.class);
    target.vPassRequirements = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.vPassRequirements, "field 'vPassRequirements'", FlowLayout.class);
    view = Utils.findRequiredView(source, com.mm.storefront.app.R.id.btnRegisterProfile, "field 'btnRegisterProfile' and method 'proceedRegister'");
    target.btnRegisterProfile = Utils.castView(view, com.mm.storefront.app.R.id.btnRegisterProfile, "field 'btnRegisterProfile'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceedRegister();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.tvError, "field 'tvError'", TextView.class);
    // Both clear icons call the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, com.mm.storefront.app.R.id.imgClearName, "field 'imgClearName' and method 'onClick'");
    target.imgClearName = Utils.castView(view, com.mm.storefront.app.R.id.imgClearName, "field 'imgClearName'", ImageView.class);
    imgClearNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.mm.storefront.app.R.id.imgClearPassWord, "field 'imgClearPassWord' and method 'onClick'");
    target.imgClearPassWord = Utils.castView(view, com.mm.storefront.app.R.id.imgClearPassWord, "field 'imgClearPassWord'", ImageView.class);
    imgClearPassWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlUserName = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.rlUserName, "field 'rlUserName'", RelativeLayout.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.rlPassword, "field 'rlPassword'", RelativeLayout.class);
    target.edHide = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.edHide, "field 'edHide'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupProfileActivity target = this.target;
    // A second unbind throws rather than working on views that are already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so this binding no longer refers to the activity even if a
    // later step fails.
    this.target = null;

    target.scrollView = null;
    target.tvCancel = null;
    target.civProfilePhoto = null;
    target.etDisplayName = null;
    target.etPassword = null;
    target.cbPassReqLength = null;
    target.cbPassReqLetter = null;
    target.cbPassReqNumber = null;
    target.vPassRequirements = null;
    target.btnRegisterProfile = null;
    target.tvError = null;
    target.imgClearName = null;
    target.imgClearPassWord = null;
    target.rlUserName = null;
    target.rlPassword = null;
    target.edHide = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    civProfilePhotoView.setOnClickListener(null);
    civProfilePhotoView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    imgClearNameView.setOnClickListener(null);
    imgClearNameView = null;
    imgClearPassWordView.setOnClickListener(null);
    imgClearPassWordView = null;
  }
}
