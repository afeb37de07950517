/*
 * Connects PickQueueActivity to its layout. The constructor looks up searchView in the given root
 * view and assigns it to the activity. unbind later clears that field. unbind must follow
 * construction exactly once; a second call throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class PickQueueActivity_ViewBinding implements Unbinder {
  private PickQueueActivity activity;

  @UiThread
  public PickQueueActivity_ViewBinding(PickQueueActivity activity, View view) {
    this.activity = activity;

    activity.searchView = Utils.findRequiredViewAsType(view, R.id.searchView, "field 'searchView'", MmSearchBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickQueueActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.searchView = null;
  }
}
