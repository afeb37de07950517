/*
 * Butter Knife binding for the return history screen. The constructor looks up the required views
 * in the given root and assigns them to the activity's fields. It also attaches debounced
 * listeners that call the activity's update, cancel and dispute handlers. The three button views
 * are kept in fields so unbind can detach their listeners and drop every reference; unbind may run
 * only once.
 */
package com.mm.main.app.activity.storefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSReturnHistoryActivity_ViewBinding implements Unbinder {
  private OMSReturnHistoryActivity target;

  /**
   * Kept only so unbind can remove this button's listener after the target's own field has been
   * cleared.
   */
  private View returnUpdateView;

  private View returnCancelView;

  private View returnDisputeView;

  @UiThread
  public OMSReturnHistoryActivity_ViewBinding(final OMSReturnHistoryActivity target,
      View view) {
    this.target = target;

    // Reused for each button: the view is first found as a plain View so the same instance can be
    // cast into the field and given the listener.
    View clickView;
    target.rvHistory = Utils.findRequiredViewAsType(view, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(view, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    clickView = Utils.findRequiredView(view, R.id.btnReturnUpdate, "field 'btnReturnUpdate' and method 'onBtnReturnUpdateClick'");
    target.btnReturnUpdate = Utils.castView(clickView, R.id.btnReturnUpdate, "field 'btnReturnUpdate'", Button.class);
    returnUpdateView = clickView;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap fires the update handler once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnReturnUpdateClick();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btnReturnCancel, "field 'btnReturnCancel' and method 'onBtnReturnCancelClick'");
    target.btnReturnCancel = Utils.castView(clickView, R.id.btnReturnCancel, "field 'btnReturnCancel'", Button.class);
    returnCancelView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnReturnCancelClick();
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btnReturnDispute, "field 'btnReturnDispute' and method 'onReturnDisputeClick'");
    target.btnReturnDispute = Utils.castView(clickView, R.id.btnReturnDispute, "field 'btnReturnDispute'", Button.class);
    returnDisputeView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReturnDisputeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSReturnHistoryActivity target = this.target;
    // Clearing target below makes a second unbind fail fast here instead of touching views already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.llBottom = null;
    target.btnReturnUpdate = null;
    target.btnReturnCancel = null;
    target.btnReturnDispute = null;

    // Removing the listeners releases the anonymous listeners, which each capture the target
    // activity.
    returnUpdateView.setOnClickListener(null);
    returnUpdateView = null;
    returnCancelView.setOnClickListener(null);
    returnCancelView = null;
    returnDisputeView.setOnClickListener(null);
    returnDisputeView = null;
  }
}
