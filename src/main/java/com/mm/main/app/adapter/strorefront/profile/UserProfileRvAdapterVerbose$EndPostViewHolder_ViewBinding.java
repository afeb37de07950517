/*
 * Butter Knife binding for the end-of-post view holder. The constructor looks up the required
 * LinearLayout with id rootView in the source view and stores it on the holder. unbind clears both
 * that field and the target.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class UserProfileRvAdapterVerbose$EndPostViewHolder_ViewBinding implements Unbinder {
  private UserProfileRvAdapterVerbose.EndPostViewHolder target;

  @UiThread
  public UserProfileRvAdapterVerbose$EndPostViewHolder_ViewBinding(UserProfileRvAdapterVerbose.EndPostViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or isn't a LinearLayout, so the layout
    // must contain it.
    target.rootView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileRvAdapterVerbose.EndPostViewHolder target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
