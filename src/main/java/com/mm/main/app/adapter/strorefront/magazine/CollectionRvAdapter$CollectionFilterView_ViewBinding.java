/*
 * Binds the back arrow and the name text of a filtered-collection row into the holder's fields,
 * and clears both fields on unbind. Each lookup must find a view of the stated type under its id,
 * or construction fails. Once unbind has cleared the holder reference, another unbind call throws
 * IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.magazine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CollectionRvAdapter$CollectionFilterView_ViewBinding implements Unbinder {
  private CollectionRvAdapter.CollectionFilterView target;

  @UiThread
  public CollectionRvAdapter$CollectionFilterView_ViewBinding(CollectionRvAdapter.CollectionFilterView target,
      View source) {
    this.target = target;

    // Both views come from the same source view. A layout lacking either id makes this constructor
    // throw.
    target.backArrow = Utils.findRequiredViewAsType(source, R.id.backArrow, "field 'backArrow'", ImageView.class);
    target.collectionName = Utils.findRequiredViewAsType(source, R.id.collectionName, "field 'collectionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionRvAdapter.CollectionFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backArrow = null;
    target.collectionName = null;
  }
}
