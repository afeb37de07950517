/*
 * ButterKnife binding for the curator adapter's spacer row: it resolves the required rootView by
 * id and hands it to SpaceViewHolder, whose constructor then sets its height; unbind clears it
 * again.
 */
package com.mm.main.app.adapter.strorefront.interest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class InterestMappingCuratorsRvAdapter$SpaceViewHolder_ViewBinding implements Unbinder {
  private InterestMappingCuratorsRvAdapter.SpaceViewHolder target;

  @UiThread
  public InterestMappingCuratorsRvAdapter$SpaceViewHolder_ViewBinding(InterestMappingCuratorsRvAdapter.SpaceViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestMappingCuratorsRvAdapter.SpaceViewHolder target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
