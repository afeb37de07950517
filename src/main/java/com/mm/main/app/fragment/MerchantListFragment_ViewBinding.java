/*
 * Binds the merchant list fragment's list and retry panel by id and routes reload clicks to the
 * fragment. Unbind clears those fields and the listener, and it can run only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantListFragment_ViewBinding implements Unbinder {
  private MerchantListFragment target;

  private View reloadView;

  @UiThread
  public MerchantListFragment_ViewBinding(final MerchantListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    // The reload button gets no field; the reference is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantListFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llRetry = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
