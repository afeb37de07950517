/*
 * Looks up four required child views of an EditAliasView by id and assigns them to its fields.
 * unbind nulls those fields, after which the view's own null checks skip the affected work.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class EditAliasView_ViewBinding implements Unbinder {
  private EditAliasView target;

  @UiThread
  public EditAliasView_ViewBinding(EditAliasView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The string names the
    // field in that error.
    target.mRlAlias = Utils.findRequiredViewAsType(source, R.id.rlAlias, "field 'mRlAlias'", RelativeLayout.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btnClear, "field 'btnClear'", Button.class);
    target.editAlias = Utils.findRequiredViewAsType(source, R.id.editAlias, "field 'editAlias'", EditText.class);
    target.frSpace = Utils.findRequiredViewAsType(source, R.id.frSpace, "field 'frSpace'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAliasView target = this.target;
    // Only the first unbind succeeds, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlAlias = null;
    target.btnClear = null;
    target.editAlias = null;
    target.frSpace = null;
  }
}
