/*
 * Connects CuratorAboutActivity to its layout. The constructor finds each required view, stores it
 * in the activity's fields, and attaches a text watcher and click listeners that call the
 * activity's handlers. The views that carry listeners are also kept here, so unbind can detach
 * those listeners after it clears the activity's fields. unbind may run only once.
 */
package com.mm.main.app.activity.storefront.curator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.FlowLayout;
import com.mm.storefront.app.R;

public class CuratorAboutActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private CuratorAboutActivity target;

  /**
   * Kept so unbind can remove this exact watcher from the description field.
   */
  private TextWatcher descriptionWatcher;
  private View descriptionView;
  private View addPhotoView;
  private View saveView;
  private View closeView;

  @UiThread
  public CuratorAboutActivity_ViewBinding(final CuratorAboutActivity target, View source) {
    this.target = target;

    // Each lookup is required: the ButterKnife Utils helpers throw if the id is missing from the
    // layout or the view has the wrong type, and the message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    target.txtLimitDescription = Utils.findRequiredViewAsType(source, R.id.txtLimitDescription, "field 'txtLimitDescription'", TextView.class);
    target.txtLimitPhotos = Utils.findRequiredViewAsType(source, R.id.txtLimitPhotos, "field 'txtLimitPhotos'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edtDescription, "field 'edtDescription' and method 'onTextChanged'");
    target.edtDescription = Utils.castView(view, R.id.edtDescription, "field 'edtDescription'", EditText.class);
    descriptionView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks are empty.
    descriptionWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s
        );
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(descriptionWatcher);
    target.flowPhoto = Utils.findRequiredViewAsType(source, R.id.flowPhoto, "field 'flowPhoto'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.fmAddNewPhoto, "field 'fmAddNewPhoto' and method 'takePhoto'");
    target.fmAddNewPhoto = Utils.castView(view, R.id.fmAddNewPhoto, "field 'fmAddNewPhoto'", FrameLayout.class);
    addPhotoView = view;
    // A DebouncingOnClickListener ignores a second click that arrives before the main thread has
    // handled the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'saveEdit'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveEdit();
      }
    });
    // The close button has no field, only a listener, so it is stored here solely for unbind.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'closeActivity'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratorAboutActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtLimitDescription = null;
    target.txtLimitPhotos = null;
    target.edtDescription = null;
    target.flowPhoto = null;
    target.fmAddNewPhoto = null;
    target.btnSave = null;

    ((TextView) descriptionView).removeTextChangedListener(descriptionWatcher);
    descriptionWatcher = null;
    descriptionView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
