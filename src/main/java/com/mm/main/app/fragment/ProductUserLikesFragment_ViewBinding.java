/*
 * Looks up the fragment's RecyclerView and header TextView by ID and assigns them to its fields. A
 * view that is missing or of the wrong type fails at bind time. unbind nulls both fields and the
 * stored target.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class ProductUserLikesFragment_ViewBinding implements Unbinder {
  private ProductUserLikesFragment target;

  @UiThread
  public ProductUserLikesFragment_ViewBinding(ProductUserLikesFragment target, View source) {
    this.target = target;

    target.rvUserLikes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvUserLikes, "field 'rvUserLikes'", RecyclerView.class);
    target.textViewHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductUserLikesFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserLikes = null;
    target.textViewHeader = null;
  }
}
