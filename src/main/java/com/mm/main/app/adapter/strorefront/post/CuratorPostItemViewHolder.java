/*
 * Holds the views of one curator post row in a RecyclerView, found once per holder by ButterKnife
 * from the ids in the @BindView annotations. The constructor binds every field and then makes the
 * product tag area read-only, so callers get a holder whose view fields are ready to fill. The
 * Unbinder returned by binding is kept so the bound fields can be cleared later; after that every
 * bound view field is null.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CuratorPostItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Returned by ButterKnife.bind; calling unbind on it nulls the bound view fields, and a second
     * call throws.
     */
    protected Unbinder unbinder;

    @BindView(R.id.productTagArea)
    ProductTagArea productTagArea;

    @BindView(R.id.imgPosterAvatar)
    CircleImageView imgPosterAvatar;

    @BindView(R.id.imgIsCurator)
    ImageView imgIsCurator;

    @BindView(R.id.tvPosterNameLong)
    TextView tvPosterNameLong;

    @BindView(R.id.tvPosterNameShort)
    TextView tvPosterNameShort;

    @BindView(R.id.tvPosterNameMeasure)
    TextView tvPosterNameMeasure;

    @BindView(R.id.tvShareInfo)
    TextView tvShareInfo;

    @BindView(R.id.tvMerchantNameLong)
    TextView tvMerchantNameLong;

    @BindView(R.id.tvMerchantNameShort)
    TextView tvMerchantNameShort;

    @BindView(R.id.tvMerchantNameMeasure)
    TextView tvMerchantNameMeasure;

    @BindView(R.id.tvPostTime)
    TextView tvContentTime;

    @BindView(R.id.frDescription)
    FrameLayout frDescription;

    @BindView(R.id.tvPostDescription)
    TextView tvContentDescription;

    @BindView(R.id.rvPostProducts)
    RecyclerView rvPostProducts;

    @BindView(R.id.layoutPostExpand)
    View layoutPostExpand;

    @BindView(R.id.btnActionMore)
    ImageView btnActionMore;

    @BindView(R.id.ivPostShare)
    ImageView ivPostShare;

    @BindView(R.id.ivPostComment)
    ImageView ivPostComment;

    /**
     * Bound as optional: it stays null when the inflated layout has no btnFollow view, so any code
     * using it must check for null first.
     */
    @Nullable @BindView(R.id.btnFollow)
    ButtonFollowFeature btnFollow;
    @BindView(R.id.ivPostLike)
    ImageView ivPostLike;

    @BindView(R.id.lnComment)
    LinearLayout lnComment;

    @BindView(R.id.lnLike)
    LinearLayout lnLike;

    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;

    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;

    @BindView(R.id.ibTag)
    ImageButton ibTag;

    @BindView(R.id.tvTagged)
    TextView tvTagged;

    @BindView(R.id.llPostTagged)
    LinearLayout llPostTagged;

    @BindView(R.id.rlPostOwner)
    RelativeLayout rlPostOwner;

    public CuratorPostItemViewHolder(View itemView) {
        super(itemView);

        unbinder = ButterKnife.bind(this, itemView);
        // Must run after binding, because productTagArea is null until ButterKnife assigns it.
        productTagArea.setEditable(false);
    }

    ButtonFollowFeature.FollowStateListener followListener;
}
