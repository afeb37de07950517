/*
 * Connects DefaultZoneSettingActivity's two radio-button fields and its click handlers to the
 * layout, and undoes both in unbind. Both radio buttons call the same onZoneClicked handler, and
 * the close view calls onCloseClicked. All three clickable views are kept so their listeners can
 * be detached later.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class DefaultZoneSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Setting it to null marks the bindings as cleared.
   */
  private DefaultZoneSettingActivity target;

  private View blackView;

  private View redView;

  private View closeView;

  @UiThread
  public DefaultZoneSettingActivity_ViewBinding(final DefaultZoneSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and handler in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.rbBlack, "field 'rbBlack' and method 'onZoneClicked'");
    target.rbBlack = Utils.castView(view, R.id.rbBlack, "field 'rbBlack'", RadioButton.class);
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onZoneClicked();
      }
    });
    // Bound exactly like rbBlack and sent to the same handler, which decides the zone from checked
    // state.
    view = Utils.findRequiredView(source, R.id.rbRed, "field 'rbRed' and method 'onZoneClicked'");
    target.rbRed = Utils.castView(view, R.id.rbRed, "field 'rbRed'", RadioButton.class);
    redView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onZoneClicked();
      }
    });
    // tvClose has no field in the activity, so only the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultZoneSettingActivity target = this.target;
    // Allows one unbind. A repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbBlack = null;
    target.rbRed = null;

    // Each listener is detached before its reference is dropped, so no view keeps a listener that
    // points at the activity.
    blackView.setOnClickListener(null);
    blackView = null;
    redView.setOnClickListener(null);
    redView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
