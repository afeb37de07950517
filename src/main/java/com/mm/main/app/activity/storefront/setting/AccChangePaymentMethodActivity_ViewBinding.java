/*
 * Binds the recycler and toolbar fields of AccChangePaymentMethodActivity by id from source and
 * nulls them again on unbind; no listeners are attached.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AccChangePaymentMethodActivity_ViewBinding implements Unbinder {
  private AccChangePaymentMethodActivity target;

  @UiThread
  public AccChangePaymentMethodActivity_ViewBinding(AccChangePaymentMethodActivity target,
      View source) {
    this.target = target;

    // Fills the fields that the activity's onCreate uses right after ButterKnife.bind returns.
    target.recyclerPayment = Utils.findRequiredViewAsType(source, R.id.recyclerPayment, "field 'recyclerPayment'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccChangePaymentMethodActivity target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPayment = null;
    target.toolbar = null;
  }
}
