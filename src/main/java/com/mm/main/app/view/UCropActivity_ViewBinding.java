/*
 * Binds a UCropActivity to its views. Three ratio TextViews and a progress bar are stored in the
 * activity's fields. Click handlers route the ratio labels, the close button and the next button
 * to the activity's methods. The binding keeps a reference to every view it gave a listener, so
 * unbind can remove those listeners and clear the fields, and unbind may run only once.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UCropActivity_ViewBinding implements Unbinder {
  private UCropActivity target;

  /**
   * Held only so that unbind can remove their click listeners.
   */
  private View crop11View;
  private View crop34View;
  private View crop169View;

  private View btnCloseView;
  private View btnNextView;


  @UiThread
  public UCropActivity_ViewBinding(UCropActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.crop_1_1_textview, "field 'crop11TextView' and method 'onClick11'");
    target.crop11TextView = Utils.castView(view, R.id.crop_1_1_textview, "field 'crop11TextView'", TextView.class);
    crop11View = view;
    // The debouncing listener ignores a second tap before the main thread runs again, so onClick11
    // runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam checks that the clicked view is a TextView before passing it on, and throws
        // with the method and parameter named if it is not.
        target.onClick11(Utils.castParam(clickedView, "doClick", 0, "onClick11", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_3_4_textview, "field 'crop34TextView' and method 'onClick34'");
    target.crop34TextView = Utils.castView(view, R.id.crop_3_4_textview, "field 'crop34TextView'", TextView.class);
    crop34View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick34(Utils.castParam(clickedView, "doClick", 0, "onClick34", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_16_9_textview, "field 'crop169TextView' and method 'onClick169'");
    target.crop169TextView = Utils.castView(view, R.id.crop_16_9_textview, "field 'crop169TextView'", TextView.class);
    crop169View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick169(Utils.castParam(clickedView, "doClick", 0, "onClick169", 0, TextView.class));
      }
    });

    // The progress bar has no handler, so no view reference is kept for it.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Close and next are not stored on the activity, and only their click listeners are set.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'closeActivity'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'clickNext'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind throws at the check above.
    this.target = null;

    target.crop11TextView = null;
    target.crop34TextView = null;
    target.crop169TextView = null;

    target.progressBar = null;

    // The anonymous listeners capture the activity, so removing them means the views no longer
    // hold it.
    crop11View.setOnClickListener(null);
    crop11View = null;
    crop34View.setOnClickListener(null);
    crop34View = null;
    crop169View.setOnClickListener(null);
    crop169View = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
