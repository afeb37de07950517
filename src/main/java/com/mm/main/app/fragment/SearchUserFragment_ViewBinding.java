/*
 * Looks up SearchUserFragment's list view and no-data container in an inflated view by resource
 * id, and nulls those fields again on unbind.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  @UiThread
  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.listView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.flNoData = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.flNoData, "field 'flNoData'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any second unbind fail the check above.
    this.target = null;

    target.listView = null;
    target.flNoData = null;
  }
}
