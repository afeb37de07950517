/*
 * Ties the end-of-post row holder to its layout through ButterKnife. The constructor finds the
 * root LinearLayout by id in the item view and stores it on the holder, and unbind releases it
 * once.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class SelfProfileRvAdapterVerbose$EndPostViewHolder_ViewBinding implements Unbinder {
  private SelfProfileRvAdapterVerbose.EndPostViewHolder target;

  @UiThread
  public SelfProfileRvAdapterVerbose$EndPostViewHolder_ViewBinding(
      SelfProfileRvAdapterVerbose.EndPostViewHolder target, View source) {
    this.target = target;

    target.rootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfProfileRvAdapterVerbose.EndPostViewHolder target = this.target;
    // A second unbind fails here, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
