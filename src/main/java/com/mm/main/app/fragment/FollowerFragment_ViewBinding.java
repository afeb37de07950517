/*
 * Fills FollowerFragment's four bound view fields by looking up each required view by id and
 * checking its type, and clears them again in unbind. unbind works once: it nulls target, so a
 * second call throws IllegalStateException.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class FollowerFragment_ViewBinding implements Unbinder {
  private FollowerFragment target;

  @UiThread
  public FollowerFragment_ViewBinding(FollowerFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the layout or the view has another type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.flNoData = Utils.findRequiredViewAsType(source, R.id.flNoData, "field 'flNoData'", ViewGroup.class);
    target.toolbar =
        Utils.findRequiredViewAsType(
            source,
            R.id.mm_toolbar,
            "field 'toolbar'",
            Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.listView = null;
    target.flNoData = null;
    target.toolbar = null;
  }
}
