/*
 * Static helpers for social-feed posts. They route taps on a post to merchant, brand, user,
 * product, comment and post-detail screens through the URL router, and start the report, share and
 * login screens. They also toggle likes through the post cache and build analytics tracks for
 * impressions, taps and likes. trackPostImpression stores the recorded impression key on the post,
 * and trackPostTap and the like track read it later, so an impression should be tracked first to
 * link those actions to it. openSharing puts the post in the post cache as the current post, and
 * sharePost shares and then clears that same post, so sharePost depends on openSharing having run
 * first.
 */
package com.mm.main.app.backpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.curator.CuratorFragment;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedFragment;
import com.mm.main.app.activity.storefront.newsfeed.PostReportActivity;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.MerchantLandingFragment;
import com.mm.main.app.fragment.MerchantProfileFragment;
import com.mm.main.app.fragment.ProductDetailsPageFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

public class PostActions {

    /**
     * Opens the merchant landing route for the given id, passing the id and a discover page type
     * of 0 as router arguments.
     */
    public static void openMerchant(BaseFragment mContext, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("ID_KEY", id);
        bundle.putInt("DISCOVER_PAGE_TYPE", 0);
        MerchantLandingFragment merchantLandingFragment = new MerchantLandingFragment();
        merchantLandingFragment.setArguments(bundle);
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + id, bundle);
    }

    public static void openBrand(BaseFragment mContext, int brandID) {
        String url = "https://m.shop.example/#/brand/" + brandID;
        UrlRouter.getInstance().openUrl(url);
    }

    public static void openUserProfile(BaseFragment mContext, String userKey) {
        String url = "https://m.shop.example/u/" + userKey;
        UrlRouter.getInstance().openUrl(url);
    }

    /**
     * Nothing opens when post is null, because the referrer user key given to the product page is
     * read from the post; sku must be non-null. The route uses the SKU id, while the bundle
     * carries the style code and merchant id.
     */
    public static void openProduct(BaseFragment mContext, Sku sku, @Nullable Post post) {
        if (post == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("STYLE_CODE_DATA", sku.getStyleCode());
        bundle.putString("USER_KEY_REFERRER", post.getUserKeyReferrer());
        bundle.putInt("MERCHANT_ID", sku.getMerchantId());
        bundle.putInt("EXTRA_COLOR_MAPPER", 0);
        // A fresh random UUID goes under the search criteria key on every call, so two opens of
        // the same product never share that value.
        bundle.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/product/" + sku.getSkuId(), bundle);
    }

    /**
     * Builds the comment screen arguments from the post: its id, plus the author key and author
     * type from getAuthorUserKey and getPostAuthorType. The caller's user key and feed type go in
     * as the manager key and manager mode. A null post opens nothing.
     */
    public static void openPostComments(
            PostCache.FeedType feedType,
            String userKey,
            BaseFragment mContext,
            Post post) {

        if (post == null) return;

        Bundle bundle = new Bundle();
        bundle.putInt("ARG_POST_ID", post.getPostId());
        bundle.putString("ARG_POST_AUTHOR_USER_KEY", getAuthorUserKey(post));
        bundle.putString("ARG_POST_MANAGER_USER_KEY", userKey);
        bundle.putSerializable("ARG_POST_MANAGER_MODE", feedType);
        bundle.putSerializable("ARG_POST_AUTHOR_TYPE", getPostAuthorType(post));
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/post/comment/" + post.getPostId(), bundle);
    }

    /**
     * Works like openPostComments but for the post detail route. Here the author's key goes in as
     * the referrer, and a new random UUID is added under the search criteria key.
     */
    public static void openPost(PostCache.FeedType feedType, String userKey, BaseFragment mContext, Post post) {
        if (post == null) return;

        Bundle bundle = new Bundle();
        bundle.putInt("ARG_POST_ID", post.getPostId());
        bundle.putString("USER_KEY_REFERRER", getAuthorUserKey(post));
        bundle.putSerializable("ARG_POST_MANAGER_MODE", feedType);
        bundle.putString("ARG_POST_MANAGER_KEY", userKey);
        bundle.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/f/" + post.getPostId(), bundle);
    }

    /**
     * Starts the report screen for a result with request code 124, so the result comes back to the
     * calling activity's onActivityResult. The post travels as an intent extra.
     */
    public static void reportPost(Activity mContext, Post post) {
        if (mContext == null) return;
        Intent intent = new Intent(mContext, PostReportActivity.class);
        intent.putExtra("POST_REPORT", post);
        mContext.startActivityForResult(intent, 124);
    }

    /**
     * Prefers the source user over the posting user and returns that user's key; a null post gives
     * an empty string. At least one of the two users must be set, because the chosen user is
     * dereferenced without a check.
     */
    public static String getAuthorUserKey(Post post) {
        if (post == null) return "";
        User user = (post.getUserSource() != null) ? post.getUserSource() : post.getUser();
        return user.getUserKey();
    }

    /**
     * Uses the source user if present, else the posting user; with neither, or with a null post,
     * the result is None. A post whose merchant has a non-zero id counts as MerchantUser whatever
     * the user is. Next, a user whose curator flag equals 1 is Curator, and anyone else is User.
     * For example, a post with merchant id 12 written by a curator yields MerchantUser.
     */
    public static AuthorType getPostAuthorType(Post post) {
        AuthorType authorType = AuthorType.None;
        if (post == null) {
            return authorType;
        } else {
            User user = ((post.getUserSource() != null) ? post.getUserSource() : post.getUser());
            if (user != null) {
                if (post.getMerchant() != null && post.getMerchant().getMerchantId() != 0) {
                    authorType = AuthorType.MerchantUser;
                } else if (user.getIsCurator() != null && user.getIsCurator().equals(1)) {
                    authorType = AuthorType.Curator;
                } else {
                    authorType = AuthorType.User;
                }
            }
        }
        return authorType;
    }

    /**
     * Unlike getPostAuthorType, the merchant test here reads the user itself. The merchant flag
     * must be non-zero, and the user's merchant must exist with a non-zero id. A merchant flag of
     * 1 with no merchant object falls through to the curator test.
     */
    public static AuthorType getUserAuthorType(User user) {
        AuthorType authorType = AuthorType.None;
        if (user != null) {
            if (user.getIsMerchant() != 0 && user.getMerchant() != null && user.getMerchant().getMerchantId() != 0) {
                authorType = AuthorType.MerchantUser;

            } else if (user.getIsCurator() != null && user.getIsCurator().equals(1)) {
                authorType = AuthorType.Curator;
            } else {
                authorType = AuthorType.User;
            }
        }
        return authorType;
    }

    /**
     * A referrer exists only when the post has both a source user and a posting user; the posting
     * user is then the referrer. The curator test comes before the merchant test, so a posting
     * user who is both gets Curator here but MerchantUser from getImpressionReferrerType.
     */
    public static ReferrerType getPostReferrerType(Post post) {
        ReferrerType referrerType = ReferrerType.None;
        if (post == null) {
            return referrerType;
        } else {
            if (post.getUserSource() != null && post.getUser() != null) {
                if (post.getUser().isCurator()) {
                    referrerType = ReferrerType.Curator;
                } else if (post.getUser().getIsMerchant() == 1) {
                    referrerType = ReferrerType.MerchantUser;
                } else {
                    referrerType = ReferrerType.User;
                }
            }
        }
        return referrerType;
    }

    /**
     * Shares whatever post openSharing last stored as current in the post cache, under the
     * signed-in user's key. On success it clears the current post and shows an OK status alert
     * with the localized success message on the activity. On failure nothing happens, and the
     * current post stays set.
     */
    public static void sharePost(PostCache.FeedType feedType, final StorefrontActivity activity) {
        PostCache.getInstance().sharePost(
                UserSession.getInstance().getUserKey(),
                PostCache.getInstance().getCurrentPost(),
                new PostCache.FetchCallback() {
                    @Override
                    public void onSuccess() {
                        PostCache.getInstance().setCurrentPost(null);
                        StatusAlertUtil.showStatusAlertWithCallback(
                                activity,
                                StatusAlertUtil.AlertType.StatusAlertType_OK,
                                StringUtils2.getLocalizedString("MSG_CA_SHARE_POST_SUC"),
                                null);
                    }

                    @Override
                    public void onFailure() {
                        // no-op
                    }
                });
    }

    /**
     * Without an image view or a post nothing happens, and a user who is not a valid signed-in
     * user is sent to login instead of toggling. The liked flag before the call chooses between
     * likePost and unlikePost. The icon, the post's liked flag and the adapter change only in the
     * success callback, so a failed request leaves the UI as it was and only forwards onFailure to
     * the caller's callback.
     */
    public static void toggleLike(
            PostCache.FeedType feedType,
            String userKey,
            final Activity activity,
            final ImageView imageView,
            final Post post,
            @Nullable final AnalysableRecyclerView.Adapter adapter,
            @Nullable final PostCache.FetchCallback callback) {

        if (imageView == null || post == null)
            return;

        // if not logged in must require login
        final UserStatus status = LoginManager.getInstance().getUserStatus();

        if (status != UserStatus.VALID_USER) {
            // requireLogin attaches the post as login extra data and uses request code 856 for
            // both the bundle and the login action.
            requireLogin(856, post, activity);
            return;
        }

        // The like track is recorded only when an adapter supplies the view key. It is recorded
        // before the request, so buildLikeTrack sees the state before the toggle: a post not yet
        // liked records Like.
        if (adapter != null) {
            Track track = buildLikeTrack(post, adapter.getViewKey());
            AnalyticsManager.getInstance().record(track);
        }

        if (post.isLiked() == false) {
            PostCache.getInstance().likePost(
                    feedType,
                    userKey,
                    Integer.valueOf(post.getPostId()),
                    new PostCache.FetchCallback() {
                        @Override
                        public void onSuccess() {
                            // The red heart marks the liked state; the grey heart in the unlike
                            // branch marks the unliked state.
                            imageView.setImageDrawable(ContextCompat.getDrawable(MyApplication.appContext, R.drawable.ic_post_heart_red));
                            post.setLiked(true);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });

        } else {
            PostCache.getInstance().unlikePost(
                    feedType,
                    userKey,
                    Integer.valueOf(post.getPostId()),
                    new WeakReference<PostCache.FetchCallback>(new PostCache.FetchCallback() {
                        @Override
                        public void onSuccess() {
                            imageView.setImageDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.ic_post_heart_grey));
                            post.setLiked(false);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Only the unlike path refreshes the activity's options menu.
                            if (activity != null) {
                                activity.invalidateOptionsMenu();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }));
        }
    }

    /**
     * Launches the default login flow. The request code goes into the bundle and onto the login
     * action, and the post, when not null, is passed as extra data. A null activity skips login
     * entirely.
     */
    public static void requireLogin(
            int REQUEST_CODE,
            Post post,
            Activity mContext) {

        if (mContext == null) return;

        LoginAction action = new LoginAction(mContext);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOGIN_TYPE_KEY", LoginType.DEFAULT);
        bundle.putSerializable("LOGIN_REQUEST_CODE_KEY", REQUEST_CODE);
        if (post != null)
            bundle.putSerializable("LOGIN_EXTRA_DATA", post);
        action.setBundle(bundle);
        action.setRequestCode(REQUEST_CODE);
        LoginManager.getInstance().launchLogin(action);
    }

    // Share
    public static void openSharing(Activity mContext, String viewKey, Post post) {
        if (mContext == null) return;

        // The intent carries the share type, the source view key and the post itself.
        Intent intent = new Intent(mContext, SharingActivity.class);
        intent.putExtra("extraDataKey", ShareManager.ShareType.POST);
        intent.putExtra("EXTRA_SOURCE_VIEW_KEY", viewKey);
        intent.putExtra("extraData", post);

        // The post is stored as the post cache's current post before the screen starts, and
        // sharePost later shares and clears that same post. The sharing screen starts with request
        // code 123.
        PostCache.getInstance().setCurrentPost(post);
        mContext.startActivityForResult(intent, 123);
    }

    // Analytics

    public static void trackPostImpression(Post post, int index, String viewKey, BaseFragment context) {
        // An impression is tracked only with a view key; an empty or null key returns at once.
        // Without a post, the track is still built with empty refs and None types, but it is never
        // recorded.
        if (TextUtils.isEmpty(viewKey)) return;

        String impressionRef = "";
        String impressionDisplayName = "";
        String merchantCode = "";
        String authorRef = "";
        AuthorType authorType = AuthorType.None;
        String referrerRef = "";
        ReferrerType referrerType = ReferrerType.None;
        String indexStr = "";

        if(post != null){
            impressionRef = String.format(Locale.US, "%d", post.getPostId());

            if (post.getPostText() != null) {
                // Texts longer than 51 characters are cut to their first 50. For example, a
                // 60-character text gives 50 characters, while a text of exactly 51 stays whole.
                impressionDisplayName = (post.getPostText().length() > 51) ? post.getPostText().substring(0, 50) : post.getPostText();
            }

            // The position index is one-based: index 0 is recorded as "1".
            indexStr = String.valueOf((index + 1));

            // With a source user, the source is the author and the posting user, if any, is the
            // referrer; the merchant code comes from the author's merchant. Without a source user,
            // the posting user is the author and no referrer is set.
            if (post.getUserSource() != null) {
                authorRef = post.getUserSource().getUserKey();
                if (post.getUser() != null) {
                    referrerRef = post.getUser().getUserKey();
                }
                if (post.getUserSource().getMerchant() != null) {
                    merchantCode = post.getUserSource().getMerchant().getMerchantCode();
                }
            }else if (post.getUser() != null) {
                authorRef = post.getUser().getUserKey();

                if (post.getUser().getMerchant() != null) {
                    merchantCode = post.getUser().getMerchant().getMerchantCode();
                }
            }

            // Both impression type helpers expect a non-null post, which this branch ensures.
            authorType = getImpressionAuthorType(post);

            referrerType = getImpressionReferrerType(post);
        }

        final Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType("Post")
                .setPositionLocation(getPositionLocation(context))
                .setImpressionRef(impressionRef)
                .setImpressionVariantRef("")
                .setImpressionDisplayName(impressionDisplayName)
                .setPositionComponent("PostListing")
                .setPositionIndex(indexStr)
                .setMerchantCode(merchantCode)
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorRef(authorRef)
                .setAuthorType(authorType.toString())
                .setReferrerRef(referrerRef)
                .setReferrerType(referrerType.toString());

        if(post != null){
            // The key returned by the analytics manager is stored on the post, so later tap and
            // like tracks for the same post can carry it.
            String impressionKey = AnalyticsManager.getInstance().record(track);
            post.setImpressionKey(impressionKey);
        }
    }

    /**
     * The author is the source user if present, else the posting user. A merchant flag of exactly
     * 1 wins over the curator flag. Requires a non-null post, and returns None when the post has
     * neither user.
     */
    public static AuthorType getImpressionAuthorType(Post post) {
        AuthorType authorType = AuthorType.None;
        if (post.getUserSource() != null) {
            if (post.getUserSource().getIsMerchant() == 1) {
                authorType = AuthorType.MerchantUser;
            } else if (post.getUserSource().isCurator()) {
                authorType = AuthorType.Curator;
            } else {
                authorType = AuthorType.User;
            }
        } else if (post.getUser() != null) {
            if (post.getUser().getIsMerchant() == 1) {
                authorType = AuthorType.MerchantUser;
            } else if (post.getUser().isCurator()) {
                authorType = AuthorType.Curator;
            } else {
                authorType = AuthorType.User;
            }
        }
        return authorType;
    }

    /**
     * Uses the same two-user rule as getPostReferrerType, but the merchant test comes first, so a
     * referrer who is both merchant and curator gets MerchantUser. Requires a non-null post.
     */
    public static ReferrerType getImpressionReferrerType(Post post) {
        ReferrerType referrerType = ReferrerType.None;
        if (post.getUserSource() != null && post.getUser() != null) {
            if (post.getUser().getIsMerchant() == 1) {
                referrerType = ReferrerType.MerchantUser;
            } else if (post.getUser().isCurator()) {
                referrerType = ReferrerType.Curator;
            } else {
                referrerType = ReferrerType.User;
            }
        }
        return referrerType;
    }

    /**
     * Maps the hosting fragment's class to an analytics location label. Types are checked in the
     * order shown, so the first matching type wins; any other fragment, or null, gives an empty
     * label. A user profile fragment gets the curator label or the plain user label, depending on
     * the shown user's curator flag.
     */
    private static String getPositionLocation(BaseFragment context) {
        String location = "";
        if (context == null) return location;

        if (context instanceof NewsFeedFragment) {
            location = "Newsfeed-Home-User";
        } else if (context instanceof CuratorFragment) {
            location = "Newsfeed-Curator-User";
        }else if (context instanceof MerchantProfileFragment) {
            location = "MPP";
        }else if (context instanceof ProductDetailsPageFragment) {
            location = "PDP";
        }else if (context instanceof UserProfileFragment) {
            if (((UserProfileFragment) context).user.isCurator()) {
                location = "CPP";
            } else {
                location = "UPP";
            }
        }
        return location;
    }

    /**
     * Records a tap from the post to its detail view, carrying the impression key that
     * trackPostImpression stored on the post; a null post records nothing.
     */
    public static void trackPostTap(String viewKey, Post post){
        if(post == null) return;
        final Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(post.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("Post")
                .setSourceRef(String.valueOf(post.getPostId()))
                .setTargetType(ActionElement.VIEW )
                .setTargetRef("Post-Detail");

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Posts under a merchant identity (a non-zero merchant id and an identity flag equal to 1)
     * open the merchant route. Other posts open the posting user's profile, and a post with
     * neither opens nothing. Both branches route the same way. The first also returns early when
     * the hosting user profile fragment already shows the posting user. The second runs when
     * context is null, and it also returns if post is null.
     */
    public static void openAuthorProfile(Post post, BaseFragment context){
        if(context != null && post != null){
            if (context instanceof UserProfileFragment) {
                // the author's profile is already the one shown
                if(post.getUser() != null && post.getUser().getUserKey().equals(((UserProfileFragment) context).getUserKey())){
                    return;
                }
            }
            if(post.getMerchantId() != 0  && post.getIsMerchantIdentity().equals(1)) {
                Bundle bundle = new Bundle();
                bundle.putInt("DISCOVER_PAGE_TYPE", 0);
                UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + post.getMerchantId(), bundle);
            }else if (post.getUser() != null) {
                UrlRouter.getInstance().openUrl("https://m.shop.example/u/" + post.getUser().getUserKey());
            }
        }else{
            if (post == null) return;
            if(post.getMerchantId() != 0  && post.getIsMerchantIdentity().equals(1)) {
                Bundle bundle = new Bundle();
                bundle.putInt("DISCOVER_PAGE_TYPE", 0);
                UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/merchant/" + post.getMerchantId(), bundle);
            }else if (post.getUser() != null) {
                UrlRouter.getInstance().openUrl("https://m.shop.example/u/" + post.getUser().getUserKey());
            }
        }
    }

    /**
     * Builds the like button's tap track without recording it. The target is the post id, the
     * source ref is Like for an unliked post and Unlike for a liked one, and a missing impression
     * key becomes an empty string. A null post leaves all three refs empty.
     */
    private static Track buildLikeTrack(Post post, String viewKey) {
        final String targetRef = (post != null) ? String.valueOf(post.getPostId()) : "";

        String sourceRef = "";
        String impressionKey = "";
        if (post != null) {
            sourceRef = (!post.isLiked()) ? "Like" : "Unlike";
            if (post.getImpressionKey() != null) {
                impressionKey = post.getImpressionKey();
            }
        }

        final Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(sourceRef)
                .setTargetType("Post")
                .setTargetRef(targetRef);

        return track;
    }

}
