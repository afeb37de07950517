/*
 * Fills a featured-brand grid holder's logo field from its item view when constructed, and empties
 * it again on unbind so the holder drops that view.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AllBrandAdapter$BrandGridViewHolder_ViewBinding implements Unbinder {
  private AllBrandAdapter.BrandGridViewHolder holder;

  @UiThread
  public AllBrandAdapter$BrandGridViewHolder_ViewBinding(AllBrandAdapter.BrandGridViewHolder holder,
      View source) {
    this.holder = holder;

    holder.imgBrand = Utils.findRequiredViewAsType(source, R.id.imgBrand, "field 'imgBrand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBrandAdapter.BrandGridViewHolder holder = this.holder;
    // A second unbind finds the holder already cleared and throws rather than passing silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imgBrand = null;
  }
}
