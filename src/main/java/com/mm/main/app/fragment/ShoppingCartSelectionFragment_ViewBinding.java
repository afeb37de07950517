/*
 * Binds ShoppingCartSelectionFragment's two recycler views and its counter label into the
 * fragment's fields. It also makes the OK button call openPhotoCollageEdit through a debounced
 * listener. The button view is kept here only so unbind can detach that listener; unbind then
 * nulls the fragment's fields and throws if it is called twice.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShoppingCartSelectionFragment_ViewBinding implements Unbinder {
  private ShoppingCartSelectionFragment target;

  private View buttonOkView;

  @UiThread
  public ShoppingCartSelectionFragment_ViewBinding(final ShoppingCartSelectionFragment target,
      View source) {
    this.target = target;

    target.rvCart = Utils.findRequiredViewAsType(source, R.id.rvCart, "field 'rvCart'", RecyclerView.class);
    target.tvTaggedCartLimit = Utils.findRequiredViewAsType(source, R.id.tvTaggedCartLimit, "field 'tvTaggedCartLimit'", TextView.class);
    target.rvCartItemTagged = Utils.findRequiredViewAsType(source, R.id.rvCartItemTagged, "field 'rvCartItemTagged'", RecyclerView.class);
    View view;
    // The OK button has no field in the fragment, so the description names only the method. A
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.buttonOk, "method 'openPhotoCollageEdit'");
    buttonOkView = view;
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
    ShoppingCartSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used up, so any later unbind call throws.
    this.target = null;

    target.rvCart = null;
    target.tvTaggedCartLimit = null;
    target.rvCartItemTagged = null;

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
