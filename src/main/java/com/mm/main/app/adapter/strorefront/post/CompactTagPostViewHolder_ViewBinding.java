/*
 * Connects each view field of CompactTagPostViewHolder to its view by resource id in the
 * constructor and drops those references in unbind. A second unbind throws IllegalStateException
 * because the first one clears target.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompactTagPostViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which marks the bindings as cleared.
   */
  private CompactTagPostViewHolder target;

  @UiThread
  public CompactTagPostViewHolder_ViewBinding(CompactTagPostViewHolder target, View source) {
    this.target = target;

    // The ProductTagArea is looked up under R.id.imgPost, so the layout must put a ProductTagArea
    // at that id. Otherwise findRequiredViewAsType throws, naming the field.
    target.productTagArea = Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'productTagArea'", ProductTagArea.class);
    target.tvContentDescription = Utils.findRequiredViewAsType(source, R.id.tvContentDescription, "field 'tvContentDescription'", TextView.class);
    target.imgPosterAvatar = Utils.findRequiredViewAsType(source, R.id.imgPosterAvatar, "field 'imgPosterAvatar'", CircleImageView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.rlPosterAvatar = Utils.findRequiredViewAsType(source, R.id.rlPosterAvatar, "field 'rlPosterAvatar'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.ivPostLike = Utils.findRequiredViewAsType(source, R.id.ivPostLike, "field 'ivPostLike'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    target.lnLike = Utils.findRequiredViewAsType(source, R.id.lnLike, "field 'lnLike'", LinearLayout.class);
    target.multiIcon = Utils.findRequiredViewAsType(source, R.id.post_multi_icon, "field 'multiIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views are nulled, so any repeat call stops at the null
    // check.
    CompactTagPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the holder's references to the views once the binding is
    // cleared.
    target.productTagArea = null;
    target.tvContentDescription = null;
    target.imgPosterAvatar = null;
    target.imgIsCurator = null;
    target.rlPosterAvatar = null;
    target.tvUserName = null;
    target.ivPostLike = null;
    target.tvLikeCount = null;
    target.lnLike = null;
    target.multiIcon = null;
  }
}
