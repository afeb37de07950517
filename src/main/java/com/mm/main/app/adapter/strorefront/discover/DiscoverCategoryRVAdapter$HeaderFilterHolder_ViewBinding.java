/*
 * Binds a HeaderFilterHolder to the gender filter header layout: the constructor finds the two tap
 * areas, the two labels, the two overlay images and the two photos by id and assigns them to the
 * holder, and unbind clears them again.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class DiscoverCategoryRVAdapter$HeaderFilterHolder_ViewBinding implements Unbinder {
  private DiscoverCategoryRVAdapter.HeaderFilterHolder target;

  @UiThread
  public DiscoverCategoryRVAdapter$HeaderFilterHolder_ViewBinding(
      DiscoverCategoryRVAdapter.HeaderFilterHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so the
    // HeaderFilterHolder constructor, which sets images right after binding, never sees one of
    // these fields as null.
    target.rlFemale = Utils.findRequiredViewAsType(source, R.id.rlFemale, "field 'rlFemale'", RelativeLayout.class);
    target.rlMale = Utils.findRequiredViewAsType(source, R.id.rlMale, "field 'rlMale'", RelativeLayout.class);
    target.txvFemale = Utils.findRequiredViewAsType(source, R.id.txvFemale, "field 'txvFemale'", TextView.class);
    target.femaleOverlay = Utils.findRequiredViewAsType(source, R.id.femaleOverlay, "field 'femaleOverlay'", ImageView.class);
    target.txvMale = Utils.findRequiredViewAsType(source, R.id.txvMale, "field 'txvMale'", TextView.class);
    target.maleOverlay = Utils.findRequiredViewAsType(source, R.id.maleOverlay, "field 'maleOverlay'", ImageView.class);
    target.imgFemale = Utils.findRequiredViewAsType(source, R.id.imgFemale, "field 'imgFemale'", ImageView.class);
    target.imgMale = Utils.findRequiredViewAsType(source, R.id.imgMale, "field 'imgMale'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverCategoryRVAdapter.HeaderFilterHolder target = this.target;
    // The binding is one-shot: the first unbind nulls target, and any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFemale = null;
    target.rlMale = null;
    target.txvFemale = null;
    target.femaleOverlay = null;
    target.txvMale = null;
    target.maleOverlay = null;
    target.imgFemale = null;
    target.imgMale = null;
  }
}
