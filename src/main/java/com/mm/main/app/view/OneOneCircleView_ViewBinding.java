/*
 * Sets the circle view's three image and text fields by looking up each required id under the
 * source view with a type check, and unbind clears them and forgets the target.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OneOneCircleView_ViewBinding implements Unbinder {
  private OneOneCircleView target;

  @UiThread
  public OneOneCircleView_ViewBinding(OneOneCircleView target, View source) {
    this.target = target;

    target.imgCircle = Utils.findRequiredViewAsType(source, R.id.imgCircle, "field 'imgCircle'", ImageView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.imgTick = Utils.findRequiredViewAsType(source, R.id.imgTick, "field 'imgTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneOneCircleView target = this.target;
    // Clearing the target first makes any second unbind throw, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCircle = null;
    target.tvNumber = null;
    target.imgTick = null;
  }
}
