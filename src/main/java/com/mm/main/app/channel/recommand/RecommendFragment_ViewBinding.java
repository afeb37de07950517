/*
 * Connects RecommendFragment's fields and click handlers to views found by id in its inflated
 * layout: the list and the retry layout become fields, to_top_btn and close_btn become fields
 * whose clicks call toTop and onClose, and btnReload only calls onHideRetry. Clicks go through
 * DebouncingOnClickListener, which ignores repeated clicks arriving before the previous one has
 * been handled. unbind clears the fragment's view fields and removes each listener set here.
 */
package com.mm.main.app.channel.recommand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.core.uikit.view.UICollectView;
import com.mm.storefront.app.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  private View toTopBtnView;

  private View closeBtnView;

  private View reloadBtnView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.productRv = Utils.findRequiredViewAsType(source, R.id.product_rv, "field 'productRv'", UICollectView.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.to_top_btn, "field 'topBtn' and method 'toTop'");
    target.topBtn = Utils.castView(view, R.id.to_top_btn, "field 'topBtn'", FloatingActionButton.class);
    // Kept so unbind can remove the listener after the fragment's field has been cleared.
    toTopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClose'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClose();
      }
    });
    // The reload button gets no field; only its click is bound, to onHideRetry.
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    reloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this productRv is null, which toTop checks before scrolling.
    target.productRv = null;
    target.llRetry = null;
    target.topBtn = null;
    target.closeBtn = null;

    toTopBtnView.setOnClickListener(null);
    toTopBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
  }
}
