/*
 * Connects a photo strip cell holder to its image view and its remove icon, sending debounced taps
 * on the icon to the holder's onRemoveRefundImage. The icon view is stored so that unbind can
 * clear its listener, which captures the holder, before releasing the views.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSCancelRVAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private OMSCancelRVAdapter.PhotoViewHolder target;

  private View removeRefundImageView;

  @UiThread
  public OMSCancelRVAdapter$PhotoViewHolder_ViewBinding(
      final OMSCancelRVAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    View view;
    target.refundImage = Utils.findRequiredViewAsType(source, R.id.omsRefundImage, "field 'refundImage'", ImageView.class);
    // One lookup feeds both the removeRefundImage field and the click listener below.
    view = Utils.findRequiredView(source, R.id.removeRefundImage, "field 'removeRefundImage' and method 'onRemoveRefundImage'");
    target.removeRefundImage = Utils.castView(view, R.id.removeRefundImage, "field 'removeRefundImage'", ImageView.class);
    removeRefundImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveRefundImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSCancelRVAdapter.PhotoViewHolder target = this.target;
    // A null target means the bindings were already released; clearing it first makes a repeated
    // unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refundImage = null;
    target.removeRefundImage = null;

    removeRefundImageView.setOnClickListener(null);
    removeRefundImageView = null;
  }
}
