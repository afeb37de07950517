/*
 * Binds a FeedPostItem's Post into a feed card: the rounded main image, a multi-image badge, the
 * poster's avatar and name, the like icon and count, and the description text. onBind passes
 * FeedPostItem cells to bindPost(FeedPostItem), which fills the views through bindPost(Post) and
 * then tags them with the component's vid for tracking. bindPost(Post) also rewires the clicks on
 * every bind, because the holder is reused for other posts. The card click opens the post URL, and
 * the avatar and name share a FeedPostStaticClickListener. The like icon gets a
 * FeedPostClickListener built from this cell and the post. onLikeClick asks for login unless the
 * user status is VALID_USER, and on a successful toggle refreshLike redraws the icon and count
 * from PostCache.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.channel.data.FeedPostItem;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.RoundedCornersTransformation;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.UUID;

public class ChannelFeedPostCell extends ChannelCell {

    /**
     * Built once in initViews with a 4dp radius and reused for every post image this holder binds.
     */
    private RoundedCornersTransformation roundedTransform;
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

    public ChannelFeedPostCell(Context context, @LayoutRes int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        initViews();
    }

    private void initViews() {
        // Must run before any @BindView field is touched; ButterKnife fills them through
        // ChannelFeedPostCell_ViewBinding.
        ButterKnife.bind(this, this.itemView);
        roundedTransform = new RoundedCornersTransformation(DensityUtils.dipToPxRounded(4), 3);
    }

    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean isPreLoad) {
        // Other cell types are ignored. isPreLoad is not checked, so preload binds load images
        // too.
        if (cell instanceof FeedPostItem) {
            bindPost((FeedPostItem) cell, position);
        }
    }

    private void bindPost(FeedPostItem cell, int position) {
        bindPost(cell.getPost(), position);
        // The same vid is set on the card, name, like icon and avatar, so clicks on any of them
        // carry the same media URL.
        if (cell.getComponentData() != null) {
            UITrackHelper.setMediaUrl(this.itemView, cell.getComponentData().getVid());
            UITrackHelper.setMediaUrl(this.tvUserName, cell.getComponentData().getVid());
            UITrackHelper.setMediaUrl(this.ivPostLike, cell.getComponentData().getVid());
            UITrackHelper.setMediaUrl(this.imgPosterAvatar, cell.getComponentData().getVid());

        }
    }

    private void bindPoster(Post post) {
        User user = post.getUser();
        // The curator badge shows only when isCurator equals 1 and the post is not under merchant
        // identity. With a null user the badge keeps the visibility it had from an earlier bind.
        if (user != null) {
            if (user.getIsCurator() != null && user.getIsCurator().equals(1) && post.getIsMerchantIdentity() != 1) {
                imgIsCurator.setVisibility(View.VISIBLE);
            } else {
                imgIsCurator.setVisibility(View.GONE);
            }
        }

        String imgUrl = "";
        String displayName = "";

        // The merchant identity branch needs all three: a non-zero merchantId, the identity flag
        // equal to 1, and a merchant object.
        if (post.getMerchantId() != 0 && post.getIsMerchantIdentity() == 1 && post.getMerchant() != null) {
            tvUserName.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    PostActions.openMerchant(null, post.getMerchantId());
                }
            });
            // Falls back to the invariant merchant name when the localized name is null or empty.
            displayName = TextUtils.isEmpty(post.getMerchant().getMerchantName()) ? post.getMerchant().getMerchantNameInvariant() : post.getMerchant().getMerchantName();
            String merchantImage = post.getMerchant().getSmallLogoImage();
            imgUrl = ImageUrlUtil.buildResizedImageUrl(merchantImage, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon, imgPosterAvatar);
        } else if (user != null) {
            String imageUrl = "";
            // When the signed-in viewer is the poster, the avatar comes from the session user
            // rather than from the post's copy of the user.
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && UserSession.getInstance().getUser() != null && UserSession.getInstance().getUserKey().equals(user.getUserKey())) {
                imageUrl = UserSession.getInstance().getUser().getProfileImage();
            } else {
                imageUrl = user.getProfileImage();
            }
            imgUrl = ImageUrlUtil.buildResizedImageUrl(imageUrl, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.User);
            displayName = user.getDisplayName();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon, imgPosterAvatar);
        }
        // If neither branch applied, the avatar is not reloaded and the name is set to the empty
        // string.
        tvUserName.setText(displayName);
    }

    public void bindPost(Post post, int position) {
        if (post == null) {
            return;
        }

        // Uses postImage when it is non-empty, otherwise the first entry of images when that is
        // non-empty. If neither exists, the URL stays empty and the loader is given the
        // placeholder.
        String imgUrl = "";
        if (post.getPostImage() != null && !post.getPostImage().isEmpty()) {
            imgUrl = post.getPostImage();
            imgUrl = ImageUrlUtil.buildResizedImageUrl(imgUrl, ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Post);

        } else if (post.getImages() != null && !post.getImages().isEmpty() && post.getImages().get(0).getImage() != null && !post.getImages().get(0).getImage().isEmpty()) {
            imgUrl = post.getImages().get(0).getImage();
            imgUrl = ImageUrlUtil.buildResizedImageUrl(imgUrl, ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Post);
        }
        ImageLoader.getInstance().loadBitmapWithTransformContext(getItemContext(), imgUrl, R.drawable.img_post_placeholder, roundedTransform, imgPost);

        // The badge marks multi-image posts: three images show it, while one image or a null list
        // hides it.
        if (post.getImages() != null && post.getImages().size() > 1) {
            multiIcon.setVisibility(View.VISIBLE);
        } else {
            multiIcon.setVisibility(View.GONE);
        }

        //DATA
        bindPoster(post);
        // updateLikeState also writes the liked flag back onto the post, so later clicks see the
        // current state.
        updateLikeState(post);
        tvLikeCount.setText(String.format("%s", NumberFormatUtils.formatCompactCount(post.getLikeCount())));

        // A shared post replaces its own text with the localized template, with {0} swapped for
        // the source user's name, and makes that name bold.
        if (post.getUserSource() != null) {

            String whosePostText = StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST").replace("{0}", post.getUserSource().getDisplayName());
            SpannableStringBuilder spannable = new SpannableStringBuilder(StringUtils2.getLocalizedString("LB_CA_POST_SHARE_WHOSE_POST").replace("{0}", post.getUserSource().getDisplayName()));
            // indexOf finds the first match, so the span covers the name's first occurrence. For
            // example, a name of length 5 found at index 12 is bolded over 12 to 17.
            int userStart = whosePostText.indexOf(post.getUserSource().getDisplayName());
            int userEnd = userStart + post.getUserSource().getDisplayName().length();
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), userStart, userEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            tvContentDescription.setText(spannable);
            tvContentDescription.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(post.getPostText())) {
            tvContentDescription.setVisibility(View.GONE);
        } else {
            // Tags in the post text are routed through deepLinkListener.
            TagManager.setTagText(tvContentDescription, post.getPostText(), false, deepLinkListener);
            tvContentDescription.setVisibility(View.VISIBLE);
        }

        // The closure captures this bind's post. Each click also sends a new random UUID as the
        // search criteria key, plus the referrer key, which is empty when the post has no user.
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ARG_POST_ID", post.getPostId());
                bundle.putString("USER_KEY_REFERRER", (post.getUser() != null) ? post.getUser().getUserKey() : "");
                bundle.putSerializable("ARG_POST_MANAGER_MODE", PostCache.FeedType.USER);
                bundle.putString("ARG_POST_MANAGER_KEY", "NewsFeed");
                bundle.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());
                // The post id is appended to the path, so post 42 opens ".../f/42".
                UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/f/" + post.getPostId(), bundle);
            }
        });

        bindPosterClicks(post);

        ivPostLike.setOnClickListener(new FeedPostClickListener(this, post));

    }

    /**
     * A user without VALID_USER status is sent to login and nothing is toggled. Both callbacks set
     * the like icon clickable again, so either outcome leaves it tappable.
     */
    final void onLikeClick(Post post, View view) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginManager.getInstance().launchLogin(new LoginAction(getItemContext()));
            return;
        }

        PostActions.toggleLike(PostCache.FeedType.USER, "NewsFeed", null, ivPostLike, post, null, new PostCache.FetchCallback() {
            @Override
            public void onSuccess() {
                refreshLike(post);
                ivPostLike.setClickable(true);
            }

            @Override
            public void onFailure() {
                ivPostLike.setClickable(true);
            }
        });
    }

    private void updateLikeState(Post post) {
        if (post == null) {
            return;
        }

        boolean isPostLiked = false;
        // Shows red only when the user is logged in and PostCache reports a like; every other
        // case, including a logged-out viewer, gets grey.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && PostCache.getInstance().isPostLikedByUser(post)) {
            ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
            isPostLiked = true;
        } else {
            ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_grey));
        }

        post.setLiked(isPostLiked);
    }

    /**
     * Unlike updateLikeState, this checks for a non-empty session user key instead of the login
     * status.
     */
    private void refreshLike(Post post) {
        if (post == null) {
            return;
        }

        boolean isPostLiked = false;
        if (UserSession.getInstance().getUserKey() != null && !UserSession.getInstance().getUserKey().isEmpty()) {
            boolean postLiked = PostCache.getInstance().isPostLikedByUser(post);

            if (postLiked) {
                // A liked post never shows zero likes: a count of 0 becomes 1, and any count of 1
                // or more is left alone.
                if (post.getLikeCount() == 0) {
                    post.incrementLikeCount();
                }
                ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
                isPostLiked = true;
            } else {
                ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_grey));
            }
        } else {
            ivPostLike.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_grey));
        }
        post.setLiked(isPostLiked);
        // Writes the raw number with String.valueOf, not the compact format that bindPost uses.
        tvLikeCount.setText(String.valueOf(post.getLikeCount()));
    }

    private void bindPosterClicks(Post post) {
        // A single listener instance serves both the avatar and the name.
        FeedPostStaticClickListener listener = new FeedPostStaticClickListener(post);
        imgPosterAvatar.setOnClickListener(listener);
        tvUserName.setOnClickListener(listener);
    }

    /**
     * Opens the author's profile through PostActions.openAuthorProfile; the view argument is not
     * passed on.
     */
    final static void openPostDetail(Post post, View view) {
        PostActions.openAuthorProfile(post, null);
    }

    /**
     * Instance initializers run right after the super constructor, so this listener exists before
     * any bindPost call made from this class. Each tag key is wrapped in a DeepLink and routed
     * with a null second argument.
     */
    private TagManager.OnTagClickListener deepLinkListener = new TagManager.OnTagClickListener() {
        @Override
        public void onTagClick(String key) {
            DeepLinkRouter.getInstance().route(new DeepLink(key), null);
        }
    };
}
