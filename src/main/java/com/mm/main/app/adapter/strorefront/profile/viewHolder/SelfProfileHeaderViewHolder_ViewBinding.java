/*
 * Binding for SelfProfileHeaderViewHolder: the constructor resolves eight views from the item view
 * into the holder's public fields, and unbind sets the same eight fields and its own target to
 * null.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SelfProfileHeaderViewHolder_ViewBinding implements Unbinder {
  private SelfProfileHeaderViewHolder target;

  @UiThread
  public SelfProfileHeaderViewHolder_ViewBinding(SelfProfileHeaderViewHolder target,
      View source) {
    this.target = target;

    // Typed lookups throw when the id is absent or the view is of another class, so holder
    // creation fails fast on a mismatched layout.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainLayout'", LinearLayout.class);
    target.rlCart = Utils.findRequiredViewAsType(source, R.id.rlCart, "field 'rlCart'", RelativeLayout.class);
    target.rlMyOrder = Utils.findRequiredViewAsType(source, R.id.rlMyOrder, "field 'rlMyOrder'", RelativeLayout.class);
    target.rlMyCoupon = Utils.findRequiredViewAsType(source, R.id.rlMyCoupon, "field 'rlMyCoupon'", RelativeLayout.class);
    target.rlCollection = Utils.findRequiredViewAsType(source, R.id.rlCollection, "field 'rlCollection'", RelativeLayout.class);
    target.tvNumberItemsInCart = Utils.findRequiredViewAsType(source, R.id.tvNumberItemsInCart, "field 'tvNumberItemsInCart'", TextView.class);
    // The two dot views are bound as plain View, so any view class with these ids is accepted.
    target.viewDotCoupon = Utils.findRequiredView(source, R.id.viewDotCoupon, "field 'viewDotCoupon'");
    target.viewDotCollection = Utils.findRequiredView(source, R.id.viewDotCollection, "field 'viewDotCollection'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfProfileHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above and throw instead of
    // nulling the fields twice.
    this.target = null;

    target.mainLayout = null;
    target.rlCart = null;
    target.rlMyOrder = null;
    target.rlMyCoupon = null;
    target.rlCollection = null;
    target.tvNumberItemsInCart = null;
    target.viewDotCoupon = null;
    target.viewDotCollection = null;
  }
}
