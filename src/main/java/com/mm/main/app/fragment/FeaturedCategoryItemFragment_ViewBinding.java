/*
 * Binds the image and title views of FeaturedCategoryItemFragment by id, requiring each to exist
 * with the stated type, and clears both on unbind. Unbinding forgets the target, so a second
 * unbind fails.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FeaturedCategoryItemFragment_ViewBinding implements Unbinder {
  private FeaturedCategoryItemFragment target;

  @UiThread
  public FeaturedCategoryItemFragment_ViewBinding(FeaturedCategoryItemFragment target,
      View source) {
    this.target = target;

    target.categoryIv = Utils.findRequiredViewAsType(source, R.id.categoryIv, "field 'categoryIv'", ImageView.class);
    target.categoryTitleTv = Utils.findRequiredViewAsType(source, R.id.categoryTitleTv, "field 'categoryTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedCategoryItemFragment target = this.target;
    // Throws on a repeated unbind, because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryIv = null;
    target.categoryTitleTv = null;
  }
}
