/*
 * Binds a photo page fragment's image view and its remove button, and routes taps on that button
 * to onRemoveRefundImage. The clickable view is kept in its own field so unbind can detach the
 * listener from it after the target's fields are cleared.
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

public class OMSReviewRVAdapter$OMSRefundPageFragment_ViewBinding implements Unbinder {
  private OMSReviewRVAdapter.OMSRefundPageFragment target;

  private View removeRefundImageView;

  @UiThread
  public OMSReviewRVAdapter$OMSRefundPageFragment_ViewBinding(
      final OMSReviewRVAdapter.OMSRefundPageFragment target, View source) {
    this.target = target;

    View view;
    target.refundImage = Utils.findRequiredViewAsType(source, R.id.omsRefundImage, "field 'refundImage'", ImageView.class);
    // The remove view is fetched as a plain View first so the same instance serves both the typed
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.removeRefundImage, "field 'removeRefundImage' and method 'onRemoveRefundImage'");
    target.removeRefundImage = Utils.castView(view, R.id.removeRefundImage, "field 'removeRefundImage'", ImageView.class);
    removeRefundImageView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRemoveRefundImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSReviewRVAdapter.OMSRefundPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refundImage = null;
    target.removeRefundImage = null;

    removeRefundImageView.setOnClickListener(null);
    removeRefundImageView = null;
  }
}
