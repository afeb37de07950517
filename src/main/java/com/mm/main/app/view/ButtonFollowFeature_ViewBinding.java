/*
 * ButterKnife binding for ButtonFollowFeature: it finds the four child views by id in the inflated
 * source and assigns them to the button's fields. unbind clears them again.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ButtonFollowFeature_ViewBinding implements Unbinder {
  private ButtonFollowFeature target;

  /**
   * Each lookup is required, so a missing id or wrong view type fails here rather than later.
   */
  @UiThread
  public ButtonFollowFeature_ViewBinding(ButtonFollowFeature target, View source) {
    this.target = target;

    target.imgPlus = Utils.findRequiredViewAsType(source, R.id.imgPlus, "field 'imgPlus'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    target.lnBtnAdd = Utils.findRequiredViewAsType(source, R.id.lnBtnAdd, "field 'lnBtnAdd'", LinearLayout.class);
    target.progress_dialog = Utils.findRequiredView(source, R.id.progress_dialog, "field 'progress_dialog'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonFollowFeature target = this.target;
    // unbind may run only once; the target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPlus = null;
    target.tvFollow = null;
    target.lnBtnAdd = null;
    target.progress_dialog = null;
  }
}
