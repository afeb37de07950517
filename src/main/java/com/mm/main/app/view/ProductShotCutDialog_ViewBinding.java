/*
 * Binds the dialog's image, text, cancel and confirm views from a source view into the target's
 * fields, and sends debounced clicks on the cancel and confirm views to the target's onCancelClick
 * and onConfirmClick. The constructor does all lookups and listener wiring. unbind undoes it by
 * nulling the target's fields and detaching both listeners, and works only once because it clears
 * the target reference on the first call.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductShotCutDialog_ViewBinding implements Unbinder {
  private ProductShotCutDialog target;

  /**
   * Kept after binding so unbind can detach the click listener that the constructor set on this
   * view.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public ProductShotCutDialog_ViewBinding(final ProductShotCutDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at once if an id is absent from the source view, so a layout
    // change shows up during binding and not at the first click.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductShotCutDialog target = this.target;
    // A second unbind call ends here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the dialog is
    // not kept alive by its views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
