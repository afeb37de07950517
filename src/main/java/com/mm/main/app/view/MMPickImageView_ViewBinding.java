/*
 * Wires MMPickImageView to its inflated layout. imgView is stored in the field and its clicks call
 * preview, while btnclose gets only a click listener that calls close. Both listeners debounce
 * repeated taps. unbind undoes all of this.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MMPickImageView_ViewBinding implements Unbinder {
  private MMPickImageView target;

  private View viewImgView;

  private View viewBtnClose;

  @UiThread
  public MMPickImageView_ViewBinding(final MMPickImageView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.imgView, "field 'imgView' and method 'preview'");
    target.imgView = Utils.castView(view, R.id.imgView, "field 'imgView'", ImageView.class);
    viewImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.preview();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnclose, "method 'close'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MMPickImageView target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;

    // Clearing the listeners stops the views from holding, and calling into, the detached target.
    viewImgView.setOnClickListener(null);
    viewImgView = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
