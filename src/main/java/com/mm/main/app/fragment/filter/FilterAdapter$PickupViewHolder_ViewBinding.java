/*
 * Fills the view fields of a FilterAdapter.PickupViewHolder from its row, and unbind nulls them
 * again. It matches the category binding except that it has no gender grid, so there are four
 * fields.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterAdapter$PickupViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.PickupViewHolder target;

  @UiThread
  public FilterAdapter$PickupViewHolder_ViewBinding(FilterAdapter.PickupViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is not in the row or the
    // view has another class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.filter_item_title, "field 'titleTv'", TextView.class);
    target.pickupTv = Utils.findRequiredViewAsType(source, R.id.filter_item_pick_up, "field 'pickupTv'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.filter_item_more, "field 'moreTv'", CheckedTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_item_rlv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.PickupViewHolder target = this.target;
    // Only one unbind is allowed, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.pickupTv = null;
    target.moreTv = null;
    target.mRecyclerView = null;
  }
}
