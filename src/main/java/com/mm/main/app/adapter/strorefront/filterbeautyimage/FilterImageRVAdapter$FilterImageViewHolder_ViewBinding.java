/*
 * Links a FilterImageViewHolder's thumbnail, name text and selection-frame fields to views in a
 * filter row, and clears them on unbind. Each view is looked up by id and fails immediately if
 * absent. unbind clears its own holder reference first, so a repeated call throws
 * IllegalStateException instead of nulling the fields again.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterImageRVAdapter$FilterImageViewHolder_ViewBinding implements Unbinder {
  private FilterImageRVAdapter.FilterImageViewHolder target;

  @UiThread
  public FilterImageRVAdapter$FilterImageViewHolder_ViewBinding(
      FilterImageRVAdapter.FilterImageViewHolder target, View source) {
    this.target = target;
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.imageThumb, "field 'imageThumb'", ImageView.class);
    target.txtFilterName = Utils.findRequiredViewAsType(source, R.id.txtFilterName, "field 'txtFilterName'", TextView.class);
    // The frame field is a plain View, so it is fetched without a type cast.
    target.vSelectedImageThumb = Utils.findRequiredView(source, R.id.vSelectedImageThumb, "field 'vSelectedImageThumb'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterImageRVAdapter.FilterImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as used before the fields are cleared.
    this.target = null;

    target.imageThumb = null;
    target.txtFilterName = null;
    target.vSelectedImageThumb = null;
  }
}
