/*
 * Binds the no-post row holder to its layout with ButterKnife. The root LinearLayout found by id
 * goes into the holder's llRootView field and is set back to null on unbind.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class SelfProfileRvAdapterVerbose$NoPostViewHolder_ViewBinding implements Unbinder {
  private SelfProfileRvAdapterVerbose.NoPostViewHolder target;

  @UiThread
  public SelfProfileRvAdapterVerbose$NoPostViewHolder_ViewBinding(
      SelfProfileRvAdapterVerbose.NoPostViewHolder target, View source) {
    this.target = target;

    target.llRootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'llRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfProfileRvAdapterVerbose.NoPostViewHolder target = this.target;
    // Only one unbind per binding is allowed; a second call finds the target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRootView = null;
  }
}
