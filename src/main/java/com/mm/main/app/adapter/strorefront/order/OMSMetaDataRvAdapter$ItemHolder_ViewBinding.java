/*
 * Binds the order metadata row holder to its layout, ButterKnife style. The constructor looks up
 * the required title and content text views by id and stores them in the holder. unbind sets both
 * fields to null and clears the holder reference, so it can succeed only once.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSMetaDataRvAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OMSMetaDataRvAdapter.ItemHolder target;

  @UiThread
  public OMSMetaDataRvAdapter$ItemHolder_ViewBinding(OMSMetaDataRvAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.txvSubItemTitle = Utils.findRequiredViewAsType(source, R.id.txvSubItemTitle, "field 'txvSubItemTitle'", TextView.class);
    target.txvSubItemContent = Utils.findRequiredViewAsType(source, R.id.txvSubItemContent, "field 'txvSubItemContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSMetaDataRvAdapter.ItemHolder target = this.target;
    // A repeated unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvSubItemTitle = null;
    target.txvSubItemContent = null;
  }
}
