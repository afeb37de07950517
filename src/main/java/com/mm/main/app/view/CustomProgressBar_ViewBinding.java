/*
 * Looks up the title and progress views of a CustomProgressBar by id in a source view, assigns
 * them to its fields, and clears them again on unbind. Construction fails if either id is missing
 * or has the wrong type.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CustomProgressBar_ViewBinding implements Unbinder {
  private CustomProgressBar target;

  @UiThread
  public CustomProgressBar_ViewBinding(CustomProgressBar target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomProgressBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so only the first call to unbind
    // succeeds and any later call throws.
    this.target = null;

    target.tvTitle = null;
    target.progressBar = null;
  }
}
