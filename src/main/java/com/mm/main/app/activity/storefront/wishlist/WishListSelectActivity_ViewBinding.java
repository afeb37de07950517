/*
 * Connects the activity's view fields to the inflated layout, routes OK button clicks to
 * openPhotoCollageEdit, and undoes all of it on unbind. The constructor fails fast through
 * Utils.findRequired* if a bound view id is missing or has the wrong type. unbind can run only
 * once; a second call throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.wishlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class WishListSelectActivity_ViewBinding implements Unbinder {
  private WishListSelectActivity target;

  private View viewButtonOk;

  @UiThread
  public WishListSelectActivity_ViewBinding(final WishListSelectActivity target, View source) {
    this.target = target;

    View view;
    target.blurLayer = Utils.findRequiredView(source, R.id.blurLayer, "field 'blurLayer'");
    target.tvTaggedWishListLimit = Utils.findRequiredViewAsType(source, R.id.tvTaggedWishListLimit, "field 'tvTaggedWishListLimit'", TextView.class);
    target.rvWishList = Utils.findRequiredViewAsType(source, R.id.rvWishList, "field 'rvWishList'", RecyclerView.class);
    target.rvWishListTagged = Utils.findRequiredViewAsType(source, R.id.rvWishListTagged, "field 'rvWishListTagged'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "method 'openPhotoCollageEdit'");
    viewButtonOk = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the click being handled
    // has been reset, which limits rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPhotoCollageEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WishListSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.blurLayer = null;
    target.tvTaggedWishListLimit = null;
    target.rvWishList = null;
    target.rvWishListTagged = null;

    // The button is held here because the activity has no field for it; removing its listener
    // drops the listener's reference to target.
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
