/*
 * Assigns GeneralSettingActivity's toolbar and list fields from the layout, failing if either id
 * is missing, and clears both in unbind. No click listeners are attached here, because rows get
 * theirs through the adapter.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class GeneralSettingActivity_ViewBinding implements Unbinder {
  private GeneralSettingActivity target;

  @UiThread
  public GeneralSettingActivity_ViewBinding(GeneralSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralSettingActivity target = this.target;
    // Allows one unbind. target is already null on a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
