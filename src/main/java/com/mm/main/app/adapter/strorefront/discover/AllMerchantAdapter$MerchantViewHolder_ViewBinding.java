/*
 * Binds a merchant row holder to its layout by looking up the logo image and the two name text
 * views in the row and assigning them, then clearing those three fields on unbind so the holder no
 * longer points at the views.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class AllMerchantAdapter$MerchantViewHolder_ViewBinding implements Unbinder {
  private AllMerchantAdapter.MerchantViewHolder holder;

  @UiThread
  public AllMerchantAdapter$MerchantViewHolder_ViewBinding(AllMerchantAdapter.MerchantViewHolder holder,
      View source) {
    this.holder = holder;

    holder.imgMerchantLogo = Utils.findRequiredViewAsType(source, R.id.imgMerchantLogo, "field 'imgMerchantLogo'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.tvNameInvariant = Utils.findRequiredViewAsType(source, R.id.tvNameInvariant, "field 'tvNameInvariant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMerchantAdapter.MerchantViewHolder holder = this.holder;
    // Clearing the holder reference first makes any later unbind call fail here instead of
    // touching the fields twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imgMerchantLogo = null;
    holder.tvName = null;
    holder.tvNameInvariant = null;
  }
}
