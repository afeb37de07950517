/*
 * ButterKnife binding for a curator row, created by ButterKnife.bind in the CuratorViewHolder
 * constructor. It resolves the eight row views by resource id in the inflated item view, casts
 * each one to its field type and stores it in the holder, and unbind nulls them again. Because
 * every lookup is required, a layout that lacks one of these ids or uses another view type there
 * fails while the holder is built, before circleProcess is styled.
 */
package com.mm.main.app.adapter.strorefront.interest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.utils.CircleProcessView;
import com.mm.storefront.app.R;

public class InterestMappingCuratorsRvAdapter$CuratorViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind nulls it, and that null is how a repeated unbind is detected.
   */
  private InterestMappingCuratorsRvAdapter.CuratorViewHolder target;

  @UiThread
  public InterestMappingCuratorsRvAdapter$CuratorViewHolder_ViewBinding(InterestMappingCuratorsRvAdapter.CuratorViewHolder target,
      View source) {
    this.target = target;

    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    target.curatorNameTextView = Utils.findRequiredViewAsType(source, R.id.curatorNameTextView, "field 'curatorNameTextView'", TextView.class);
    target.curatorDisplayNameTextView = Utils.findRequiredViewAsType(source, R.id.curatorDisplayNameTextView, "field 'curatorDisplayNameTextView'", TextView.class);
    target.curatorFollowTextView = Utils.findRequiredViewAsType(source, R.id.curatorFollowTextView, "field 'curatorFollowTextView'", TextView.class);
    target.selectedCheckbox = Utils.findRequiredViewAsType(source, R.id.selectedCheckbox, "field 'selectedCheckbox'", CheckBox.class);
    target.curatorInfoLL = Utils.findRequiredViewAsType(source, R.id.curatorInfoLL, "field 'curatorInfoLL'", LinearLayout.class);
    target.circleProcess = Utils.findRequiredViewAsType(source, R.id.circleProcess, "field 'circleProcess'", CircleProcessView.class);
    target.wrapper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'wrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestMappingCuratorsRvAdapter.CuratorViewHolder target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views.
    target.profileImageView = null;
    target.curatorNameTextView = null;
    target.curatorDisplayNameTextView = null;
    target.curatorFollowTextView = null;
    target.selectedCheckbox = null;
    target.curatorInfoLL = null;
    target.circleProcess = null;
    target.wrapper = null;
  }
}
