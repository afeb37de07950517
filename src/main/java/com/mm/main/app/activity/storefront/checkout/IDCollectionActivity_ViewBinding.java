/*
 * Attaches IDCollectionActivity's annotated fields to the views found in source, and wires the OK
 * button and both ID holders to their click methods. unbind reverses all of it. Each required
 * lookup fails with the given description if the view is missing, which ties the layout's ids to
 * these fields. The views that carry click listeners are kept here so that unbind can detach their
 * listeners after the target's fields have been cleared.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class IDCollectionActivity_ViewBinding implements Unbinder {
  private IDCollectionActivity target;

  private View btnOKView;

  private View idHolder1View;

  private View idHolder2View;

  @UiThread
  public IDCollectionActivity_ViewBinding(final IDCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.etFirstname = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'etFirstname'", EditText.class);
    target.etLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'etLastname'", EditText.class);
    target.etIDNumber = Utils.findRequiredViewAsType(source, R.id.etIDNumber, "field 'etIDNumber'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    // A single lookup serves both the field and the click handler, so the listener sits on the
    // same view instance that is stored in btnOK.
    view = Utils.findRequiredView(source, R.id.btnOK, "field 'btnOK' and method 'proceed'");
    target.btnOK = Utils.castView(view, R.id.btnOK, "field 'btnOK'", Button.class);
    btnOKView = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so one tap runs proceed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proceed();
      }
    });
    target.edHiddenFocus = Utils.findRequiredViewAsType(source, R.id.hiddenFocus, "field 'edHiddenFocus'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_holder_1, "field 'id_holder_1' and method 'onHolder1Click'");
    target.id_holder_1 = Utils.castView(view, R.id.id_holder_1, "field 'id_holder_1'", ImageView.class);
    idHolder1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHolder1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_holder_2, "field 'id_holder_2' and method 'onHolder2Click'");
    target.id_holder_2 = Utils.castView(view, R.id.id_holder_2, "field 'id_holder_2'", ImageView.class);
    idHolder2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHolder2Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IDCollectionActivity target = this.target;
    // Unbinding works once. A second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirstname = null;
    target.etLastname = null;
    target.etIDNumber = null;
    target.tvError = null;
    target.btnOK = null;
    target.edHiddenFocus = null;
    target.id_holder_1 = null;
    target.id_holder_2 = null;

    // Listeners are detached through the locally kept views, since the target's fields were
    // already nulled above.
    btnOKView.setOnClickListener(null);
    btnOKView = null;
    idHolder1View.setOnClickListener(null);
    idHolder1View = null;
    idHolder2View.setOnClickListener(null);
    idHolder2View = null;
  }
}
