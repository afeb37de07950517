/*
 * Holds the views of one post row in a RecyclerView. The constructor hands the item view to
 * ButterKnife.bind, which fills every @BindView field by ID before the constructor returns and
 * yields the Unbinder kept for releasing them.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Calling unbind on it nulls the bound fields, and after that the holder's view fields must
     * not be read.
     */
    protected Unbinder unbinder;

    @BindView(R.id.imgPosterAvatar)
    CircleImageView imgPosterAvatar;

    @BindView(R.id.imgIsCurator)
    ImageView imgIsCurator;

    @BindView(R.id.tvPosterNameLong)
    TextView tvPosterNameLong;

    @BindView(R.id.tvPosterNameShort)
    TextView tvPosterNameShort;

    @BindView(R.id.tvShareInfo)
    TextView tvShareInfo;

    @BindView(R.id.tvMerchantNameLong)
    TextView tvMerchantNameLong;

    @BindView(R.id.tvMerchantNameShort)
    TextView tvMerchantNameShort;

    /**
     * Field name and ID differ here: this field maps to tvPostTime, and tvContentDescription below
     * maps to tvPostDescription.
     */
    @BindView(R.id.tvPostTime)
    TextView tvContentTime;

    @BindView(R.id.frDescription)
    FrameLayout frDescription;

    @BindView(R.id.tvPostDescription)
    TextView tvContentDescription;

    @BindView(R.id.rvPostProducts)
    RecyclerView rvPostProducts;

    /**
     * Typed as a plain View, so the binding accepts any widget type with this ID.
     */
    @BindView(R.id.layoutPostExpand)
    View layoutPostExpand;

    @BindView(R.id.btnActionMore)
    ImageView btnActionMore;

    @BindView(R.id.ivPostLike)
    ImageView ivPostLike;

    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;

    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;

    @BindView(R.id.tvTagged)
    TextView tvTagged;

    @BindView(R.id.llPostTagged)
    LinearLayout llPostTagged;

    @BindView(R.id.rlPostOwner)
    RelativeLayout rlPostOwner;

    @BindView(R.id.tvPosterNameMeasure)
    TextView tvPosterNameMeasure;

    @BindView(R.id.tvMerchantNameMeasure)
    TextView tvMerchantNameMeasure;

    @BindView(R.id.ivPostShare)
    ImageView ivPostShare;

    @BindView(R.id.ivPostComment)
    ImageView ivPostComment;

    /**
     * This is the only optional binding: a layout without btnFollow leaves this field null, so
     * code using it must check for null first.
     */
    @BindView(R.id.btnFollow)
    @Nullable
    ButtonFollowFeature btnFollow;

    @BindView(R.id.lnLike)
    LinearLayout lnLike;

    @BindView(R.id.lnComment)
    LinearLayout lnComment;

    ButtonFollowFeature.FollowStateListener followFeature;

    public PostItemViewHolder(View view) {
        super(view);
        unbinder = ButterKnife.bind(this, view);
    }
}
