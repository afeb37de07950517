/*
 * Shows one post as a compact feed card whose image area also carries product tags. bindPost
 * starts the image load through loadTagImage, then fills the multi-image badge, poster name and
 * avatar, like icon and count, impression and description. The image arrives later through
 * callbacks. loadTagImage records the post in boundPost, and each callback compares against it, so
 * a holder reused for another post ignores results for the old one. Tags are set only after the
 * bitmap becomes the area's background. bindActions attaches the card, like and profile listeners
 * on its own, and clearActions removes the card and like ones.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.view.ProductTagArea;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompactTagPostViewHolder extends RecyclerView.ViewHolder{
    /**
     * Bound to the imgPost id but typed as ProductTagArea, which takes the loaded bitmap as its
     * background and holds the tag views.
     */
    @BindView(R.id.imgPost)
    ProductTagArea productTagArea;

    @BindView(R.id.tvContentDescription)
    TextView tvContentDescription;

    @BindView(R.id.imgPosterAvatar)
    CircleImageView imgPosterAvatar;

    @BindView(R.id.imgIsCurator)
    ImageView imgIsCurator;

    @BindView(R.id.rlPosterAvatar)
    RelativeLayout rlPosterAvatar;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.ivPostLike)
    ImageView ivPostLike;

    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;

    @BindView(R.id.lnLike)
    LinearLayout lnLike;

    @BindView(R.id.post_multi_icon)
    ImageView multiIcon;

    private final String contextName;

    /**
     * The post most recently passed to loadTagImage. Load callbacks compare their own post with it
     * by reference and drop their result on a mismatch.
     */
    private Post boundPost;

    public CompactTagPostViewHolder(View itemView, String parentContext) {
        super(itemView);
        this.contextName = parentContext;
        ButterKnife.bind(this, itemView);
    }

    /**
     * A merchant-identity post shows the merchant's name and logo, and any other post with a user
     * shows that user's name and avatar. With neither, the name is emptied and the avatar view is
     * left unchanged.
     */
    private void bindPosterInfo(final Post post, final NewsFeedListener listener) {
        if (post == null) {
            return;
        }

        User postCreater = post.getUser();

        if (postCreater != null) {
            // The curator badge shows only for a curator (getIsCurator equal to 1) not posting as
            // a merchant. getIsMerchantIdentity must be non-null because intValue is called on it.
            if (postCreater.getIsCurator() != null && postCreater.getIsCurator().equals(1)
                    && post.getIsMerchantIdentity().intValue() != 1) {
                imgIsCurator.setVisibility(View.VISIBLE);

            } else {
                imgIsCurator.setVisibility(View.GONE);
            }
        }


        String posterAvatarUrl = "";
        String displayName = "";
        // Needs a non-zero merchant id, the identity flag equal to 1 and a merchant object. If any
        // one fails, control falls to the user branch.
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity().intValue() == 1 && post.getMerchant() != null) {

            // Name taps pass the merchant id to listener.onPositionRemoved until bindProfileClick
            // replaces this listener, since a view keeps only one click listener.
            tvUserName.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onPositionRemoved(post.getMerchantId());
                    }
                }
            });

            // Uses the invariant merchant name when the localized one is null or empty.
            displayName = !TextUtils.isEmpty(post.getMerchant().getMerchantName())
                    ? post.getMerchant().getMerchantName() : post.getMerchant().getMerchantNameInvariant();

            posterAvatarUrl = ImageUrlUtil.buildResizedImageUrl(
                    post.getMerchant().getSmallLogoImage(),
                    ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.Merchant);

            ImageLoader im = ImageLoader.getInstance();
            im.loadImageWithPlaceholder(posterAvatarUrl, com.mm.storefront.app.R.drawable.default_profile_icon, imgPosterAvatar);

        } else if(postCreater != null) {
            // The signed-in user's own posts show their current profile image
            posterAvatarUrl = ImageUrlUtil.buildResizedImageUrl((LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER)
                            && UserSession.getInstance().getUser() != null
                            && UserSession.getInstance().getUserKey().equals(postCreater.getUserKey())
                            ? UserSession.getInstance().getUser().getProfileImage()
                            : postCreater.getProfileImage(),
                    ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.User);

            displayName = postCreater.getDisplayName();
            ImageLoader im = ImageLoader.getInstance();
            im.loadImageWithPlaceholder(posterAvatarUrl, com.mm.storefront.app.R.drawable.default_profile_icon, imgPosterAvatar);
        }

        // Runs on every path, so a post without a merchant or user shows an empty name.
        tvUserName.setText(displayName);
    }

    /**
     * fragment must be non-null because its context is read for the image load, whereas a null
     * baseFragment only gives the impression an empty view key.
     */
    public void bindPost(Post post, int position, BaseFragment fragment, ViewKeyProvider baseFragment, NewsFeedListener listener,
                         final TagManager.OnTagClickListener onTagClickListener) {
        if (post == null)
            return;

        loadTagImage(fragment.getContext(), post);

        // The badge shows for two or more images. A null, empty or single-entry list hides it.
        if(post.getImages() != null && post.getImages().size() > 1) {
            multiIcon.setVisibility(View.VISIBLE);
        } else {
            multiIcon.setVisibility(View.GONE);
        }

        bindPosterInfo(post, listener);
        updateLikeIcon(post);

        PostActions.trackPostImpression(post, position,
                baseFragment != null ? baseFragment.getViewKey() : "", fragment);

        // "%s" only turns the compact-formatted count into a String.
        tvLikeCount.setText(String.format("%s", NumberFormatUtils.formatCompactCount(post.getLikeCount())));

        // A shared post (user source present) shows the localized whose-post line with the name in
        // bold; otherwise the post text is shown with tag handling; otherwise the view is hidden.
        if (post.getUserSource() != null) {
            String userSrc = post.getUserSource().getDisplayName();
            String whosePost = StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST").replace("{0}", userSrc);
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder(StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST")
                            .replace("{0}", userSrc));
            // The span covers the first occurrence of the name. For example, if the text became
            // "by Ann", startIndex is 3 and endIndex 6. whosePost and the builder hold the same
            // string, so the indices fit the builder.
            int startIndex = whosePost.indexOf(userSrc);
            int endIndex = startIndex + userSrc.length();
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvContentDescription.setText(spannableStringBuilder);
            tvContentDescription.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(post.getPostText())) {
            TagManager.setTagText(tvContentDescription, post.getPostText(), false, onTagClickListener);
            tvContentDescription.setVisibility(View.VISIBLE);
        } else {
            tvContentDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike CompactPostViewHolder, the images list takes priority over postImage and the large
     * size is requested. The images branch takes its tags from the first image (sku list, brand
     * list and show flag). The postImage branch sets only the post-level sku list.
     */
    public void loadTagImage(Context context, Post post) {
        String postImageUrl = "";
        ImageLoader imageLoader;
        // Set before either branch so that even a post with no image makes callbacks still pending
        // for an earlier post discard their results.
        boundPost = post;
        if(post.getImages() != null && !post.getImages().isEmpty()) {
            // Old tag views are removed before the load starts, so a reused area does not show the
            // previous post's tags while the new image arrives.
            productTagArea.removeAllTagViews();
            productTagArea.setEditable(false);
            postImageUrl = post.getImages().get(0).getImage();
            postImageUrl = ImageUrlUtil.buildResizedImageUrl(postImageUrl, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post);
            imageLoader = ImageLoader.getInstance();
            // onResourceReady casts the resource to Bitmap, so the loader must deliver a Bitmap to
            // this target or the cast throws.
            imageLoader.loadTargetWithPlaceholder(context, postImageUrl, com.mm.storefront.app.R.drawable.img_post_placeholder, new com.bumptech.glide.request.target.SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                    onBitmapReady((Bitmap) resource, transition);
                }

                public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // If the holder was given another post while this load ran, the bitmap belongs
                    // to the old post and is discarded.
                    if (boundPost != post) {
                        return;
                    }
                    // Tags are applied only once the bitmap is in place, and never when the load
                    // fails.
                    productTagArea.setBackground(bitmap);
                    bindProductTags(post);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (boundPost != post) {
                        return;
                    }
                    // On failure, a still-current area is reset with resetLayout and no tags are
                    // set.
                    productTagArea.resetLayout();
                }
            });

        } else if(post.getPostImage() != null && !post.getPostImage().isEmpty()) {
            productTagArea.removeAllTagViews();
            postImageUrl = ImageUrlUtil.buildResizedImageUrl(post.getPostImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Post);
            imageLoader = ImageLoader.getInstance();
            imageLoader.loadTargetWithPlaceholder(context, postImageUrl, com.mm.storefront.app.R.drawable.img_post_placeholder, new com.bumptech.glide.request.target.SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                    onBitmapReady((Bitmap) resource, transition);
                }

                public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    if (boundPost != post) {
                        return;
                    }
                    productTagArea.setBackground(bitmap);
                    // Here the tags come from the post itself, not from an image, and no brand
                    // tags or show flag are set.
                    productTagArea.setOutsideTagCount(0);
                    productTagArea.setSkuTags(post.getSkuList());
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (boundPost != post) {
                        return;
                    }
                    productTagArea.resetLayout();
                }
            });

        }
    }

    /**
     * Reads the first image only, so images must be non-null and non-empty. loadTagImage calls it
     * only from the branch that checked this. The outside-tag count is set to 0 before the sku and
     * brand tags are applied.
     */
    private void bindProductTags(Post post) {
        productTagArea.setOutsideTagCount(0);
        productTagArea.setSkuTags(post.getImages().get(0).getSkuList());
        productTagArea.setBrandTags(post.getImages().get(0).getBrandList());
        productTagArea.setShowTag(post.getImages().get(0).isShowTag());
    }

    /**
     * Sets the heart from the like cache and writes the result back with post.setLiked, so the
     * post's flag matches the icon after a bind. With an empty user key (signed out) the heart is
     * always grey and liked is false. getUserKey must not return null.
     */
    private void updateLikeIcon(Post post) {
        if (post == null) {
            return;
        }

        boolean isLiked = false;
        if (!UserSession.getInstance().getUserKey().isEmpty()) {
            isLiked = PostCache.getInstance().isPostLikedByUser(post);
            if (isLiked) {
                ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, com.mm.storefront.app.R.drawable.ic_post_heart_red));
                isLiked = true;
            } else {
                ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, com.mm.storefront.app.R.drawable.ic_post_heart_grey));
                isLiked = false;
            }
        } else {
            ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, com.mm.storefront.app.R.drawable.ic_post_heart_grey));
            isLiked = false;
        }
        post.setLiked(isLiked);
    }

    /**
     * The listeners capture the post and arguments given here, so this must run again whenever the
     * holder shows another post.
     */
    public void bindActions(final StorefrontActivity swipeActivity, final NewsFeedListener listener,
                            final Post post, final AnalysableRecyclerView.Adapter adapter,
                            final PostCache.FeedType feedType, final String batchName, final BaseFragment fragment) {

        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With a null listener the tap does nothing, including the tap tracking.
                if (listener != null) {
                    PostActions.trackPostTap(fragment != null ? fragment.getViewKey() : "", post);
                    listener.onPostRemoved(post);
                }
            }
        });

        bindProfileClick(post, fragment);

        // The like tap is a plain lambda, not a DebouncedClickListener like the card tap.
        lnLike.setOnClickListener(v -> onLikeClicked(feedType, batchName, swipeActivity, post, adapter, v));
    }

    /**
     * Passes the like icon view, post and adapter to PostActions.toggleLike, with null as the last
     * argument.
     */
    final void onLikeClicked(PostCache.FeedType feedType, String batchName, StorefrontActivity swipeActivity, Post post,
                             AnalysableRecyclerView.Adapter adapter, View v) {
        PostActions.toggleLike(feedType,
                batchName,
                swipeActivity,
                ivPostLike,
                post,
                adapter,
                null);
    }

    /**
     * One listener shared by the avatar and the name opens the author profile. Run after
     * bindPosterInfo, it replaces the merchant name listener.
     */
    private void bindProfileClick(Post post, BaseFragment fragment) {
        View.OnClickListener listener = v -> trackPostClick(post, fragment, v);
        imgPosterAvatar.setOnClickListener(listener);
        tvUserName.setOnClickListener(listener);
    }



    /**
     * Only delegates to PostActions.openAuthorProfile and, being static, keeps no reference to the
     * holder.
     */
    static final void trackPostClick(Post post, BaseFragment fragment, View v) {
        PostActions.openAuthorProfile(post, fragment);
    }

    /**
     * Removes only the card and like listeners. The avatar and name listeners remain until they
     * are next replaced.
     */
    public void clearActions() {
        itemView.setOnClickListener(null);
        lnLike.setOnClickListener(null);
    }
}
