/*
 * Binds CategoryFilterSelectionActivity's header, filter list, chip strip, OK button, empty view,
 * parent and background views with ButterKnife, and clears them in unbind. Only the OK button gets
 * a listener, a debounced one that calls proceedOk. Its view is saved separately so the listener
 * can be removed after the fields are nulled.
 */
package com.mm.main.app.activity.storefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CategoryFilterSelectionActivity_ViewBinding implements Unbinder {
  private CategoryFilterSelectionActivity target;

  private View buttonOkView;

  /**
   * Runs on the main thread. A missing required view stops binding with a message naming the
   * field.
   */
  @UiThread
  public CategoryFilterSelectionActivity_ViewBinding(CategoryFilterSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilter, "field 'recyclerViewFilter'", RecyclerView.class);
    target.rvSelectedFilter = Utils.findRequiredViewAsType(source, R.id.rvSelectedFilter, "field 'rvSelectedFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'proceedOk'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedOk();
      }
    });
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.rv_emptyView, "field 'emptyLL'", LinearLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterSelectionActivity target = this.target;
    // Calling unbind twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewHeader = null;
    target.recyclerViewFilter = null;
    target.rvSelectedFilter = null;
    target.buttonOk = null;
    target.emptyLL = null;
    target.parentView = null;
    target.bgView = null;

    // The listener is removed through the saved view, because target.buttonOk was nulled above.
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
