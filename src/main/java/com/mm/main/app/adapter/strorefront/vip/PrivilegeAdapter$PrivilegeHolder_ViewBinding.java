/*
 * Wires a privilege row holder to its views: the constructor finds the icon and the label by ID in
 * the row view and assigns them to the holder, and unbind nulls those fields and the stored
 * target.
 */
package com.mm.main.app.adapter.strorefront.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PrivilegeAdapter$PrivilegeHolder_ViewBinding implements Unbinder {
  private PrivilegeAdapter.PrivilegeHolder target;

  @UiThread
  public PrivilegeAdapter$PrivilegeHolder_ViewBinding(PrivilegeAdapter.PrivilegeHolder target,
      View source) {
    this.target = target;

    // Fails at once if the layout lacks this ID or the view is of another type.
    target.imgPrivilege = Utils.findRequiredViewAsType(source, R.id.imgPrivilege, "field 'imgPrivilege'", ImageView.class);
    target.txvPrivilege = Utils.findRequiredViewAsType(source, R.id.txvPrivilege, "field 'txvPrivilege'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeAdapter.PrivilegeHolder target = this.target;
    // Clearing target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPrivilege = null;
    target.txvPrivilege = null;
  }
}
