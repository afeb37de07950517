/*
 * Links a BeautyImageViewHolder's imageThumb and txtBeautyName fields to views inside a row
 * layout, and can clear those links later. The constructor looks up both views by id under the
 * source view and casts them to their field types; a missing view makes the lookup fail at once.
 * unbind drops its holder reference and then nulls the fields, so calling it a second time throws
 * IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class BeautyImageRVAdapter$BeautyImageViewHolder_ViewBinding implements Unbinder {
  private BeautyImageRVAdapter.BeautyImageViewHolder target;

  @UiThread
  public BeautyImageRVAdapter$BeautyImageViewHolder_ViewBinding(
      BeautyImageRVAdapter.BeautyImageViewHolder target, View source) {
    this.target = target;
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.imageThumb, "field 'imageThumb'", ImageView.class);
    target.txtBeautyName = Utils.findRequiredViewAsType(source, R.id.txtBeautyName, "field 'txtBeautyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyImageRVAdapter.BeautyImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the next unbind call finds null and throws.
    this.target = null;

    target.imageThumb = null;
    target.txtBeautyName = null;
  }
}
