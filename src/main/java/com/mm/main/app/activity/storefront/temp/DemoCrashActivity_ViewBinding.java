/*
 * Butter Knife binding for DemoCrashActivity: the constructor writes the required ListView into
 * crashLV, throwing IllegalStateException if the crashLv id is missing or is not a ListView.
 * unbind nulls the field, and a second unbind throws.
 */
package com.mm.main.app.activity.storefront.temp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class DemoCrashActivity_ViewBinding implements Unbinder {
  private DemoCrashActivity target;

  @UiThread
  public DemoCrashActivity_ViewBinding(DemoCrashActivity target, View source) {
    this.target = target;

    target.crashLV = Utils.findRequiredViewAsType(source, R.id.crashLv, "field 'crashLV'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DemoCrashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crashLV = null;
  }
}
