/*
 * Binding for MerchantProfileNewArrivalViewHolder that fills vNewArrivalTitle and rvNewArrival
 * from the item view and nulls both on unbind; a second unbind throws because target is already
 * cleared.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantProfileNewArrivalViewHolder_ViewBinding implements Unbinder {
  private MerchantProfileNewArrivalViewHolder target;

  @UiThread
  public MerchantProfileNewArrivalViewHolder_ViewBinding(MerchantProfileNewArrivalViewHolder target,
      View source) {
    this.target = target;

    // The title is looked up as a plain View with no type check, while the list below must be a
    // RecyclerView; both lookups throw if their id is absent.
    target.vNewArrivalTitle = Utils.findRequiredView(source, R.id.vNewArrivalTitle, "field 'vNewArrivalTitle'");
    target.rvNewArrival = Utils.findRequiredViewAsType(source, R.id.rvNewArrival, "field 'rvNewArrival'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantProfileNewArrivalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vNewArrivalTitle = null;
    target.rvNewArrival = null;
  }
}
