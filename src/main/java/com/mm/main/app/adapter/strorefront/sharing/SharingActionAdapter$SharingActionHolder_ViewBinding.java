/*
 * Wires a SharingActionHolder's three view fields to the views with matching ids inside the
 * inflated item, and clears them again on unbind.
 */
package com.mm.main.app.adapter.strorefront.sharing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

import butterknife.internal.Utils;

public class SharingActionAdapter$SharingActionHolder_ViewBinding implements Unbinder {
  private SharingActionAdapter.SharingActionHolder holder;

  @UiThread
  public SharingActionAdapter$SharingActionHolder_ViewBinding(SharingActionAdapter.SharingActionHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup requires the view to exist and to have the given class; otherwise it fails with
    // the field name in its message.
    holder.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field \'rootView\'", LinearLayout.class);
    holder.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgView, "field \'imgIcon\'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.txtName, "field \'tvName\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharingActionAdapter.SharingActionHolder holder = this.holder;
    // Unbinding twice throws, because the first call nulls the held holder reference before
    // clearing the fields.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rootView = null;
    holder.imgIcon = null;
    holder.tvName = null;
  }
}
