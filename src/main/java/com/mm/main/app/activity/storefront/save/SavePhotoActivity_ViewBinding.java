/*
 * Binds SavePhotoActivity's layout. It stores the parent view and the save sheet in the activity
 * and routes clicks: a tap on the parent goes to onParentViewClick, and both the save and cancel
 * buttons go to onButtonClickListener, which tells them apart by view id. unbind clears the fields
 * and listeners and throws if called a second time.
 */
package com.mm.main.app.activity.storefront.save;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SavePhotoActivity_ViewBinding implements Unbinder {
  private SavePhotoActivity target;

  private View viewParentView;

  private View viewBtnSave;

  private View viewBtnCancel;

  @UiThread
  public SavePhotoActivity_ViewBinding(final SavePhotoActivity target, View source) {
    this.target = target;

    View view;
    // Tapping the area around the sheet closes the screen without saving.
    view = Utils.findRequiredView(source, R.id.parentView, "field 'parentView' and method 'onParentViewClick'");
    target.parentView = view;
    viewParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentViewClick(v);
      }
    });
    target.saveView = Utils.findRequiredViewAsType(source, R.id.saveView, "field 'saveView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onButtonClickListener'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClickListener(v);
      }
    });
    // Shares the save button's handler; because its id is not btnSave, it only hides the sheet.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onButtonClickListener'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SavePhotoActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.saveView = null;

    viewParentView.setOnClickListener(null);
    viewParentView = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
