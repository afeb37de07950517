/*
 * Binds the name text view of an all-collections row into its holder's field, and clears that
 * field again on unbind. The binding keeps a reference to the holder only until the first unbind,
 * so calling unbind a second time throws instead of running again.
 */
package com.mm.main.app.adapter.strorefront.magazine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CollectionRvAdapter$CollectionAllView_ViewBinding implements Unbinder {
  private CollectionRvAdapter.CollectionAllView target;

  @UiThread
  public CollectionRvAdapter$CollectionAllView_ViewBinding(CollectionRvAdapter.CollectionAllView target,
      View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id, or if that view is not a TextView.
    // The quoted string names the field in that error.
    target.collectionName = Utils.findRequiredViewAsType(source, R.id.collectionName, "field 'collectionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionRvAdapter.CollectionAllView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionName = null;
  }
}
