/*
 * Fills the four view fields of a TagImageFragment from its inflated layout and clears them again
 * on unbind. Each lookup goes through ButterKnife's Utils, which throws when a required id is
 * absent or the view has another type. No click listeners are wired here, so unbind only nulls
 * fields. unbind may run once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

public class TagImageFragment_ViewBinding implements Unbinder {
  private TagImageFragment target;

  @UiThread
  public TagImageFragment_ViewBinding(TagImageFragment target, View source) {
    this.target = target;

    target.productTagArea = Utils.findRequiredViewAsType(source, R.id.product_tag_area, "field 'productTagArea'", ProductTagArea.class);
    target.imgProductImage = Utils.findRequiredViewAsType(source, R.id.imgProductImage, "field 'imgProductImage'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
    // The field llProductDesc is bound from the id llProDesc, and productTagArea from
    // product_tag_area; field names and ids differ, so renaming one leaves the other unchanged.
    target.llProductDesc = Utils.findRequiredViewAsType(source, R.id.llProDesc, "field 'llProductDesc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productTagArea = null;
    target.imgProductImage = null;
    target.tvProductName = null;
    target.llProductDesc = null;
  }
}
