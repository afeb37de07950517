/*
 * Connects IDResubmitActivity to its layout: the constructor assigns the five view fields and
 * wires the completed and back buttons to proceed and clickBack. unbind reverses this and may run
 * only once.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class IDResubmitActivity_ViewBinding implements Unbinder {
  private IDResubmitActivity target;

  private View btnCompletedView;

  private View idCardBackView;

  @UiThread
  public IDResubmitActivity_ViewBinding(final IDResubmitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails here, naming the field
    // in the message.
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.btn_saved, "field 'saveTv'", TextView.class);
    target.etFirstname = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'etFirstname'", EditText.class);
    target.etLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'etLastname'", EditText.class);
    target.etIDNumber = Utils.findRequiredViewAsType(source, R.id.etIDNumber, "field 'etIDNumber'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCompleted, "method 'proceed'");
    btnCompletedView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_card_back, "method 'clickBack'");
    idCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IDResubmitActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveTv = null;
    target.etFirstname = null;
    target.etLastname = null;
    target.etIDNumber = null;
    target.tvError = null;

    // The click listeners are removed so the views no longer hold the activity after unbinding.
    btnCompletedView.setOnClickListener(null);
    btnCompletedView = null;
    idCardBackView.setOnClickListener(null);
    idCardBackView = null;
  }
}
