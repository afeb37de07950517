/*
 * Binds the five view fields of OutfitProductFragment to views found by id in the inflated layout,
 * and sets them back to null on unbind. Each lookup is required and typed, so a missing id or a
 * wrong view class fails at bind time. The fragment relies on that nulling to skip updates that
 * arrive after its view is gone.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

public class OutfitProductFragment_ViewBinding implements Unbinder {
  private OutfitProductFragment target;

  @UiThread
  public OutfitProductFragment_ViewBinding(OutfitProductFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.imgPlaceHolder = Utils.findRequiredViewAsType(source, R.id.imgPlaceHolder, "field 'imgPlaceHolder'", ImageView.class);
    target.tvPlaceHolder = Utils.findRequiredViewAsType(source, R.id.tvPlaceHolder, "field 'tvPlaceHolder'", TextView.class);
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvProductList'", RecyclerView.class);
    target.rvEmptyView = Utils.findRequiredViewAsType(source, R.id.rv_emptyView, "field 'rvEmptyView'", LinearLayout.class);
    target.viewLoadingPlaceHolder = Utils.findRequiredViewAsType(source, R.id.viewLoadingPlaceholder, "field 'viewLoadingPlaceHolder'", ViewLoadingPlaceHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutfitProductFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks detect a destroyed view.
    target.imgPlaceHolder = null;
    target.tvPlaceHolder = null;
    target.rvProductList = null;
    target.rvEmptyView = null;
    target.viewLoadingPlaceHolder = null;
  }
}
