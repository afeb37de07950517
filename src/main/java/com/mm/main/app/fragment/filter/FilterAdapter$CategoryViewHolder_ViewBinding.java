/*
 * Fills the view fields of a FilterAdapter.CategoryViewHolder from its inflated row, and empties
 * them again on unbind. The constructor has to run first: it keeps the holder, and unbind uses
 * that reference both to null the five fields and to refuse a second call.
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

public class FilterAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.CategoryViewHolder target;

  @UiThread
  public FilterAdapter$CategoryViewHolder_ViewBinding(FilterAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to be in the row and the view to have the given class; otherwise it
    // throws, and the quoted field name goes into the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.filter_item_title, "field 'titleTv'", TextView.class);
    target.pickupTv = Utils.findRequiredViewAsType(source, R.id.filter_item_pick_up, "field 'pickupTv'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.filter_item_more, "field 'moreTv'", CheckedTextView.class);
    target.sexRlv = Utils.findRequiredViewAsType(source, R.id.filter_item_sex, "field 'sexRlv'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_item_rlv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.CategoryViewHolder target = this.target;
    // The first unbind sets target to null, so calling unbind again always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.pickupTv = null;
    target.moreTv = null;
    target.sexRlv = null;
    target.mRecyclerView = null;
  }
}
