/*
 * Binds and unbinds the view fields of a CuratorPostItemViewHolder. ButterKnife.bind in the
 * holder's constructor creates this object with the holder and its root view. The constructor
 * looks up each id under that view, checks its type and writes the result into the holder's
 * package-private fields. The binding keeps the holder as its target until unbind, which clears
 * that reference and every field it set. The order is fixed: construct once, then unbind at most
 * once.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CuratorPostItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the bindings as cleared.
   */
  private CuratorPostItemViewHolder target;

  /**
   * Marked for the UI thread because every lookup walks the view hierarchy.
   */
  @UiThread
  public CuratorPostItemViewHolder_ViewBinding(CuratorPostItemViewHolder target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so a layout lacking any of these views cannot produce a holder.
    target.imgPosterAvatar = Utils.findRequiredViewAsType(source, R.id.imgPosterAvatar, "field 'imgPosterAvatar'", CircleImageView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.productTagArea = Utils.findRequiredViewAsType(source, R.id.productTagArea, "field 'productTagArea'", ProductTagArea.class);
    target.tvPosterNameLong = Utils.findRequiredViewAsType(source, R.id.tvPosterNameLong, "field 'tvPosterNameLong'", TextView.class);
    target.tvPosterNameShort = Utils.findRequiredViewAsType(source, R.id.tvPosterNameShort, "field 'tvPosterNameShort'", TextView.class);
    target.tvShareInfo = Utils.findRequiredViewAsType(source, R.id.tvShareInfo, "field 'tvShareInfo'", TextView.class);
    target.tvMerchantNameLong = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameLong, "field 'tvMerchantNameLong'", TextView.class);
    target.tvMerchantNameShort = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameShort, "field 'tvMerchantNameShort'", TextView.class);
    target.tvContentTime = Utils.findRequiredViewAsType(source, R.id.tvPostTime, "field 'tvContentTime'", TextView.class);
    target.frDescription = Utils.findRequiredViewAsType(source, R.id.frDescription, "field 'frDescription'", FrameLayout.class);
    target.tvContentDescription = Utils.findRequiredViewAsType(source, R.id.tvPostDescription, "field 'tvContentDescription'", TextView.class);
    target.rvPostProducts = Utils.findRequiredViewAsType(source, R.id.rvPostProducts, "field 'rvPostProducts'", RecyclerView.class);
    // Plain findRequiredView: the field is typed View, so only presence is checked, not the view's
    // class.
    target.layoutPostExpand = Utils.findRequiredView(source, R.id.layoutPostExpand, "field 'layoutPostExpand'");
    target.btnActionMore = Utils.findRequiredViewAsType(source, R.id.btnActionMore, "field 'btnActionMore'", ImageView.class);
    target.ivPostLike = Utils.findRequiredViewAsType(source, R.id.ivPostLike, "field 'ivPostLike'", ImageView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    target.ibTag = Utils.findRequiredViewAsType(source, R.id.ibTag, "field 'ibTag'", ImageButton.class);
    target.tvTagged = Utils.findRequiredViewAsType(source, R.id.tvTagged, "field 'tvTagged'", TextView.class);
    target.llPostTagged = Utils.findRequiredViewAsType(source, R.id.llPostTagged, "field 'llPostTagged'", LinearLayout.class);
    target.rlPostOwner = Utils.findRequiredViewAsType(source, R.id.rlPostOwner, "field 'rlPostOwner'", RelativeLayout.class);
    target.tvPosterNameMeasure = Utils.findRequiredViewAsType(source, R.id.tvPosterNameMeasure, "field 'tvPosterNameMeasure'", TextView.class);
    target.tvMerchantNameMeasure = Utils.findRequiredViewAsType(source, R.id.tvMerchantNameMeasure, "field 'tvMerchantNameMeasure'", TextView.class);
    target.ivPostShare = Utils.findRequiredViewAsType(source, R.id.ivPostShare, "field 'ivPostShare'", ImageView.class);
    target.ivPostComment = Utils.findRequiredViewAsType(source, R.id.ivPostComment, "field 'ivPostComment'", ImageView.class);
    // The only optional lookup: a missing btnFollow id yields null instead of an exception, which
    // matches the @Nullable field.
    target.btnFollow = Utils.findOptionalViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonFollowFeature.class);
    target.lnLike = Utils.findRequiredViewAsType(source, R.id.lnLike, "field 'lnLike'", LinearLayout.class);
    target.lnComment = Utils.findRequiredViewAsType(source, R.id.lnComment, "field 'lnComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratorPostItemViewHolder target = this.target;
    // Guards against a second unbind: the first call sets target to null just below, so calling
    // again throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor assigned, releasing the holder's references to its
    // views; holder fields such as followListener and unbinder are left as they are.
    target.imgPosterAvatar = null;
    target.imgIsCurator = null;
    target.productTagArea = null;
    target.tvPosterNameLong = null;
    target.tvPosterNameShort = null;
    target.tvShareInfo = null;
    target.tvMerchantNameLong = null;
    target.tvMerchantNameShort = null;
    target.tvContentTime = null;
    target.frDescription = null;
    target.tvContentDescription = null;
    target.rvPostProducts = null;
    target.layoutPostExpand = null;
    target.btnActionMore = null;
    target.ivPostLike = null;
    target.tvCommentCount = null;
    target.tvLikeCount = null;
    target.ibTag = null;
    target.tvTagged = null;
    target.llPostTagged = null;
    target.rlPostOwner = null;
    target.tvPosterNameMeasure = null;
    target.tvMerchantNameMeasure = null;
    target.ivPostShare = null;
    target.ivPostComment = null;
    target.btnFollow = null;
    target.lnLike = null;
    target.lnComment = null;
  }
}
