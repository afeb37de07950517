/*
 * Adds the merchant image of a transfer-redirect row to the six views bound by the parent-comment
 * binding. unbind clears ivMerchantImage and then lets the parent clear the rest.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ChatRvAdapter$TransferRedirectViewHolder_ViewBinding extends
    ChatRvAdapter$ParentCommentViewHolder_ViewBinding {
  private ChatRvAdapter.TransferRedirectViewHolder target;

  @UiThread public ChatRvAdapter$TransferRedirectViewHolder_ViewBinding(
      ChatRvAdapter.TransferRedirectViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Throws if the row layout has no ivMerchantImage view, or if that view is not an ImageView.
    target.ivMerchantImage = Utils.findRequiredViewAsType(source, R.id.ivMerchantImage, "field 'ivMerchantImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatRvAdapter.TransferRedirectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMerchantImage = null;

    super.unbind();
  }
}
