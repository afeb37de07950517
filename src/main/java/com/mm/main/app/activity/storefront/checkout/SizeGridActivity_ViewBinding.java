/*
 * Attaches SizeGridActivity's fields to the views found in source by id, and wires two click
 * listeners: one on the grid image, which calls showImage, and one on the close view, which calls
 * onClose. unbind clears the fields and detaches both listeners. Each required lookup fails with
 * the given description if the view is missing from the layout.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class SizeGridActivity_ViewBinding implements Unbinder {
  private SizeGridActivity target;

  private View ivSizeGridView;

  /**
   * The close view is not a field of the activity. It is kept only so that unbind can remove its
   * listener.
   */
  private View ivCloseView;

  @UiThread
  public SizeGridActivity_ViewBinding(final SizeGridActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivSizeGrid, "field 'ivSizeGrid' and method 'showImage'");
    target.ivSizeGrid = Utils.castView(view, R.id.ivSizeGrid, "field 'ivSizeGrid'", ImageView.class);
    ivSizeGridView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first one is handled,
    // so the viewer opens once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showImage();
      }
    });
    target.llSizeRef = Utils.findRequiredViewAsType(source, R.id.llSizeRef, "field 'llSizeRef'", ViewGroup.class);
    target.wvSizeComment = Utils.findRequiredViewAsType(source, R.id.wvSizeComment, "field 'wvSizeComment'", BaseWebView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClose'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SizeGridActivity target = this.target;
    // Unbinding works once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSizeGrid = null;
    target.llSizeRef = null;
    target.wvSizeComment = null;
    target.line = null;

    ivSizeGridView.setOnClickListener(null);
    ivSizeGridView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
