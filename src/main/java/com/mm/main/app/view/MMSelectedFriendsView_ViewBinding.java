/*
 * Finds the recycler, search box and bounded layout in the inflated selected-friends layout and
 * stores them in the view's fields. MMSelectedFriendsView binds on every attach and unbinds on
 * every detach. Because of that, each binding instance is used for one attach cycle.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MMSelectedFriendsView_ViewBinding implements Unbinder {
  private MMSelectedFriendsView target;

  @UiThread
  public MMSelectedFriendsView_ViewBinding(MMSelectedFriendsView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type.
    target.recyclerSelectedFriends = Utils.findRequiredViewAsType(source, R.id.recyclerSelectedFriends, "field 'recyclerSelectedFriends'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.viewParentRecycler = Utils.findRequiredViewAsType(source, R.id.viewParentRecycler, "field 'viewParentRecycler'", BoundedLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MMSelectedFriendsView target = this.target;
    // Guards against unbinding twice, which would otherwise clear the fields of a view already
    // rebound by a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerSelectedFriends = null;
    target.edtSearch = null;
    target.viewParentRecycler = null;
  }
}
