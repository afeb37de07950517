/*
 * Attaches a pickup row's views to its holder: the constructor finds the checked text and the
 * arrow image by id and stores them in the holder's fields. unbind later nulls those fields so the
 * holder no longer points at the views.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class FilterAllAdapter$PickupContentViewHolder_ViewBinding implements Unbinder {
  private FilterAllAdapter.PickupContentViewHolder target;

  @UiThread
  public FilterAllAdapter$PickupContentViewHolder_ViewBinding(
      FilterAllAdapter.PickupContentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the row
    // layout must contain both views.
    target.contentTv = butterknife.internal.Utils.findRequiredViewAsType(source, 
        R.id.item_filter_all_pickup_content, "field 'contentTv'", CheckedTextView.class);
    target.selectIv = butterknife.internal.Utils.findRequiredViewAsType(source, 
        R.id.item_filter_all_arrow, "field 'selectIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAllAdapter.PickupContentViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.selectIv = null;
  }
}
