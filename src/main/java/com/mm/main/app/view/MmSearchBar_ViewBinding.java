/*
 * Fills the four view fields of a MmSearchBar by looking up each id under the source view with a
 * type check, and unbind nulls them again. The target is kept only until unbind, so each binding
 * can be released once.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MmSearchBar_ViewBinding implements Unbinder {
  private MmSearchBar target;

  @UiThread
  public MmSearchBar_ViewBinding(MmSearchBar target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.viewBorderSearch = Utils.findRequiredViewAsType(source, R.id.viewBorderSearch, "field 'viewBorderSearch'", RelativeLayout.class);
    target.viewParent = Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MmSearchBar target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.btnCancel = null;
    target.viewBorderSearch = null;
    target.viewParent = null;
  }
}
