/*
 * Shows one post as a compact feed card. bindPost chooses and loads the post image, sets the
 * multi-image badge, fills poster name, avatar and curator badge through bindPosterInfo, sets the
 * like icon and count, records an impression and fills the description. bindActions is called on
 * its own to attach the card tap, the like toggle and the profile clicks, and clearActions removes
 * the card and like listeners. The view fields are bound once in the constructor and reused each
 * time the holder shows another post, so every bind sets both the shown and hidden state of each
 * toggled view.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.graphics.Typeface;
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
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.RoundedCornersTransformation;
import com.mm.main.app.utils.TagManager;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompactPostViewHolder extends RecyclerView.ViewHolder {
    /**
     * ButterKnife.bind in the constructor assigns these fields by resource id through
     * CompactPostViewHolder_ViewBinding, which writes them directly, so they must stay
     * non-private.
     */
    @BindView(R.id.imgPost)
    ImageView imgPost;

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

    public CompactPostViewHolder(View itemView, String parentContext) {
        super(itemView);
        this.contextName = parentContext;
        ButterKnife.bind(this, itemView);
    }

    /**
     * A merchant-identity post shows the merchant's name and logo, and any other post with a user
     * shows that user's name and avatar. With neither, displayName stays empty and imgPosterAvatar
     * is not touched, so it keeps whatever image the reused view last held.
     */
    private void bindPosterInfo(final Post post, final NewsFeedListener listener) {
        if (post == null) {
            return;
        }

        User postCreater = post.getUser();

        if (postCreater != null) {
            // The badge shows only for a curator (getIsCurator equal to 1) posting under their own
            // identity. getIsMerchantIdentity must be non-null here because intValue is called on
            // it. When the post has no user, the badge is left as it was.
            if (postCreater.getIsCurator() != null && postCreater.getIsCurator().equals(1)
                    && post.getIsMerchantIdentity().intValue() != 1) {
                imgIsCurator.setVisibility(View.VISIBLE);

            } else {
                imgIsCurator.setVisibility(View.GONE);
            }
        }


        String posterAvatarUrl = "";
        String displayName = "";
        // All three must hold to use the merchant: a non-zero merchant id, the identity flag equal
        // to 1 and a merchant object. If any one fails, control falls through to the user branch.
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity().intValue() == 1 && post.getMerchant() != null) {

            // Tapping the name passes the merchant id to listener.onPositionRemoved.
            // bindProfileClick also sets a listener on tvUserName, and a view keeps only one, so
            // whichever of the two runs last decides what a name tap does.
            tvUserName.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onPositionRemoved(post.getMerchantId());
                    }
                }
            });

            // Falls back to the invariant merchant name when the localized one is null or empty.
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

        // Runs on every path, so a post with neither a merchant nor a user clears the name to
        // empty text.
        tvUserName.setText(displayName);
    }

    /**
     * postImage is preferred; otherwise the first entry of images is used if its image string is
     * non-empty. With neither, the loader is passed an empty string. A null baseFragment gives the
     * impression an empty view key.
     */
    public void bindPost(Post post, int position, BaseFragment fragment, ViewKeyProvider baseFragment, NewsFeedListener listener,
                         final TagManager.OnTagClickListener onTagClickListener) {
        if (post == null)
            return;

        String postImageUrl = "";

        if (post.getPostImage() != null && !post.getPostImage().isEmpty()) {
            postImageUrl = post.getPostImage();
            postImageUrl = ImageUrlUtil.buildResizedImageUrl(postImageUrl,
                    ImageUrlUtil.ImageSize.Medium,
                    ImageUrlUtil.ImageType.Post);
        } else if (post.getImages() != null && !post.getImages().isEmpty() && post.getImages().get(0).getImage() != null && !post.getImages().get(0).getImage().isEmpty()) {
            postImageUrl = post.getImages().get(0).getImage();
            postImageUrl = ImageUrlUtil.buildResizedImageUrl(postImageUrl,
                    ImageUrlUtil.ImageSize.Medium,
                    ImageUrlUtil.ImageType.Post);
        }


        // Loads the medium-size URL with the post placeholder and a RoundedCornersTransformation
        // whose first argument is 4dp converted to pixels.
        ImageLoader.getInstance().loadBitmapWithTransform(
                postImageUrl,
                R.drawable.img_post_placeholder,
                new RoundedCornersTransformation(DensityUtils.dipToPxRounded(4.0F), 3),
                imgPost);


        // The badge marks posts with two or more images. A null, empty or single-entry list hides
        // it.
        if(post.getImages() != null && post.getImages().size() > 1) {
            multiIcon.setVisibility(View.VISIBLE);
        } else {
            multiIcon.setVisibility(View.GONE);
        }

        bindPosterInfo(post, listener);
        updateLikeIcon(post);

        PostActions.trackPostImpression(post, position,
                baseFragment != null ? baseFragment.getViewKey() : "", fragment);

        // "%s" only turns the compact-formatted like count into a String.
        tvLikeCount.setText(String.format("%s", NumberFormatUtils.formatCompactCount(post.getLikeCount())));

        // Description priority: a shared post (user source present) shows the localized whose-post
        // line with the source's name in bold; otherwise the post text is shown with tag handling;
        // otherwise the view is hidden.
        if (post.getUserSource() != null) {
            String userSrc = post.getUserSource().getDisplayName();
            String whosePost = StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST").replace("{0}", userSrc);
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder(StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST")
                            .replace("{0}", userSrc));
            // The bold span covers the first occurrence of the name in the filled text. For
            // example, if the text became "by Ann", startIndex is 3 and endIndex 6. whosePost and
            // the builder hold the same string, so these indices are valid for the builder.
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
     * Picks the heart from the like cache and writes the result back with post.setLiked, so after
     * a bind the post's liked flag matches the icon. A signed-out session (empty user key) always
     * gets the grey heart and liked = false. getUserKey must not return null.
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
     * Each listener captures the post and arguments passed here, so this must be called again
     * whenever the holder shows a different post, or taps will act on the old one.
     */
    public void bindActions(final StorefrontActivity swipeActivity, final NewsFeedListener listener,
                            final Post post, final AnalysableRecyclerView.Adapter adapter,
                            final PostCache.FeedType feedType, final String batchName, final BaseFragment fragment) {

        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // With a null listener the tap does nothing, not even the tap tracking.
                if (listener != null) {
                    PostActions.trackPostTap(fragment != null ? fragment.getViewKey() : "", post);
                    listener.onPostRemoved(post);
                }
            }
        });

        bindProfileClick(post, fragment);

        // Unlike the card tap, the like tap is not wrapped in DebouncedClickListener.
        lnLike.setOnClickListener(v -> onLikeClicked(feedType, batchName, swipeActivity, post, adapter, v));
    }

    /**
     * Passes the like icon view, the post and the adapter to PostActions.toggleLike, with null as
     * the last argument.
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
     * One shared listener on both the avatar and the name opens the author profile. When this runs
     * after bindPosterInfo, it replaces the merchant name listener set there.
     */
    private void bindProfileClick(Post post, BaseFragment fragment) {
        View.OnClickListener listener = v -> trackPostClick(post, fragment, v);
        imgPosterAvatar.setOnClickListener(listener);
        tvUserName.setOnClickListener(listener);
    }



    /**
     * Only delegates to PostActions.openAuthorProfile. Being static, it keeps no reference to the
     * holder.
     */
    static final void trackPostClick(Post post, BaseFragment fragment, View v) {
        PostActions.openAuthorProfile(post, fragment);
    }

    /**
     * Removes only the card and like listeners. The avatar and name listeners stay until the next
     * bindActions or bindPosterInfo replaces them.
     */
    public void clearActions() {
        itemView.setOnClickListener(null);
        lnLike.setOnClickListener(null);
    }
}
