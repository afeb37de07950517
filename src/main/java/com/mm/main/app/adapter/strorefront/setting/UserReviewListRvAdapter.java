/*
 * Shows a user's product reviews in a RecyclerView, one item_user_my_review row per SkuReview.
 * onCreateViewHolder inflates the row and binds its views into a ReviewHolder, and
 * onBindViewHolder fills it from the review at that position, showing or hiding the product block,
 * up to three review images and the merchant reply. The two click listeners are set by the caller
 * and attached at bind time. Each clicked view is tagged with its row position so the listener can
 * find the review.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.SkuReview;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.List;
import java.util.Locale;

public class UserReviewListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; a null list makes the adapter show no rows.
     */
    private List<SkuReview> reviews;
    private Context context;
    /**
     * Both listeners are read inside onBindViewHolder, so setting one after rows are bound only
     * reaches rows bound later.
     */
    private View.OnClickListener productClickListener;
    private View.OnClickListener reviewImageClickListener;

    public UserReviewListRvAdapter(Context context, List<SkuReview> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    /**
     * There is only one row type, so every holder is a ReviewHolder, which the cast in
     * onBindViewHolder relies on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_my_review, parent,
                false);
        return new ReviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuReview review = reviews.get(position);
        ReviewHolder reviewHolder = (ReviewHolder) holder;
        // The product block needs all four of name, colour, size and image; if any is null or
        // empty the whole block is hidden. Its image and click listener are cleared too, because a
        // recycled row may still carry them from an earlier review.
        if (TextUtils.isEmpty(review.getSkuName()) || TextUtils.isEmpty(review.getColorName())
                || TextUtils.isEmpty(review.getSizeName()) || TextUtils.isEmpty(review.getProductImage())) {
            reviewHolder.vProductLayout.setVisibility(View.GONE);
            reviewHolder.imgProductImage.setImageDrawable(null);
            reviewHolder.vProductLayout.setOnClickListener(null);

        } else {
            // Produces label:value with no space, e.g. for colour Red the text is the LB_CA_COLOUR
            // string, a colon, then Red.
            String color = String.format(Locale.getDefault(), "%s:%s", StringUtils2.getLocalizedString
                    ("LB_CA_COLOUR"), review.getColorName());
            String size = String.format(Locale.getDefault(), "%s:%s", StringUtils2.getLocalizedString
                    ("LB_CA_SIZE"), review.getSizeName());
            reviewHolder.vProductLayout.setVisibility(View.VISIBLE);
            // Cleared first so a recycled row shows no earlier product image before the new load
            // fills it in.
            reviewHolder.imgProductImage.setImageDrawable(null);
            {
                if (!TextUtils.isEmpty(review.getProductImage())) {
                    String imageUrl = ImageUrlUtil.buildResizedImageUrl(review.getProductImage(), ImageUrlUtil
                            .ImageSize.Small, ImageUrlUtil.ImageType.Product);
                    ImageLoader.getInstance().loadImage(imageUrl, reviewHolder.imgProductImage);

                }
            }
            reviewHolder.txvProductName.setText(review.getSkuName());
            reviewHolder.txvProductColor.setText(color);
            reviewHolder.txvProductSize.setText(size);
            // The row position is stored as the plain tag so productClickListener can read which
            // review was tapped.
            reviewHolder.vProductLayout.setTag(position);
            reviewHolder.vProductLayout.setOnClickListener(productClickListener);
        }

        reviewHolder.txvReview.setText(review.getDescription());
        reviewHolder.txvReviewDate.setText(DateUtils.formatDate(review.getLastCreated()));
        // Each review image takes a third of the screen width minus the margins
        int sizeImage = (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15)) / 3;
        // With a 1080 px wide screen at density 3, dipToPx(15) is 45, giving (1080 - 45) / 3 = 345
        // px for each square image. Image 1 also controls the container: without it the container
        // is gone, so images 2 and 3 are not seen even if present.
        if (review.getImage1() != null) {
            reviewHolder.llImageContainer.setVisibility(View.VISIBLE);
            reviewHolder.imageReview1.setVisibility(View.VISIBLE);
            // Each review image carries its row position under its own key, as the image loader
            // keeps its request in the plain tag.
            reviewHolder.imageReview1.setTag(R.id.tag_review_position, position);
            reviewHolder.imageReview1.setOnClickListener(reviewImageClickListener);
            String imageUrl1 = ImageUrlUtil.buildResizedImageUrl(review.getImage1(), ImageUrlUtil.ImageSize
                    .Medium, ImageUrlUtil.ImageType.Review);
            ImageLoader.getInstance().loadImageSized(context, sizeImage, sizeImage, imageUrl1,
                    reviewHolder.imageReview1);
        } else {
            reviewHolder.llImageContainer.setVisibility(View.GONE);
            reviewHolder.imageReview1.setVisibility(View.GONE);
        }

        // Images 2 and 3 set only their own visibility, so each null one is hidden without
        // touching the container.
        if (review.getImage2() != null) {
            reviewHolder.imageReview2.setVisibility(View.VISIBLE);
            reviewHolder.imageReview2.setTag(R.id.tag_review_position, position);
            reviewHolder.imageReview2.setOnClickListener(reviewImageClickListener);

            String imageUrl2 = ImageUrlUtil.buildResizedImageUrl(review.getImage2(), ImageUrlUtil.ImageSize
                    .Medium, ImageUrlUtil.ImageType.Review);
            ImageLoader.getInstance().loadImageSized(context, sizeImage, sizeImage, imageUrl2,
                    reviewHolder.imageReview2);
        } else {
            reviewHolder.imageReview2.setVisibility(View.GONE);

        }

        if (review.getImage3() != null) {
            reviewHolder.imageReview3.setVisibility(View.VISIBLE);
            reviewHolder.imageReview3.setTag(R.id.tag_review_position, position);
            reviewHolder.imageReview3.setOnClickListener(reviewImageClickListener);


            String imageUrl3 = ImageUrlUtil.buildResizedImageUrl(review.getImage3(), ImageUrlUtil.ImageSize
                    .Medium, ImageUrlUtil.ImageType.Review);
            ImageLoader.getInstance().loadImageSized(context, sizeImage, sizeImage, imageUrl3,
                    reviewHolder.imageReview3);
        } else {
            reviewHolder.imageReview3.setVisibility(View.GONE);
        }

        // The rating is applied as bar progress after intValue(), so the bar receives a whole
        // number.
        reviewHolder.avgRatingBar.setProgress(review.getRating().intValue());
        // A null or empty reply hides the reply text, so a recycled row does not keep an earlier
        // reply.
        if (review.getReplyDescription() != null && !review.getReplyDescription().isEmpty()) {
            reviewHolder.txvMerchantReply.setVisibility(View.VISIBLE);
            reviewHolder.txvMerchantReply.setText(review.getReplyDescription());
        } else {
            reviewHolder.txvMerchantReply.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        if (reviews == null) return 0;
        return reviews.size();
    }

    public void setProductClickListener(View.OnClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    public void setReviewImageClickListener(View.OnClickListener reviewImageClickListener) {
        this.reviewImageClickListener = reviewImageClickListener;
    }


    /**
     * Fields are filled by ButterKnife.bind in the constructor, which throws if the layout lacks
     * any bound id; the returned Unbinder is stored in unbinder.
     */
    public static class ReviewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.imgProductImage)
        ImageView imgProductImage;
        @BindView(R.id.txvProductName)
        TextView txvProductName;
        @BindView(R.id.txvProductColor)
        TextView txvProductColor;
        @BindView(R.id.txvProductSize)
        TextView txvProductSize;

        @BindView(R.id.avgRatingBar)
        RatingBar avgRatingBar;
        @BindView(R.id.txvReview)
        TextView txvReview;
        @BindView(R.id.txvReviewDate)
        TextView txvReviewDate;


        @BindView(R.id.llImageContainer)
        LinearLayout llImageContainer;
        @BindView(R.id.imageReview1)
        ImageView imageReview1;
        @BindView(R.id.imageReview2)
        ImageView imageReview2;
        @BindView(R.id.imageReview3)
        ImageView imageReview3;

        @BindView(R.id.txvMerchantReply)
        TextView txvMerchantReply;
        @BindView(R.id.vProductLayout)
        View vProductLayout;

        public ReviewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
