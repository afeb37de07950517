/*
 * Drives a profile screen: a collapsing header with avatar, cover, counts and relationship buttons
 * sits above a two-column staggered grid of the user's approved posts and profile banners.
 * onCreateView decides which user to show from the arguments or the session and starts the user
 * fetch, and onViewCreated builds the list. onResume reloads the feed through the shared PostCache
 * and attaches the click listeners, and onPause removes the same listeners. Replies from the user,
 * relationship, follow, friend and upload APIs write into the shared user, followStatus and
 * friendStatus fields and then repaint the header. Photo changes pass from picker or camera to a
 * crop screen and then an upload, each step keyed by its own request code in onActivityResult.
 * Analytics tracks tie to the view key returned when the view track is recorded.
 */
package com.mm.main.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.base.FollowHost;
import com.mm.main.app.activity.storefront.base.RefreshableFragment;
import com.mm.main.app.activity.storefront.follower.FollowerActivity;
import com.mm.main.app.activity.storefront.friend.FriendListActivity;
import com.mm.main.app.activity.storefront.friend.UserQrCodeActivity;
import com.mm.main.app.activity.storefront.im.ConvStarter;
import com.mm.main.app.activity.storefront.im.types.ListType;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.activity.storefront.outfit.ImageCropActivity;
import com.mm.main.app.activity.storefront.profile.ProfileDescriptionActivity;
import com.mm.main.app.activity.storefront.profile.ProfilePhotoViewerActivity;
import com.mm.main.app.adapter.strorefront.profile.SelfProfileRvAdapterVerbose;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.SelfProfileHeaderViewHolder;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.AppBarExpandListener;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.decoration.PhotoGridDecoration;
import com.mm.main.app.layout.StaggeredGridLayoutManagerWithFastScroll;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoyaltyStatusManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.VipManager;
import com.mm.main.app.manager.ZoneManager;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.LoyaltyStatus;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.SaveAliasRequest;
import com.mm.main.app.schema.response.DeleteCoverResponse;
import com.mm.main.app.schema.response.DeleteImageResponse;
import com.mm.main.app.schema.response.RelationshipResponse;
import com.mm.main.app.schema.response.SaveAliasResponse;
import com.mm.main.app.schema.response.UploadPhotoResponse;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.BlurringView;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.EndlessScrollListener;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.view.EditAliasView;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the callback target for many collaborators at once: the post cache reports fetch
 * results and pages here, the banner cache delivers banners, the adapter's header and feed items
 * call the listener methods, and ConvStarter hands back conversations. The post cache callbacks
 * are passed wrapped in WeakReference, so the cache cannot keep the fragment alive through them.
 */
public class UserSelfProfileFragment extends BaseFragment implements RefreshableFragment, FollowHost, ConvStarter.ConvCallback, DeepLinkListener, NewsFeedListener, SelfProfileHeaderViewHolder.SelfProfileActionListener, PostCache.PageListener, PostCache.FetchCallback, BannerCache.BannerCallback, Availability {
    /**
     * Answers the Availability query by asking PostCache.shouldStopPaging with the current page
     * and offset, the values onPageLoaded last stored, and returns that result unchanged.
     */
    @Override
    public boolean isAvailable() {
        return PostCache.getInstance().shouldStopPaging(getPage(), getPageOffset());
    }

    /**
     * Current page of the user feed: loadProfile resets it to 1, the endless scroll listener sets
     * it before a page fetch, and onPageLoaded overwrites it with what the cache reports.
     */
    public int getPage() {
        return page;
    }

    /**
     * Offset reported by the post cache with the last loaded page; loadProfile resets it to 0.
     */
    public int getPageOffset() {
        return pageOffset;
    }

    /**
     * Marks a page fetch as in flight: true before refreshFeed or fetchPostPage, false again in
     * onPageLoaded or onError.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Records the pull-to-refresh gesture with this profile's key as both source and target. It
     * attaches the impression key saved by trackImpression, which stays empty until the first user
     * load has finished.
     */
    public void trackRefresh() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.REFRESH)
                .setSourceType(ActionElement.VIEW)
                .setSourceRef(userKey)
                .setTargetType(ActionElement.VIEW)
                .setTargetRef(userKey);
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Hands the post to PostActions.openPost with the USER feed and this profile's key, the same
     * call onPostClick makes, but refreshable is left as it is.
     */
    @Override
    public void onPostRemoved(Post post) {
        PostActions.openPost(PostCache.FeedType.USER, userKey, this, post);
    }


    /**
     * Whether the signed-in user follows the shown user; fetchRelationship, the follow and
     * unfollow replies and onFollowChanged set it, and updateFollowButton and the follower count
     * adjustments read it.
     */
    public enum FollowStatus {
        NOT_FOLLOW, IS_FOLLOWED
    }

    /**
     * Friendship state between the signed-in user and the shown user as derived in
     * fetchRelationship; onFriendButtonClick picks its action from it and updateFriendButton its
     * label.
     */
    private enum FriendStatus {
        NOT_FRIEND, PENDING_REQUEST, IS_FRIEND, REQUEST_RECEIVED,
    }

    /**
     * Stores the key under PUBLIC_USER_KEY; onCreateView and onResume both read that argument, and
     * a null or empty key makes refreshOwnership fall back to the signed-in user's key.
     */
    public static UserSelfProfileFragment newInstance(String userKey) {

        Bundle args = new Bundle();
        args.putString("PUBLIC_USER_KEY", userKey);

        UserSelfProfileFragment fragment = new UserSelfProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Exposes the bound avatar view; the upload callback loads a new profile picture into what
     * this returns, and the field is null until ButterKnife has bound the view.
     */
    public CircleImageView getAvatarView() {
        return ivProfilePic;
    }

    /**
     * Collapse point of the app bar in pixels, converted once from 70 dp. Example: if the
     * conversion gives 210 px, an offset of -250 has absolute value 250, which is at least 210, so
     * the offset listener switches to the opaque toolbar; an offset of -100 switches it back.
     */
    private static final int headerThreshold = DensityUtils.dipToPxRounded(70);

    /**
     * Starts as an empty User so header code can read it before the first fetch; onUserLoaded
     * replaces it with each response body.
     */
    public User user = new User();
    /**
     * Set by refreshOwnership: true when the shown key differs from the signed-in user's key,
     * false when they match or when no key was given. Branches below read it that way round; for
     * example, updateHeaderState shows the follow and friend buttons only when it is true.
     */
    public Boolean isOwnProfile = false;

    private PhotoGridDecoration itemDecoration;

    @BindView(R.id.lnFollower)
    LinearLayout lnFollower;
    @BindView(R.id.postRv)
    RecyclerView postRv;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rl_followingUser)
    RelativeLayout rlFollowingUser;

    private FollowStatus followStatus = FollowStatus.NOT_FOLLOW;
    boolean loading = false; // list touches are blocked while a refresh is running

    @BindView(R.id.tv_follower)
    TextView tvFollower;

    @BindView(R.id.tv_productWishlist)
    TextView tvProductWishlist;

    @BindView(R.id.tv_productWishlistLabel)
    TextView tvProductWishlistLabel;

    @BindView(R.id.rl_friends)
    RelativeLayout rlFriends;

    @BindView(R.id.relateAlias)
    RelativeLayout relateAlias;

    @BindView(R.id.tv_followingUser)
    TextView tvFollowingUser;

    @BindView(R.id.btn_follow)
    Button btnFollow;

    @BindView(R.id.btn_friend)
    Button btnFriend;

    @BindView(R.id.ll_profileData)
    View llProfileData;

    @BindView(R.id.tv_displayName)
    TextView tvDisplayName;

    @BindView(R.id.tvSubName)
    TextView tvSubName;

    @BindView(R.id.ivCuratorDiamond)
    ImageView ivCuratorDiamond;

    @BindView(R.id.txv_vip_status)
    TextView txvVipStatus;

    @BindView(R.id.img_vip_level)
    ImageView imgVipLevel;

    @BindView(R.id.tv_toolbarTitle)
    TextView tvToolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.view_coverEdit)
    View vCoverEdit;

    @BindView(R.id.btn_avatarEdit)
    Button btnAvatarEdit;

    @BindView(R.id.iv_coverPic)
    ImageView ivCoverPic;

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.btn_shareBtn)
    ImageView btnShare;

    @BindView(R.id.btn_profileSettings)
    ImageView btnProfileSettings;

    @BindView(R.id.ivToolbarLogo)
    ImageView ivToolbarLogo;

    @BindView(R.id.rlProfileAvatar)
    View rlProfileAvatar;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.btn_actionMore)
    ImageButton btnActionMore;

    @BindView(R.id.btn_qrCode)
    ImageButton btnQRCode;

    @BindView(R.id.btn_clear)
    Button btnClear;

    @BindView(R.id.btn_editAlias)
    ImageButton btnEditAlias;

    @BindView(R.id.fabPost)
    FloatingActionButton fabPost;

    @BindView(R.id.btn_about)
    Button btnAbout;

    @BindView(R.id.iv_profilePic)
    CircleImageView ivProfilePic;

    @BindView(R.id.blurringView)
    BlurringView blurringView;

    @BindView(R.id.ll_vipStatus)
    LinearLayout llVipStatus;

    /**
     * Created once by initAdapterView and kept when the view is recreated; it holds the header
     * view holder and the post grid, so most UI updates here end in notifyDataSetChanged on it.
     */
    private SelfProfileRvAdapterVerbose adapter;
    /**
     * Builder of the last avatar or cover photo menu, kept so its dismiss listener can be cleared
     * in onPause and before a new menu replaces it.
     */
    private AlertDialog.Builder photoDialog;

    /**
     * refreshOwnership replaces an empty value with the session user's key, and refreshGuestKey
     * swaps a guest key for the signed-in key.
     */
    protected String userKey = "";

    /**
     * Gate for the reload in onResume. onPause, onPhotoOptionClick, onSkuClick and onPostClick
     * clear it, so returning from those screens keeps the list as it was unless
     * setRefreshEnabled(true) is called before the next resume.
     */
    private boolean refreshable = true;

    private FriendStatus friendStatus = FriendStatus.NOT_FRIEND;

    protected View rootView = null;

    /**
     * Per-instance key made of the class name and the creation time to the second; it is given to
     * the adapter and to the Glide scroll listener.
     */
    private final String viewKey5 = "UserSelfProfileFragment" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
    /**
     * Added to the list in onResume and removed in onPause, so each resume registers it once.
     */
    private final GlideScrollListener scrollTracker = new GlideScrollListener(viewKey5);

    public boolean isRefreshable() {
        return refreshable;
    }

    /**
     * Part of RefreshableFragment; the only effect is on whether the next onResume reloads the
     * feed.
     */
    @Override
    public void setRefreshEnabled(boolean refreshable) {
        this.refreshable = refreshable;
    }


    /**
     * Chooses the view type from ownership and the curator flag: isOwnProfile true gives User or
     * Curator, false gives MyProfile. onUserLoaded records this track, and the returned key
     * becomes the view key through onViewKeySet.
     */
    @Override
    public Track buildViewTrack() {
        String tagView;
        if (isOwnProfile) {
            if (!user.isCurator()) {
                tagView = "User";
            } else {
                tagView = "Curator";
            }
        } else {
            tagView = "MyProfile";
        }
        return new Track(AnalyticsApi.Type.View)
                .setViewType(tagView)
                .setViewRef(userKey)
                .setViewLocation(tagView)
                .setViewParameters("")
                .setViewDisplayName(user.getUserName())
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    /**
     * Routes a newly recorded view key through setViewKey2 so the adapter receives the same key as
     * the fragment.
     */
    @Override
    public void onViewKeySet(String viewKey2) {
        setViewKey2(viewKey2);
    }

    /**
     * Also pushes the key into the adapter, so it relies on the adapter created in onViewCreated.
     */
    @Override
    public void setViewKey2(String viewKey2) {
        super.setViewKey2(viewKey2);
        adapter.setViewKey(viewKey2);
    }

    /**
     * Uses the same type tag rule as buildViewTrack and stores the returned key in impressionKey
     * for trackRefresh. onUserLoaded calls it after the view key is set, so the impression carries
     * the new key.
     */
    private void trackImpression() {
        String tagImpression;
        if (isOwnProfile) {
            if (!user.isCurator()) {
                tagImpression = "User";
            } else {
                tagImpression = "Curator";
            }
        } else {
            tagImpression = "MyProfile";
        }
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey2())
                .setImpressionType(tagImpression)
                .setImpressionRef(userKey)
                .setImpressionVariantRef("")
                .setImpressionDisplayName(user.getUserName())
                .setPositionLocation(tagImpression)
                .setPositionComponent("HeroImage")
                .setPositionIndex("")
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        impressionKey = AnalyticsManager.getInstance().record(track);
    }

    /**
     * Logged from onCollectionClick when isOwnProfile is false; the source and target references
     * are fixed.
     */
    private void trackContactClick() {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("My-ContactList")
                .setTargetType("View")
                .setTargetRef("Contact-All");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * The source reference follows the curator flag: Curator-Wishlist for curators, User-Wishlist
     * otherwise.
     */
    private void trackCollectionClick() {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(user.isCurator() ? "Curator-Wishlist" : "User-Wishlist")
                .setTargetType("View")
                .setTargetRef("Collection");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Example: user present and isOwnProfile true gives Curator-MyFollow-User for a curator or
     * User-MyFollow-User otherwise; isOwnProfile false gives My-MyFollow-User; the empty string
     * appears only when user is null.
     */
    private void trackFollowListClick() {
        String sourceRef = user != null
                ? isOwnProfile ? user.isCurator() ? "Curator-MyFollow-User" : "User-MyFollow-User"
                : "My-MyFollow-User" : "";
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef("MyFollow-User");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Shared tap track for header buttons. The target type follows the curator flag and the target
     * reference is the shown user's key, so user must not be null when this runs.
     */
    private void trackActionButton(String sourceRef) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(sourceRef)
                .setTargetType(user.isCurator() ? "Curator" : "User")
                .setTargetRef(user.getUserKey());
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Goes through recordTrack from the base class rather than AnalyticsManager directly.
     */
    private void trackCouponClick() {
        recordTrack(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("My-MyCouponList")
                .setTargetType("View")
                .setTargetRef("MyCouponList"));
    }

    /**
     * Empty until trackImpression runs after the first user load.
     */
    private String impressionKey = "";

    /**
     * appBarCollapsed records the toolbar style the offset listener last applied, so it restyles
     * only when the threshold is crossed. topbarCollapsed mirrors it and is saved into the
     * arguments by saveScrollState, so a recreated view starts collapsed.
     */
    private boolean appBarCollapsed = false;
    private boolean topbarCollapsed = false;

    private int page = 1;
    private int pageOffset = 0;
    private boolean loadingMore = false;

    /**
     * Layout manager state captured in onPause, kept in the instance state bundle under
     * SCROLL_STATE, and applied 300 ms after onResume.
     */
    private Parcelable scrollState;

    /**
     * Reacts only to the User preference key: it copies the display name from the session user
     * into the shown user and repaints the adapter. Registered in onCreateView and unregistered in
     * onDestroyView.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (user != null && adapter != null && "User".equals(key)) {
                if (UserSession.getInstance().getUser() != null) {
                    user.setDisplayName(UserSession.getInstance().getUser().getDisplayName());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Click listeners are held in fields so that onResume attaches the same instances that onPause
     * later clears; each one only forwards to its handler method.
     */
    private View.OnClickListener avatarClickListener = view -> onProfilePicClick(view);
    private View.OnClickListener avatarEditListener = view -> onAddPhotoClick(view);

    private View.OnClickListener friendsListener = view -> onCollectionClick(view);

    private View.OnClickListener followingListener = view -> onMerchantListClick(view);

    private View.OnClickListener followerListener = view -> onFansClick(view);

    private View.OnClickListener friendButtonListener = view -> onFriendButtonClick(view);

    private View.OnClickListener settingsListener = view -> onSettingsClick(view);

    private View.OnClickListener backListener = view -> onBackClick(view);

    private View.OnClickListener moreListener = view -> onMoreClick(view);

    private View.OnClickListener editAliasListener = view -> onEditAliasClick(view);

    /**
     * Built by showAliasEditor. onResume binds the current value to the alias overlay, so it is
     * still null there until the editor has been opened once.
     */
    private android.widget.TextView.OnEditorActionListener aliasEditorListener;

    /**
     * Overlay holding the alias text field, created lazily by attachAliasView and added to the
     * window's root view rather than to this fragment's layout.
     */
    private EditAliasView aliasView;

    /**
     * Called by the overlay when it is dismissed, with the editing flag to apply.
     */
    private EditAliasView.DismissListener aliasCallback = aliasEditing -> setAliasEditing(aliasEditing);

    private View.OnClickListener coverClickListener = view -> onCoverClick(view);

    private View.OnClickListener followClickListener = view -> onFollowClick(view);

    private View.OnClickListener nameClickListener = view -> onFriendClick(view);

    /**
     * Built in initOffsetListener, added to the app bar in onResume and removed in onPause.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Set as the list's touch listener in onResume; it consumes touches while loading is true,
     * which loadProfile sets and stopRefreshing clears.
     */
    private TouchGuard touchGuard;

    private View.OnClickListener qrClickListener = view -> onQrClick(view);

    private View.OnClickListener fabClickListener = view -> onOutfitClick(view);

    private View.OnClickListener aboutClickListener = view -> onAboutClick(view);

    /**
     * Request code of the last camera request, handed to CameraUtil when the permission result
     * arrives so the photo flow continues with the same code.
     */
    private int pendingRequestCode;



    /**
     * Views are bound and reset before the arguments are read, because a TOPBAR_COLLAPSED flag
     * stored by saveScrollState collapses the app bar and restyles the toolbar at once. Ownership
     * is resolved before fetchUser, since it picks the API and whether the relationship is
     * fetched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_self_profile, container, false);
        this.setUnbinder(ButterKnife.bind(this, rootView));
        resetHeader();

        if (getArguments() != null) {
            userKey = getArguments().getString("PUBLIC_USER_KEY");
            // TOPBAR_COLLAPSED is present only after saveScrollState has run; a missing flag means
            // expanded.
            topbarCollapsed = getArguments().containsKey("TOPBAR_COLLAPSED") ? getArguments().getBoolean("TOPBAR_COLLAPSED") : false;
            if (topbarCollapsed) {
                appBarLayout.setExpanded(false, false);
                applyOpaqueToolbar();
                appBarCollapsed = true;
            }
        }

        refreshOwnership();

        fetchUser();
        handleCouponIntent();

        initOffsetListener();

        touchGuard = new TouchGuard(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        preferences.registerOnSharedPreferenceChangeListener(prefsListener);

        return rootView;
    }


    /**
     * Removes the overlay from the window root before optionally adding it back, so repeated calls
     * never add it twice; onResume passes true and onPause false. It returns without changes when
     * the activity, window, decor view or root view is missing or the root is not a ViewGroup.
     */
    private void attachAliasView(boolean attach) {
        if (aliasView == null) {
            aliasView = new EditAliasView(getContext());
        }
        if (getActivity() == null || getActivity().getWindow() == null
                || getActivity().getWindow().getDecorView() == null
                || getActivity().getWindow().getDecorView().getRootView() == null ||
                !(getActivity().getWindow().getDecorView().getRootView() instanceof ViewGroup)) {
            return;
        }

        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
        root.removeView(aliasView);
        if (attach) {
            root.addView(aliasView);
            aliasView.bringToFront();
        }
    }

    /**
     * Work happens only when the threshold is crossed; the two flags stop the toolbar from being
     * restyled on every offset change in between.
     */
    private void initOffsetListener() {
        offsetListener = (appBarLayout, verticalOffset) -> {
            int absOffset = Math.abs(verticalOffset);

            if (absOffset >= headerThreshold) {
                if (!appBarCollapsed) {
                    applyOpaqueToolbar();
                    appBarCollapsed = true;
                    topbarCollapsed = true;
                }

            } else {
                if (appBarCollapsed) {
                    applyTransparentToolbar();
                    appBarCollapsed = false;
                    topbarCollapsed = false;
                }
            }
        };
    }

    /**
     * Expanded style: transparent background, white icons and no title.
     */
    private void applyTransparentToolbar() {
        toolbar.setBackgroundResource(R.color.transparent);
        tvToolbarTitle.setVisibility(View.GONE);
        btnShare.setImageResource(R.drawable.share_white);
        btnProfileSettings.setImageResource(R.drawable.icon_setting_white);
        btnBack.setImageResource(R.drawable.back_arrow);
    }

    /**
     * Collapsed style: white background, dark icons, and the title shown and brought to the front.
     */
    private void applyOpaqueToolbar() {
        toolbar.setBackgroundResource(R.color.white);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        btnShare.setImageResource(R.drawable.share_black);
        btnProfileSettings.setImageResource(R.drawable.icon_user_center_setting);
        btnBack.setImageResource(R.drawable.icon_back_black);
        tvToolbarTitle.bringToFront();
    }

    /**
     * Builds the list before the refresh listener exists; that listener is attached only in
     * onResume.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();

        //refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        // A pull records the refresh, freezes the list layout and runs a full reload;
        // stopRefreshing unfreezes the layout when the feed answers.
        refreshListener = () -> {
            trackRefresh();
            postRv.setLayoutFrozen(true);
            Log.i("Profile Fragment Log: ", "onRefresh called from SwipeRefreshLayout");
            loadProfile(true);
        };
    }

    /**
     * Re-reads the key from the arguments, which refreshGuestKey may just have rewritten, and
     * re-derives ownership before repainting the header. The feed reload runs only when
     * refreshable is true. Each listener attached here is cleared again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isAdded()) {
            return;
        }

        attachAliasView(true);
        refreshGuestKey();
        if (getArguments() != null) {
            userKey = getArguments().getString("PUBLIC_USER_KEY");
        }
        refreshOwnership();
        updateHeaderState();
        if (getCompatActivity() != null) {
            getCompatActivity().invalidateOptionsMenu();
        }
        if (isRefreshable()) {
            loadProfile(false);
        }

        if (touchGuard != null)
            postRv.setOnTouchListener(touchGuard);
        restoreScrollPosition();
        postRv.addOnScrollListener(scrollTracker);

        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        ivProfilePic.setOnClickListener(avatarClickListener);
        btnAvatarEdit.setOnClickListener(avatarEditListener);
        rlFriends.setOnClickListener(friendsListener);
        rlFollowingUser.setOnClickListener(followingListener);
        lnFollower.setOnClickListener(followerListener);
        btnFriend.setOnClickListener(friendButtonListener);
        btnProfileSettings.setOnClickListener(settingsListener);
        llBack.setOnClickListener(backListener);
        btnActionMore.setOnClickListener(moreListener);
        btnEditAlias.setOnClickListener(editAliasListener);
        ivCoverPic.setOnClickListener(coverClickListener);
        btnFollow.setOnClickListener(followClickListener);
        tvDisplayName.setOnClickListener(nameClickListener);
        btnQRCode.setOnClickListener(qrClickListener);
        fabPost.setOnClickListener(fabClickListener);
        btnAbout.setOnClickListener(aboutClickListener);
        if (aliasView != null) {
            aliasView.bindListeners(aliasEditorListener, aliasCallback);
        }
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        attachLoadingView();
        if (adapter != null) {
            adapter.setLoadMoreEnabled(!isOwnProfile);
            adapter.refreshPosts();
        }

        updateFollowerCounts();
    }

    /**
     * Example: a profile opened with a GUEST- key before sign-in. Once the login status is
     * VALID_USER, the key becomes the session user's key and is written back into the arguments so
     * the read in onResume keeps it, and the user is fetched again.
     */
    private void refreshGuestKey() {
        if (!TextUtils.isEmpty(userKey) && userKey.startsWith("GUEST-") && LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            userKey = UserSession.getInstance().getUserKey();
            if (getArguments() != null) {
                getArguments().putString("PUBLIC_USER_KEY", userKey);
            }
            fetchUser();
        }
    }

    @Override
    public void onPause() {
        // Must come before the scroll tracker is removed and the adapter content is detached,
        // while the layout manager still holds the current position.
        saveScrollState();
        attachAliasView(false);
        mSwipeRefreshLayout.setOnRefreshListener(null);
        ivProfilePic.setOnClickListener(null);
        btnAvatarEdit.setOnClickListener(null);
        rlFriends.setOnClickListener(null);
        rlFollowingUser.setOnClickListener(null);
        lnFollower.setOnClickListener(null);
        btnFriend.setOnClickListener(null);
        btnProfileSettings.setOnClickListener(null);
        llBack.setOnClickListener(null);
        btnActionMore.setOnClickListener(null);
        btnEditAlias.setOnClickListener(null);
        ivCoverPic.setOnClickListener(null);
        btnFollow.setOnClickListener(null);
        tvDisplayName.setOnClickListener(null);
        btnQRCode.setOnClickListener(null);
        fabPost.setOnClickListener(null);
        btnAbout.setOnClickListener(null);
        if (photoDialog != null) {
            photoDialog.setOnDismissListener(null);
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }


        // Clearing refreshable means the next onResume skips the feed reload unless it is enabled
        // again first.
        setRefreshEnabled(false);

        ImageLoader.getInstance().trimMemory();
        rootView = null;

        if (postRv != null) {
            postRv.removeOnScrollListener(scrollTracker);
            postRv.setOnTouchListener(null);
            postRv.stopScroll();
            if (postRv.getAdapter() != null) {
                postRv.getAdapter().notifyDataSetChanged();
            }
            if (adapter != null) {
                adapter.getContent().detachFrom(postRv);
            }
        }

        super.onPause();
    }

    /**
     * Applies the saved state 300 ms after being posted, and only when a state exists and the list
     * still has a layout manager; a null scrollState leaves the position untouched.
     */
    private void restoreScrollPosition() {
        new Handler().postDelayed(() -> {
            if (scrollState != null && postRv != null && postRv.getLayoutManager() != null) {
                postRv.getLayoutManager().onRestoreInstanceState(scrollState);
            }

        }, 300);
    }

    /**
     * Creates the arguments bundle when none exists so TOPBAR_COLLAPSED can be stored for
     * onCreateView to read on recreation.
     */
    private void saveScrollState() {
        if (postRv != null && postRv.getLayoutManager() != null) {
            scrollState = postRv.getLayoutManager().onSaveInstanceState();
            if (getArguments() == null) {
                setArguments(new Bundle());
            }
            getArguments().putBoolean("TOPBAR_COLLAPSED", topbarCollapsed);
        }
    }

    /**
     * Picks up the state written by onSaveInstanceState; restoreScrollPosition applies it on the
     * next resume.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    /**
     * Nothing is written when no state has been captured yet.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }


    /**
     * Every result other than RESULT_OK is dropped before the switch, including cancelled picks
     * and crops. The photo codes pair as follows: 9882 profile camera, 9883 profile library, 9884
     * cover library, 9885 cover camera; crops come back under 9887 for the profile and 9886 for
     * the cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result of the collage editor started by onOutfitClick; the grid is refilled from the
            // cache's approved posts for this user.
            case 1000:
                StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("MSG_SUC_POST"), null);
                if (adapter != null) {
                    adapter.setPosts(PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, userKey));
                }
                break;
            case 2007:
                StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("MSG_SUC_CA_OMS_REVIEW"), null);
                break;
            // photo taken or picked for the profile or cover image
            case 9882:
            case 9883:
            case 9884:
            case 9885:
                handlePickResult(requestCode, resultCode, data, Activity.RESULT_OK);
                break;
            // cropped cover or profile image
            case 9886:
            case 9887:
                handleCropResult(requestCode, resultCode, data, Activity.RESULT_OK);
                break;
            // 9901 comes back from the friend and follower screens launched in isTabRoot; the
            // returned user key opens a new instance of this fragment with false as the second
            // argument, while 9900 passes true.
            case 9901:

                replaceInContainer(newInstance(
                        data.getStringExtra("PUBLIC_USER_KEY")
                ), false);
                break;
            case 9900:

                replaceInContainer(newInstance(
                        data.getStringExtra("PUBLIC_USER_KEY")
                ), true);
                break;
        }
    }

    /**
     * Returns true when it has handled the back step itself, either by closing the alias editor or
     * by reopening the last list type popped from ZoneManager, including unknown types. It returns
     * false only when no editor is open and the zone stack yields nothing, and onBackClick treats
     * that as leave to call the activity's back.
     */
    @Override
    public boolean isTabRoot() {
        if (aliasEditing) {
            setAliasEditing(false);
            return true;
        }
        ListType type = ZoneManager.getInstance().popItem();
        if (type != null) {
            switch (type) {
                case CURATOR_LIST:
                case USER_LIST:
                case MERCHANT_LIST:
                case WISH_LIST:
                case FRIEND_REQUEST_LIST:
                    openUserList(ZoneManager.getInstance().popString(), type);
                    return true;
                case FRIEND_LIST:
                    Intent friendIntent = new Intent(getCompatActivity(), FriendListActivity.class);
                    startActivityForResult(friendIntent, 9901);
                    return true;
                case FOLLOWER_LIST:
                    // Digits-only strings are treated as merchant ids: for example 123 opens
                    // followers with MERCHANT_ID 123, type 2 and the session key. Any other string
                    // is passed as a user key with type 1.
                    String userKeyOrMerchantId = ZoneManager.getInstance().popString();
                    Intent followerIntent = new Intent(getCompatActivity(), FollowerActivity.class);
                    if (ValidationUtil.isDigitsOnly(userKeyOrMerchantId)) {
                        followerIntent.putExtra("MERCHANT_ID", Integer.parseInt(userKeyOrMerchantId));
                        followerIntent.putExtra("USER_KEY", UserSession.getInstance().getUserKey());
                        followerIntent.putExtra("FOLLOWER_TYPE_KEY", 2);
                    } else {
                        followerIntent.putExtra("USER_KEY", userKeyOrMerchantId);
                        followerIntent.putExtra("FOLLOWER_TYPE_KEY", 1);
                    }
                    startActivityForResult(followerIntent, 9901);
                    return true;
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Opens the photo viewer only when a profile image path is set; a null or empty path does
     * nothing.
     */
    final void onProfilePicClick(View v) {
        if (!TextUtils.isEmpty(user.getProfileImage())) {
            openProfilePhoto(user.getProfileImage());
        }
    }

    /**
     * With an existing picture the menu has four entries, handled by onPhotoMenuClick; without one
     * it offers only take-photo and choose-library through showPhotoOptions, whose indexes map
     * differently. The old builder's dismiss listener is cleared before the builder is replaced.
     */
    final void onAddPhotoClick(View v) {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("MyHead")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("PhotoSelect"));

        fabPost.hide();
        if (photoDialog != null) {
            photoDialog.setOnDismissListener(null);
        }
        photoDialog = new AlertDialog.Builder(getCompatActivity(), R.style.AlertMenuTheme);
        if (!TextUtils.isEmpty(user.getProfileImage())) {
            CharSequence[] items = {
                    getString(R.string.LB_CA_VIEW_PROF_PIC),
                    getString(R.string.LB_CA_DEL_CURR_PROF_PIC),
                    getString(R.string.LB_CA_PROF_PIC_TAKE_PHOTO),
                    getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)};
            photoDialog.setItems(items, (dialog, which) -> onPhotoMenuClick(dialog, which));
        } else {
            showPhotoOptions(PhotoUtil.UploadType.PROFILE, photoDialog);
        }
        if (!isOwnProfile) {
            photoDialog.setOnDismissListener(dialogInterface -> {
                // the post button stays hidden after the menu closes
            });
        }
        photoDialog.show();
    }

    /**
     * Indexes follow the four-item list in onAddPhotoClick: view, delete, camera under 9882 and
     * library under 9883. The dialog is dismissed after every choice.
     */
    final void onPhotoMenuClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                openProfilePhoto(user.getProfileImage());
                break;
            case 1:
                deleteProfileImage();
                break;
            case 2:
                requestPhotoPermission(9882);
                break;
            case 3:
                pickImage(9883);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    /**
     * The same header area does two things: with isOwnProfile true it opens the shown user's
     * collection, but only while an activity is attached; with false it opens a route built from
     * this key with LIMIT_TAB set and logs a contact-list tap.
     */
    final void onCollectionClick(View v) {
        if (isOwnProfile) {
            if (getCompatActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("USER_KEY", userKey);
                UrlRouter.getInstance().openUrlWithArgs("https://shop.example/user/collection", bundle);
                trackCollectionClick();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("LIMIT_TAB", true);
            UrlRouter.getInstance().openUrlWithArgs("https://shop.example/fr/" + userKey, bundle);
            trackContactClick();
        }
    }

    /**
     * Opens the merchant-type following list for the shown user and logs the tap.
     */
    final void onMerchantListClick(View v) {
        openUserList(userKey, ListType.MERCHANT_LIST);
        trackFollowListClick();
    }

    /**
     * Opens the follower route with FOLLOWER_TYPE 1 for this key and logs FansCount.
     */
    final void onFansClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("FOLLOWER_TYPE", 1);
        bundle.putString("USER_KEY", userKey);
        UrlRouter.getInstance().openUrlWithArgs("https://shop.example/user/follower", bundle);
        trackActionButton("FansCount");
    }

    /**
     * Acts only when isOwnProfile is true, and a viewer who is not signed in is sent to login
     * instead. The request always goes from the session user to the shown key. A pending request
     * asks to cancel, a received one is accepted, a friend is asked to unfriend, and anything else
     * sends a request; each success re-fetches the relationship so the button follows the server
     * state.
     */
    final void onFriendButtonClick(View v) {
        if (isOwnProfile) {
            if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                promptLogin();
                return;
            }

            final FriendRequest request = new FriendRequest();
            request.setUserKey(UserSession.getInstance().getUserKey());
            request.setToUserKey(userKey);

            switch (friendStatus) {
                case PENDING_REQUEST:
                    ErrorDialogUtils.showTwoButtonDialog(getCompatActivity(),
                            "", getString(R.string.LB_CA_FRD_REQ_CANCEL_CONF),
                            getString(R.string.LB_OK),
                            getString(R.string.LB_CA_CANCEL),
                            (dialog, which) -> removeFriendAfterDismiss(request, dialog, which),
                            UserSelfProfileFragment::dismissCancelDialog);
                    break;
                case REQUEST_RECEIVED:
                    trackActionButton("AddFriend");
                    ServiceProvider.getInstance().getFriendApi().acceptFriendRequest(request).enqueue(new ApiCallback<Boolean>(MyApplication.appContext, true, true) {
                        @Override
                        public void onSuccess(Response<Boolean> result) {
                            fetchRelationship();
                        }
                    });
                    break;
                case IS_FRIEND:
                    // {0} is replaced with the display name padded by one space on each side.
                    String msg = getString(R.string.LB_CA_REMOVE_FRD_CONF).replace("{0}", " " + user.getDisplayName() + " ");
                    ErrorDialogUtils.showTwoButtonDialog(getCompatActivity(),
                            "",
                            msg,
                            getString(R.string.LB_OK),
                            getString(R.string.LB_CA_CANCEL),
                            (dialog, which) -> removeFriendConfirmed(request, dialog, which),
                            UserSelfProfileFragment::closeDialog);
                    break;
                default:
                    trackActionButton("AddFriend");
                    ServiceProvider.getInstance().getFriendApi().sendFriendRequest(request).enqueue(new ApiCallback<Boolean>(MyApplication.appContext) {
                        @Override
                        public void onSuccess(Response<Boolean> result) {
                            fetchRelationship();
                            // The follower count is raised locally only when the viewer was not
                            // already following; fetchRelationship then refreshes followStatus
                            // from the server.
                            if (followStatus == FollowStatus.NOT_FOLLOW) {
                                adjustFollowerCount(1);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Dismisses the dialog first, then deletes the friendship; the local follower count drops by
     * one only if the viewer was following at that moment.
     */
    final void removeFriendConfirmed(FriendRequest request, DialogInterface dialog, int which) {
        dialog.dismiss();
        trackActionButton("Unfriend");
        ServiceProvider.getInstance().getFriendApi().deleteFriend(request).enqueue(new ApiCallback<Boolean>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<Boolean> result) {
                fetchRelationship();
                if (followStatus == FollowStatus.IS_FOLLOWED) {
                    adjustFollowerCount(-1);
                }
            }
        });
    }

    /**
     * Negative-button handler of the unfriend dialog; it only closes the dialog.
     */
    static final void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Same deletion flow as removeFriendConfirmed, used by the dialog that cancels a pending
     * request.
     */
    final void removeFriendAfterDismiss(FriendRequest request, DialogInterface dialog, int which) {
        dialog.dismiss();
        trackActionButton("Unfriend");
        ServiceProvider.getInstance().getFriendApi().deleteFriend(request).enqueue(new ApiCallback<Boolean>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<Boolean> result) {
                fetchRelationship();
                if (followStatus == FollowStatus.IS_FOLLOWED) {
                    adjustFollowerCount(-1);
                }
            }
        });
    }

    /**
     * Logs the settings tap, then routes to the settings screen.
     */
    final void onSettingsClick(View v) {

        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("MySetting")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("MySetting"));

        UrlRouter.getInstance().openUrl("https://shop.example/setting");
    }

    /**
     * isTabRoot gets the first chance to consume the back step, so the activity goes back only
     * when nothing was handled here.
     */
    final void onBackClick(View v) {
        if (!isTabRoot() && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Negative-button handler of the cancel-request dialog; it only closes the dialog.
     */
    static final void dismissCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Acts only when isOwnProfile is true. Friends get share plus chat, handled by
     * onAvatarMenuClick; everyone else gets share only, handled by onShareDialogClick, so index 1
     * exists only in the friend menu.
     */
    final void onMoreClick(View v) {
        if (isOwnProfile) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getCompatActivity(), R.style.AlertMenuTheme);
            CharSequence[] items;
            DialogInterface.OnClickListener listener;
            if (friendStatus == FriendStatus.IS_FRIEND) {
                items = new CharSequence[] {
                        getString(R.string.LB_CA_SHARE_USER_PROD),
                        getString(R.string.LB_CA_PROFILE_MSG_CHAT)};
                listener = (dialog, which) -> onAvatarMenuClick(dialog, which);
            } else {
                items = new CharSequence[] {
                        getString(R.string.LB_CA_SHARE_USER_PROD)
                };
                listener = (dialog, which) -> onShareDialogClick(dialog, which);
            }
            alertDialogBuilder.setItems(items, listener);

            alertDialogBuilder.show();
            trackActionButton("More");
        }
    }

    /**
     * Index 0 shares the user and index 1 starts a conversation whose result arrives in onConv;
     * only the default case dismisses the dialog explicitly.
     */
    final void onAvatarMenuClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ShareManager.getInstance().share(getCompatActivity(), this, getViewKey2(), ShareManager.ShareType.USER, user);
                break;
            case 1:
                new ConvStarter(this).startConv(userKey);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Index 0 shares the user; any other index only closes the dialog.
     */
    final void onShareDialogClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ShareManager.getInstance().share(getCompatActivity(), this, getViewKey2(), ShareManager.ShareType.USER, user);
        } else {
            dialog.dismiss();
        }
    }

    final void onEditAliasClick(View view) {
        showAliasEditor();
    }

    /**
     * Needs both the overlay and its text field, and without them it does nothing. The editor
     * opens before the action listener is built, and the listener is also kept in
     * aliasEditorListener so onResume can bind it to the overlay again.
     */
    private void showAliasEditor() {
        if (aliasView == null) return;
        if (aliasView.getEditAlias() == null) {
            return;
        }

        final EditText etAlias = aliasView.getEditAlias();
        setAliasEditing(true);

        aliasEditorListener = (v, actionId, event) -> {
            // Saving needs both a non-blank trimmed alias and the send action; for example, two
            // spaces followed by send closes the editor and returns false without a request. A
            // successful reply stores the alias in the session under the user's key and refreshes
            // the subtitle; any other reply leaves the editor open.
            if (!TextUtils.isEmpty(etAlias.getText().toString().trim()) && actionId == EditorInfo.IME_ACTION_SEND) {
                final SaveAliasRequest saveAliasRequest = new SaveAliasRequest(
                        user.getUserKey(),
                        etAlias.getText().toString().trim());

                ServiceProvider.getInstance().getUserApi().saveAlias(saveAliasRequest).enqueue(new ApiCallback<SaveAliasResponse>(getContext()) {
                    @Override
                    public void onSuccess(Response<SaveAliasResponse> result) {
                        SaveAliasResponse saveAliasSuccess = result.body();
                        if (saveAliasSuccess != null && saveAliasSuccess.Success) {
                            UserSession.getInstance().putAlias(saveAliasRequest.getUserKey(), saveAliasRequest.getAlias());
                            setAliasEditing(false);
                            updateAliasSubtitle();
                        }
                    }
                });

                return true;
            }
            setAliasEditing(false);
            return false;
        };

        etAlias.setOnEditorActionListener(aliasEditorListener);

        etAlias.requestFocus();



    }

    /**
     * With isOwnProfile false the cover menu opens: four items when a cover exists, otherwise the
     * two photo options. With isOwnProfile true, a tap only opens the cover in the viewer when its
     * path is non-null.
     */
    final void onCoverClick(View v) {
        if (!isOwnProfile) {
            fabPost.hide();
            if (photoDialog != null) {
                photoDialog.setOnDismissListener(null);
            }
            photoDialog = new AlertDialog.Builder(getCompatActivity(), R.style.AlertMenuTheme);
            if (!TextUtils.isEmpty(user.getCoverImage())) {
                CharSequence[] items = {
                        getString(R.string.LB_CA_VIEW_COVER_PIC),
                        getString(R.string.LB_CA_DEL_CURR_COVER_PIC),
                        getString(R.string.LB_CA_PROF_PIC_TAKE_PHOTO),
                        getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)};
                photoDialog.setItems(items, (dialog, which) -> onCoverMenuClick(dialog, which));
            } else {
                showPhotoOptions(PhotoUtil.UploadType.COVER, photoDialog);
            }
            if (!isOwnProfile) {
                photoDialog.setOnDismissListener(d -> {
                    // the post button stays hidden after the menu closes
                });
            }
            photoDialog.show();
        } else {
            if (user.getCoverImage() != null) {
                openProfilePhoto(user.getCoverImage());
            }
        }
    }

    /**
     * Cover counterpart of onPhotoMenuClick: view, delete, camera under 9885 and library under
     * 9884; only the default case dismisses explicitly.
     */
    final void onCoverMenuClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                openProfilePhoto(user.getCoverImage());
                break;
            case 1:
                deleteCoverImage();
                break;
            case 2:
                requestPhotoPermission(9885);
                break;
            case 3:
                pickImage(9884);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Signed-in users only. Following is sent at once, while unfollowing goes through a
     * confirmation dialog.
     */
    final void onFollowClick(View v) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            promptLogin();
            return;
        }

        final Follow follow = new Follow();
        follow.setUserKey(UserSession.getInstance().getUserKey());
        follow.setToUserKey(userKey);

        if (followStatus == FollowStatus.IS_FOLLOWED) {
            // Ask for confirmation
            confirmUnfollow(follow);
        } else  {
            follow(follow);
        }
    }

    /**
     * Tapping the name opens the QR code screen when isOwnProfile is false and the alias editor
     * when it is true.
     */
    final void onFriendClick(View view) {
        if (!isOwnProfile) {
            openQrCode();
        } else {
            showAliasEditor();
        }
    }

    final void onQrClick(View view) {

        openQrCode();
    }

    /**
     * Hides the post button and opens the QR route with the code aligned to the top.
     */
    private void openQrCode() {
        fabPost.hide();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ALIGNMENT_KEY", UserQrCodeActivity.Alignment.TOP);
        UrlRouter.getInstance().openUrlWithArgs("https://shop.example/user/qrcode", bundle);
    }

    /**
     * Request code 1000 makes onActivityResult show the success message and refill the grid.
     */
    final void onOutfitClick(View v) {
        CollageLauncher.trackEditorAlbumTap(getViewKey2());
        CollageLauncher.startFromFragment(this, 1000);
    }

    final void onAboutClick(View v) {
        trackActionButton("About");
        openDescription();
    }

    /**
     * Switches between the name label and the floating alias overlay. Opening fills in the current
     * display name with the cursor at its end, places the overlay over relateAlias and shows the
     * keyboard. Closing hides the overlay, restores the label text, hides the keyboard and
     * repaints the adapter. Each view is null-checked on its own.
     */
    private void setAliasEditing(boolean aliasEditing) {
        this.aliasEditing = aliasEditing;
        if (aliasEditing) {
            if (tvDisplayName != null) {
                tvDisplayName.setVisibility(View.GONE);
            }
            if (btnEditAlias != null) {
                btnEditAlias.setVisibility(View.GONE);
            }
            if (relateAlias != null) {
                relateAlias.setVisibility(View.VISIBLE);
            }
            positionAliasView();
            if (aliasView != null && aliasView.getEditAlias() != null) {
                EditText etAlias = aliasView.getEditAlias();
                etAlias.setText(user.getDisplayName());
                etAlias.setSelection(etAlias.getText().toString().length());
                ActivityUtil.showKeyboard(getCompatActivity());
                etAlias.requestFocus();
            }
        } else {
            if (aliasView != null) aliasView.setVisibility(View.GONE);
            if (tvDisplayName != null) {
                tvDisplayName.setVisibility(View.VISIBLE);
                tvDisplayName.setText(user.getDisplayName());
            }
            if (btnEditAlias != null) {
                btnEditAlias.setVisibility(View.VISIBLE);
            }
            if (relateAlias != null) {
                relateAlias.setVisibility(View.INVISIBLE);
            }
            ActivityUtil.hideKeyboard(getCompatActivity());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True while the overlay is open; isTabRoot uses it to turn a back step into closing the
     * editor.
     */
    private boolean aliasEditing;
    /**
     * Hands relateAlias's screen position and width to the overlay; without relateAlias the
     * overlay goes to 0,0 with width 0. getWidth returns the size from the last layout pass, not
     * from the measure call just made.
     */
    private void positionAliasView() {
        int[] location = new int[2];
        if (relateAlias != null) {
            relateAlias.getLocationOnScreen(location);
            relateAlias.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int x =  location[0];
        int y = location[1];
        if (aliasView != null) {
            aliasView.setAliasPosition(x, y, relateAlias != null ? relateAlias.getWidth() : 0);
            aliasView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * {0} is replaced by the bare display name, without the padding the unfriend message adds.
     */
    private void confirmUnfollow(Follow  follow) {
        String msg = StringUtils2.getLocalizedString("LB_CA_UNFOLLOW_CONF").replace("{0}", user.getDisplayName());
        ErrorDialogUtils.showTwoButtonDialog(getCompatActivity(),
                "", msg, getString(R.string.LB_OK),
                getString(R.string.LB_CA_CANCEL), (dialog, which) -> unfollowConfirmed(follow, dialog, which), UserSelfProfileFragment::dismissDialog);
    }

    /**
     * On success followStatus becomes NOT_FOLLOW, the button is repainted and one follower is
     * subtracted; a failure leaves all state untouched.
     */
    final void unfollowConfirmed(Follow follow, DialogInterface dialog, int which) {
        dialog.dismiss();
        trackActionButton("Unfollow");
        FollowManager.getInstance().unfollowUser(getCompatActivity(), follow, new FollowManager.UserUnfollowCallback() {
            @Override
            public void onSuccess() {
                followStatus = FollowStatus.NOT_FOLLOW;
                updateFollowButton();
                adjustFollowerCount(-1);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }



    /**
     * Counterpart of unfollowConfirmed with no confirmation: on success followStatus becomes
     * IS_FOLLOWED and the count rises by one.
     */
    private void follow(Follow follow) {
        trackActionButton("Follow");
        FollowManager.getInstance().followUser(MyApplication.appContext, follow, new FollowManager.UserFollowCallback() {
            @Override
            public void onSuccess() {
                followStatus = FollowStatus.IS_FOLLOWED;
                updateFollowButton();

                adjustFollowerCount(1);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * MY_COUPON_KEY is removed from the activity intent after it is read, so a later onCreateView
     * with the same intent does not open the coupons again.
     */
    private void handleCouponIntent() {
        boolean couponKey = getCompatActivity().getIntent().getBooleanExtra("MY_COUPON_KEY", false);
        if (couponKey) {
            getCompatActivity().getIntent().removeExtra("MY_COUPON_KEY");
            openCoupons(true);
        }
    }

    /**
     * Returns early when an adapter exists, so a recreated view reuses the same adapter and its
     * data. The fragment is passed in several listener roles, and the negated ownership flag,
     * viewKey5 and the user key are fixed when the adapter is built.
     */
    private void initAdapterView() {
        if (adapter != null) {
            return;
        }
        adapter = new SelfProfileRvAdapterVerbose(this, getCompatActivity(), this, this, this, UserSelfProfileFragment.class.getSimpleName(), !isOwnProfile, null, viewKey5, userKey, this);
        adapter.setActionListener((NewsFeedListener) this);
        adapter.setScreen((FollowHost) this);
        adapter.setHeaderListener(this);
    }

    /**
     * The refresh flag is passed on to BannerCache unchanged; the result arrives in
     * onSuccess(List).
     */
    private void loadBanners(boolean refresh) {
        BannerCache.getInstance().getBanners(refresh, getCompatActivity(), BannerCache.BannerPlacement.PROFILE_BANNER, this);
    }

    /**
     * Example: an empty key becomes the session key and isOwnProfile is false; key abc with
     * session key abc gives false; key abc with session key xyz gives true.
     */
    private void refreshOwnership() {
        if (TextUtils.isEmpty(userKey)) {
            isOwnProfile = false;
            userKey = UserSession.getInstance().getUserKey();
            return;
        } else {
            isOwnProfile = !userKey.equals(UserSession.getInstance().getUserKey());
        }
    }

    /**
     * Resets paging to page 1 and offset 0 and sets loading before asking PostCache to refresh the
     * USER feed. Banners reload every time, but the user record is fetched again only on a real
     * refresh, from a pull or onFragmentReady, not on the plain reload from onResume. The refresh
     * ends in stopRefreshing through onSuccess, onPageLoaded or onFailure.
     */
    private void loadProfile(boolean refresh) {
        loading = true;
        refreshOwnership();
        page = 1;
        pageOffset = 0;
        setLoadingMore(true);
        PostCache.getInstance().refreshFeed(PostCache.FeedType.USER, userKey, new WeakReference<PostCache.FetchCallback>(this), new WeakReference<PostCache.PageListener>(this));


        loadBanners(refresh);

        if (refresh) {
            fetchUser();
        }
    }

    /**
     * Besides the label and icon, it updates FollowManager's shared data: IS_FOLLOWED adds the
     * shown user, and any other state removes its key from the user map.
     */
    private void updateFollowButton() {
        if (btnFollow != null) {
            if (followStatus == FollowStatus.IS_FOLLOWED) {
                btnFollow.setText(R.string.LB_CA_FOLLOWED);
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ok, 0, 0, 0);
                FollowManager.getInstance().addUser(user);
            } else {
                btnFollow.setText(R.string.LB_CA_FOLLOW);
                btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add, 0, 0, 0);
                FollowManager.getInstance().getUserMap().remove(user.getUserKey());
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * isOwnProfile selects the API: true uses getUserApi2 and takes the reply as it is, while
     * false uses getUserApi and first merges loyalty and payment data into the session user. The
     * relationship fetch is sent alongside, but only for signed-in viewers with isOwnProfile true.
     */
    private void fetchUser() {
        Call call;
        ApiCallback<User> callback;
        if (isOwnProfile) {
            call = ServiceProvider.getInstance().getUserApi2().getUser(userKey);
            callback = new ApiCallback<User>(getCompatActivity(), true, true) {
                @Override
                public void onSuccess(Response<User> result) {
                    onUserLoaded(result);
                }
            };
        } else {
            call = ServiceProvider.getInstance().getUserApi().getUser(userKey);
            callback = new ApiCallback<User>(getCompatActivity(), true, true) {
                @Override
                public void onSuccess(Response<User> result) {
                    // Missing loyalty status and payment total on the session user are filled from
                    // the reply, or left null when the reply body is null.
                    User realUser = result.body();
                    User dyUser = UserSession.getInstance().getUser();
                    if (dyUser != null) {
                        if (dyUser.getLoyaltyStatusId() == null) {
                            dyUser.setLoyaltyStatusId(realUser != null ? realUser.getLoyaltyStatusId() : null);
                        }

                        if (dyUser.getPaymentTotal() == null) {
                            dyUser.setPaymentTotal(realUser != null ? realUser.getPaymentTotal() : null);
                        }

                    }
                    // The loyalty level only rises here: session 2 and server 3 gives 3 and resets
                    // the VIP-viewed flag, while session 3 and server 2 stays at 3.
                    if (dyUser != null && realUser != null) {
                        if (dyUser.getLoyaltyStatusId() != null && realUser.getLoyaltyStatusId() != null && dyUser.getLoyaltyStatusId() < realUser.getLoyaltyStatusId()) {
                            dyUser.setLoyaltyStatusId(realUser.getLoyaltyStatusId());
                            VipManager.getInstance().setViewedVip(false);
                        }

                        // Payment totals are compared by intValue, so values that differ only in
                        // their fractional part count as equal and are not copied.
                        if (dyUser.getPaymentTotal() != null && realUser.getPaymentTotal() != null && dyUser.getPaymentTotal().intValue() != realUser.getPaymentTotal().intValue()) {
                            dyUser.setPaymentTotal(realUser.getPaymentTotal());
                        }
                    }

                    onUserLoaded(result);
                }
            };
        }

        call.enqueue(callback);
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && isOwnProfile) {
            fetchRelationship();
        }
    }

    /**
     * Ignores empty bodies and replies that arrive after the fragment has been detached. It fills
     * names, counts, the badge and images, then repaints the header and records the view and
     * impression tracks in that order, so the impression carries the new view key.
     */
    private void onUserLoaded(Response<User> result) {
        user = result.body();
        if (user == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        if (tvToolbarTitle != null) {
            tvToolbarTitle.setText(user.getDisplayName());
        }

        if (tvDisplayName != null) {
            tvDisplayName.setText(user.getDisplayName());
        }
        updateFollowerCounts();

        // When the loaded user is the signed-in one, the friend count is shown, otherwise the
        // wishlist count, which matches the labels set in updateHeaderState.
        if (user.getUserKey().equals(UserSession.getInstance().getUserKey())) {
            if (tvProductWishlist != null) {
                tvProductWishlist.setText(String.valueOf(user.getFriendCount()));
            }
        } else {
            if (tvProductWishlist != null) {
                tvProductWishlist.setText(String.valueOf(user.getWishlistCount()));
            }
        }

        updateCuratorBadge();




        // Profile and cover images are loaded at Large size, and only when their paths are
        // non-empty; otherwise the placeholder or default cover from resetHeader stays.
        if (!TextUtils.isEmpty(user.getProfileImage())) {
            String profileImage = ImageUrlUtil.buildResizedImageUrl(
                    user.getProfileImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.User);

            ImageLoader.getInstance().loadImageWithPlaceholder(profileImage,
                    R.drawable.default_profile_icon,
                    ivProfilePic
            );
        }

        if (!TextUtils.isEmpty(user.getCoverImage())) {
            String coverImage = ImageUrlUtil.buildResizedImageUrl(
                    user.getCoverImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.User);
            loadCover(coverImage);
        }

        updateHeaderState();
        onViewKeySet(AnalyticsManager.getInstance().record(buildViewTrack()));
        trackImpression();
    }

    /**
     * With isOwnProfile true the following count is the user's following-user count plus
     * following-curator count, so 3 and 2 show as 5; otherwise FollowManager's count is shown. The
     * follower count goes through StringUtils2.formatCount.
     */
    private void updateFollowerCounts() {
        if (user == null) {
            return;
        }
        if (tvFollower != null) {
            tvFollower.setText(StringUtils2.formatCount(user.getFollowerCount()));
        }
        if (tvFollowingUser != null) {
            int followingCount;

            if (isOwnProfile) {
                followingCount = user.getFollowingUserCount() + user.getFollowingCuratorCount();
            } else {
                followingCount = FollowManager.getInstance().getUserCount();
            }
            tvFollowingUser.setText(String.valueOf(followingCount));
        }
    }

    /**
     * Single Glide target reused for every cover load, created on first use by loadCover.
     */
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> coverTarget;
    /**
     * Blurs the part of the cover that lies behind the profile data block and fades the blur view
     * in; nothing happens while detached.
     */
    private void blurCover() {
        if (isAdded()) {
            int[] location = new int[2];
            llProfileData.getLocationOnScreen(location);
            // Example: a cover 600 px high, a data block 200 px high and a bottom dimension of 40
            // px give a top of 360; with the block's screen y at 300 the bottom is 300 + 200 =
            // 500, so the rect spans 360 to 500 vertically, from the block's screen x to its
            // width.
            int h1 = ivCoverPic.getHeight() - llProfileData.getHeight() - getResources().getDimensionPixelOffset(R.dimen.activity_store_front_user_profile_header_bottom_height);
            int h2 = location[1] + llProfileData.getHeight();
            Rect rect = new Rect(location[0], h1, llProfileData.getWidth(), h2);

            blurringView.updateBlurredView(ivCoverPic, rect);
            blurringView.invalidate();
            blurringView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            blurringView.startAnimation(anim);
        }
    }

    /**
     * Shows the header blocks, syncs the toolbar title with topbarCollapsed, and always closes the
     * alias editor before applying one of two button layouts from isOwnProfile. onResume and every
     * user load call it.
     */
    private void updateHeaderState() {
        if (!isAdded()) {
            return;
        }

        rlProfileAvatar.setVisibility(View.VISIBLE);
        llProfileData.setVisibility(View.VISIBLE);
        if (topbarCollapsed) {
            tvToolbarTitle.setVisibility(View.VISIBLE);
        } else {
            tvToolbarTitle.setVisibility(View.GONE);
        }
        ivToolbarLogo.setVisibility(View.GONE);

        setAliasEditing(false);

        // isOwnProfile true: the relationship buttons and the more menu are shown, alias editing
        // only for signed-in viewers, while settings, QR, avatar edit, the post button and the VIP
        // row are hidden.
        if (isOwnProfile) {
            tvProductWishlistLabel.setText(R.string.LB_CA_WISHLIST_PROD);

            vCoverEdit.setVisibility(View.GONE);
            btnAvatarEdit.setVisibility(View.GONE);
            btnFriend.setVisibility(View.VISIBLE);
            btnFollow.setVisibility(View.VISIBLE);
            btnActionMore.setVisibility(View.VISIBLE);
            btnQRCode.setVisibility(View.GONE);
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                btnEditAlias.setVisibility(View.VISIBLE);
            } else {
                btnEditAlias.setVisibility(View.GONE);
            }
            btnProfileSettings.setVisibility(View.GONE);

            updateCuratorBadge();
            updateFriendButton();
            updateFollowButton();
            updateAliasSubtitle();

            fabPost.setVisibility(View.GONE);

            llVipStatus.setVisibility(View.GONE);

        } else {
            // isOwnProfile false: avatar edit, QR and settings are shown and the relationship
            // buttons hidden. The VIP row appears only when the VIP feature is on and a session
            // user exists, and its text arrives later in loyaltyCallback.
            tvProductWishlistLabel.setText(R.string.LB_CA_FRIEND_LIST);

            vCoverEdit.setVisibility(View.GONE);
            btnAvatarEdit.setVisibility(View.VISIBLE);
            btnFriend.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
            btnActionMore.setVisibility(View.GONE);
            btnQRCode.setVisibility(View.VISIBLE);
            btnEditAlias.setVisibility(View.GONE);

            btnProfileSettings.setVisibility(View.VISIBLE);
            fabPost.setVisibility(View.GONE);

            User dyUser = UserSession.getInstance().getUser();
            if (VipManager.getInstance().isVipFeatureEnabled() && dyUser != null) {
                llVipStatus.setVisibility(View.VISIBLE);
                LoyaltyStatusManager.getInstance().findStatusAndNotify(dyUser.getLoyaltyStatusId(), getContext(), loyaltyCallback);
            } else {
                llVipStatus.setVisibility(View.GONE);
            }

        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both statuses come from a single reply; the current time in milliseconds is sent as an extra
     * argument with each call.
     */
    private void fetchRelationship() {
        ServiceProvider.getInstance().getUserApi2().getUserRelationship(UserSession.getInstance().getUserKey(), userKey, System.currentTimeMillis())
                .enqueue(new ApiCallback<RelationshipResponse>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<RelationshipResponse> result) {
                        if (result.isSuccessful()) {
                            // Friend state is chosen by priority: a sent request beats friendship,
                            // which beats a received request, so a reply flagged both requested
                            // and friend yields PENDING_REQUEST. Follow state is read separately.
                            if (result.body().isFriendRequested()) {
                                friendStatus = FriendStatus.PENDING_REQUEST;
                            } else if (result.body().isFriend()) {
                                friendStatus = FriendStatus.IS_FRIEND;
                            } else if (result.body().isFriendRequestReceived()) {
                                friendStatus = FriendStatus.REQUEST_RECEIVED;
                            } else {
                                friendStatus = FriendStatus.NOT_FRIEND;
                            }

                            if (result.body().isFollowing()) {
                                followStatus = FollowStatus.IS_FOLLOWED;
                            } else {
                                followStatus = FollowStatus.NOT_FOLLOW;
                            }

                            updateFriendButton();
                            updateFollowButton();
                        }
                    }
                });
    }

    /**
     * Label and icon per friend state; REQUEST_RECEIVED and NOT_FRIEND share the add icon but have
     * different labels.
     */
    private void updateFriendButton() {
        if (btnFriend != null) {
            switch (friendStatus) {
                case PENDING_REQUEST:
                    btnFriend.setText(R.string.LB_CA_FRD_REQ_CANCEL);
                    btnFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_request, 0, 0, 0);
                    break;
                case REQUEST_RECEIVED:
                    btnFriend.setText(R.string.LB_CA_FRD_REQ_ACCEPT);
                    btnFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add, 0, 0, 0);
                    break;
                case IS_FRIEND:
                    btnFriend.setText(R.string.LB_CA_BEFRIENDED);
                    btnFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ok, 0, 0, 0);
                    break;
                default:
                    btnFriend.setText(R.string.LB_CA_ADD_FRIEND);
                    btnFriend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * When the user has an alias, shows the original display name after the localized username
     * label, joined by a colon with no spaces; otherwise the subtitle is hidden.
     */
    private void updateAliasSubtitle() {
        if (tvSubName != null) {
            if (user.hasAlias()) {
                tvSubName.setVisibility(View.VISIBLE);
                tvSubName.setText(String.format("%s%s%s", StringUtils2.getLocalizedString("LB_CA_USERNAME"), ":", user.getOrgDisplayName()));
            } else {
                tvSubName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the conversation started from the more menu; a null conversation is ignored,
     * otherwise the chat screen gets both the conversation and the shown user.
     */
    @Override
    public void onConv(Conv conv) {
        if (conv == null) {
            return;
        }
        Intent i = new Intent(getCompatActivity(), UserChatActivity.class);
        i.putExtra("ConversationObject", conv);
        i.putExtra("UserObject", user);
        startActivity(i);
    }

    /**
     * Stores the code before asking, so onRequestPermissionsResult can continue with it; the
     * camera is requested only while the fragment is attached.
     */
    private void requestPhotoPermission(int requestCode) {
        pendingRequestCode = requestCode;
        if (isAdded()) {
            CameraUtil.takePhotoFromFragment(this, requestCode);
        }
    }

    /**
     * On success, clears the image path on both the shown user and the session user, shows the
     * default avatar and repaints the adapter; an unsuccessful reply changes nothing.
     */
    private void deleteProfileImage() {
        ServiceProvider.getInstance().getUserApi().deleteProfileImage().enqueue(new ApiCallback<DeleteImageResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<DeleteImageResponse> result) {
                if (result.isSuccessful()) {
                    user.setProfileImage("");
                    User userLocal = UserSession.getInstance().getUser();
                    if (userLocal != null) {
                        userLocal.setProfileImage("");
                        UserSession.getInstance().setUser(userLocal);
                    }
                    ivProfilePic.setImageResource(R.drawable.default_profile_icon);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * On success, resets the cover to the default drawable, blurs it again and clears the cover
     * path.
     */
    private void deleteCoverImage() {
        ServiceProvider.getInstance().getUserApi().deleteCoverImage().enqueue(new ApiCallback<DeleteCoverResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<DeleteCoverResponse> result) {
                if (result.isSuccessful()) {
                    ivCoverPic.setImageDrawable(getResources().getDrawable(R.drawable.default_cover));
                    blurCover();
                    user.setCoverImage("");
                }
            }
        });
    }

    /**
     * Opens a chooser for picking an image from external media; the result returns to
     * onActivityResult under the given code, 9883 or 9884.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.LB_PHOTO_LIBRARY)),
                requestCode);
    }

    /**
     * Shows the cropped bitmap at once, then uploads it as PROFILE for 9887 or COVER for 9886,
     * with the reply handled by uploadCallback. A missing bitmap or an unknown code returns before
     * any upload.
     */
    private void handleCropResult(int requestCode, int resultCode, Intent data, int resultOk) {
        if (resultCode == resultOk) {
            Bitmap bitmap = ImageCache.getInstance().get("CROPPED_IMG_KEY");

            PhotoUtil.UploadType updateType;
            switch (requestCode) {
                case 9887:
                    if (bitmap != null && ivCoverPic != null) {
                        ivProfilePic.setImageBitmap(bitmap);
                        updateType = PhotoUtil.UploadType.PROFILE;
                    } else return;
                    break;
                case 9886:
                    if (bitmap != null && ivCoverPic != null) {
                        ivCoverPic.setImageBitmap(bitmap);
                        updateType = PhotoUtil.UploadType.COVER;
                    } else return;
                    break;
                default:
                    return;
            }

            PhotoUtil.uploadPhotoByType(bitmap, updateType, uploadCallback);
        }
    }

    private void handlePickResult(int requestCode, int resultCode, Intent data, int resultOk) {
        if (resultCode == resultOk) {
            // A library pick carries its URI in the intent; when there is no intent data, the URI
            // that CameraUtil stored for the camera is used instead, and with neither, nothing
            // happens.
            Uri uri = data != null &&
                    data.getData() != null ?
                    data.getData() : CameraUtil.cameraImageUri;
            if (uri == null) {
                return;
            }
            try {
                PhotoUtil.loadPhotoFromUri(getCompatActivity(),
                        uri,
                        new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                // photos taken with the camera are also saved
                                if (requestCode == 9882
                                        || requestCode == 9885) {
                                    PhotoUtil.saveBitmapToFile(getCompatActivity(), bitmap,
                                            "" + new Date().getTime(), new StringCallback() {
                                                @Override
                                                public void onSuccess(String path) {}

                                                @Override
                                                public void onCancel() {}
                                            });
                                }
                                Intent intent = new Intent(
                                        getContext(),
                                        ImageCropActivity.class
                                );
                                // The loaded bitmap is put into ImageCache before the crop screen
                                // starts.
                                ImageCache.getInstance().put("2", bitmap);
                                // Profile sources 9882 and 9883 crop under 9887 with no ratio
                                // extras. Cover sources 9884 and 9885 crop under 9886 and pass the
                                // cover view's size as the ratio, so a 1080 by 600 cover asks for
                                // that 1080:600 shape.
                                switch (requestCode) {
                                    case 9882:
                                    case 9883:
                                        startActivityForResult(intent, 9887);
                                        break;

                                    case 9884:
                                    case 9885:
                                        intent.putExtra("CUSTOM_RATIO_WIDTH_KEY", ivCoverPic.getWidth());
                                        intent.putExtra("CUSTOM_RATIO_HEIGHT_KEY", ivCoverPic.getHeight());
                                        startActivityForResult(intent, 9886);
                                        break;
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (IOException e) {
                // A failed load is only logged: no message is shown and no crop screen opens.
                AppLogger.debug(this.toString(), e.getMessage());
            }
        }
    }

    /**
     * A curator flag of 1 shows the diamond and the About button; any other value hides the
     * diamond and makes About invisible while it keeps its space.
     */
    private void updateCuratorBadge() {
        if (user.getIsCurator() == 1) {
            ivCuratorDiamond.setVisibility(View.VISIBLE);
            btnAbout.setVisibility(View.VISIBLE);
        } else {
            ivCuratorDiamond.setVisibility(View.GONE);
            btnAbout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Two-item menu used when no image exists yet; the upload type decides which request codes
     * onPhotoOptionClick uses.
     */
    private void showPhotoOptions(PhotoUtil.UploadType type, AlertDialog.Builder builder) {
        CharSequence[] items = {
                getString(R.string.LB_CA_PROF_PIC_TAKE_PHOTO),
                getString(R.string.LB_CA_PROF_PIC_CHOOSE_LIBRARY)};
        builder.setItems(items, (dialog, which) -> onPhotoOptionClick(type, dialog, which));
    }

    /**
     * Example: PROFILE with index 0 gives camera code 9882, and COVER with index 1 gives library
     * code 9884. Refresh is disabled first, so coming back from the picker does not reload the
     * feed.
     */
    final void onPhotoOptionClick(PhotoUtil.UploadType type, DialogInterface dialog, int which) {
        setRefreshEnabled(false);
        switch (which) {
            case 0:
                int code = type == PhotoUtil.UploadType.PROFILE ? 9882 : 9885;
                requestPhotoPermission(code);
                break;
            case 1:
                code = type == PhotoUtil.UploadType.PROFILE ? 9883 : 9884;
                pickImage(code);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    private LoyaltyStatusManager.LoyaltyCallback loyaltyCallback = new LoyaltyStatusManager.LoyaltyCallback() {
        @Override
        public void onLoaded(List<LoyaltyStatus> loyaltyStatuses) {
            // Only the first status in the list is used, and the text is the tier label followed
            // by the membership label, with an icon per tier. A status outside the listed cases,
            // or an error, leaves the row as it was.
            LoyaltyStatus status = loyaltyStatuses.get(0);
            if (txvVipStatus == null || imgVipLevel == null) {
                return;
            }
            switch (status.getStatus()) {
                case STANDARD:
                    txvVipStatus.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_STANDARD"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                    imgVipLevel.setImageResource(R.drawable.icon_vip_standard);
                    break;
                case SILVER:
                    txvVipStatus.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_SILVER"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                    imgVipLevel.setImageResource(R.drawable.icon_vip_silver);
                    break;
                case GOLD:
                    txvVipStatus.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_GOLD"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                    imgVipLevel.setImageResource(R.drawable.icon_vip_gold);
                    break;
                case PLATINUM:
                    txvVipStatus.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_PLATINUM"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                    imgVipLevel.setImageResource(R.drawable.icon_vip_platinum);
                    break;
                case RUBY:
                    txvVipStatus.setText(String.format("%s%s", StringUtils2.getLocalizedString("LB_CA_VIP_TIER_RUBY"), StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                    imgVipLevel.setImageResource(R.drawable.icon_vip_ruby);
                    break;
            }

        }

        @Override
        public void onError(Throwable t) {

        }
    };

    /**
     * Flags the order list for refresh before routing to it with the requested page.
     */
    public void openOrders(MyOrdersFragment.OrderPage orderPage) {
        OrderRepository.getInstance().setOrderListRefresh(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_PAGE_KEY", orderPage);
        UrlRouter.getInstance().openUrlWithArgs("https://shop.example/#/order/list", bundle);
    }

    /**
     * Passes the flag under IS_FROM_NEWBIE_PUSH_KEY: true from handleCouponIntent, false from the
     * header coupon tap.
     */
    private void openCoupons(boolean   isMyCouponFromPush) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FROM_NEWBIE_PUSH_KEY", isMyCouponFromPush);
        UrlRouter.getInstance().openUrlWithArgs("https://shop.example/#/myCoupon", bundle);
    }

    /**
     * Opens the user description screen; a null user sends an empty key.
     */
    private void openDescription() {
        Intent intent = new Intent(getCompatActivity(), ProfileDescriptionActivity.class);
        intent.putExtra("DESCRIPTION_TYPE_KEY", ProfileDescriptionActivity.DescriptionType.USER_DESCRIPTION);
        intent.putExtra("PUBLIC_USER_KEY", user == null ? "" : user.getUserKey());
        startActivity(intent);
    }

    private void loadCover(String coverImage) {
        if (coverTarget == null) {
            coverTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // The bitmap is applied only while the fragment is visible, and the blur runs
                    // 300 ms later, when blurCover reads the view positions as they are at that
                    // moment.
                    if (isVisible() && ivCoverPic != null) {
                        ivCoverPic.setImageBitmap(bitmap);
                        Handler handler = new Handler();
                        handler.postDelayed(() -> blurCover(), 300);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (isVisible()) {
                        ivCoverPic.setImageDrawable(getResources().getDrawable(R.drawable.default_cover));
                        blurCover();
                    }
                }
            };
        }

        ImageLoader.getInstance().loadImageIntoTarget(getActivity(), coverImage, coverTarget);
    }

    private PinterestView loadingView;

    /**
     * Forwards the permission result together with the stored request code, so CameraUtil can
     * continue the camera flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, pendingRequestCode);
    }

    /**
     * Applies a local change to the shown user's follower count and redraws it, only while
     * attached; for example 99 with +1 shows formatCount(100). The next user load replaces it with
     * the server value.
     */
    private void adjustFollowerCount(int delta) {
        if (isAdded()) {
            user.setFollowerCount(user.getFollowerCount() + delta);
            tvFollower.setText(StringUtils2.formatCount(user.getFollowerCount()));
        }
    }

    /**
     * Handles replies for both upload types: a non-empty profile or cover path in a successful
     * reply is copied to the session user and the shown user and reloaded at Large size. The
     * adapter is repainted whether or not the reply succeeded.
     */
    private ApiCallback<UploadPhotoResponse> uploadCallback = new ApiCallback<UploadPhotoResponse>(getContext()) {
        @Override
        public void onSuccess(Response<UploadPhotoResponse> result) {
            UploadPhotoResponse response = result.body();
            if (response != null && response.isSuccess()) {
                String imageUrl;
                if (!TextUtils.isEmpty(response.getProfileImage())) {
                    User dyUser = UserSession.getInstance().getUser();
                    if (dyUser != null) {
                        dyUser.setProfileImage(response.getProfileImage());
                    }
                    user.setProfileImage(response.getProfileImage());
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(
                            user.getProfileImage(),
                            ImageUrlUtil.ImageSize.Large,
                            ImageUrlUtil.ImageType.User);

                    final CircleImageView avatarView = getAvatarView();
                    if (avatarView != null) {
                        // profileTarget is created once and keeps the avatar view it captured on
                        // that first success.
                        if (profileTarget == null) {
                            profileTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    if (bitmap != null) {
                                        avatarView.setImageBitmap(bitmap);
                                    }
                                }
                            };
                        }
                        ImageLoader.getInstance().loadImageIntoTarget(getActivity(), imageUrl, profileTarget);
                    }
                }

                if (!TextUtils.isEmpty(response.getCoverImage())) {
                    User dyUser = UserSession.getInstance().getUser();
                    if (dyUser != null) {
                        dyUser.setCoverImage(response.getCoverImage());
                    }
                    user.setCoverImage(response.getCoverImage());
                    imageUrl = ImageUrlUtil.buildResizedImageUrl(
                            user.getCoverImage(),
                            ImageUrlUtil.ImageSize.Large,
                            ImageUrlUtil.ImageType.User);

                    loadCover(imageUrl);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onThrowable(@NonNull Throwable t) {
            super.onThrowable(t);
        }
    };
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> profileTarget;

    /**
     * Success callback from PostCache for the feed refresh; it refills the grid and ends the
     * refresh state.
     */
    @Override
    public void onSuccess() {
        refreshPosts();
    }

    /**
     * Takes only the approved posts of this user's feed from PostCache, and a null list leaves the
     * grid unchanged. stopRefreshing runs in every case, even when detached.
     */
    private void refreshPosts() {
        if (isAdded() && adapter != null) {
            List<Post> posts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, userKey);
            if (posts != null) {
                adapter.setPostsAndHeader(posts, !isOwnProfile);
            }
        }
        stopRefreshing();
    }

    /**
     * Follow changes reported through FollowHost only update the button; the follower count is not
     * changed here.
     */
    @Override
    public <T extends FeedItem> void onFollowChanged(boolean follow, T user) {
        followStatus = follow ? FollowStatus.IS_FOLLOWED : FollowStatus.NOT_FOLLOW;

        updateFollowButton();
    }

    /**
     * Banner results requested by loadBanners go straight into the adapter.
     */
    @Override
    public void onSuccess(List<BannerItem> banners) {
        adapter.setBanners(banners);
    }

    @Override
    public void onPostPositionClick(Post post, int position) {

    }

    /**
     * Clears the list's adapter while the adapter object itself is kept for the next view. It
     * drops the loading view so attachLoadingView creates a new one, and unregisters the
     * preference listener added in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (postRv != null) {
            postRv.setAdapter(null);
        }
        loadingView = null;
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroyView();
    }

    /**
     * Scrolls to the top, and on the first idle state after that expands the app bar and runs a
     * full refresh. The listener removes itself, so each call triggers one refresh.
     */
    @Override
    public void onFragmentReady() {
        if (postRv != null) {
            postRv.smoothScrollToPosition(0);
            postRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (appBarLayout != null) {
                            appBarLayout.setExpanded(true);
                        }
                        loadProfile(true);
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    /**
     * Puts the default cover in place and hides the title, logo and settings button before any
     * user data arrives.
     */
    private void resetHeader() {
        tvToolbarTitle.setText("");
        ivToolbarLogo.setImageDrawable(null);
        ivCoverPic.setImageResource(R.drawable.default_cover);
        tvToolbarTitle.setVisibility(View.GONE);
        ivToolbarLogo.setVisibility(View.GONE);
        btnProfileSettings.setVisibility(View.GONE);
    }

    /**
     * Wraps the path in ImageData with an empty first field and switches screens with a fade
     * transition.
     */
    private void openProfilePhoto(String photoUrl) {
        Intent intent = new Intent(getCompatActivity(), ProfilePhotoViewerActivity.class);
        intent.putExtra("IMAGE_DATA_KEY", new ImageData("", photoUrl));
        startActivity(intent);
        getCompatActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * The parameter shadows the field, so callers choose whose list opens; isTabRoot passes a key
     * popped from ZoneManager.
     */
    private void openUserList(String userKey, ListType type) {
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_DATA_LIST_USER_KEY", userKey);
        bundle.putSerializable("PROFILE_DATA_LIST_LIST_TYPE_KEY", type);
        UrlRouter.getInstance().openUrlWithArgs("https://shop.example/user/following", bundle);
    }

    /**
     * A failed feed fetch only ends the refresh state, and the grid keeps its items.
     */
    @Override
    public void onFailure() {
        stopRefreshing();
    }

    /**
     * Undoes what loadProfile and the pull started: the spinner stops, loading=false lets
     * TouchGuard pass touches again, and the layout is unfrozen.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        loading = false;
        if (postRv != null) {
            postRv.setLayoutFrozen(false);
        }
    }

    /**
     * Each call builds a new layout manager and new scroll listeners, and onViewCreated calls it
     * once per view; the adapter and the decoration are reused across views.
     */
    private void setupRecyclerView() {
        initAdapterView();

        if (itemDecoration == null) {
            itemDecoration = new PhotoGridDecoration(DensityUtils.dipToPxRounded(12));
        }

        // Two columns, vertical; the item decoration is added in onStart rather than here.
        StaggeredGridLayoutManagerWithFastScroll lm = new StaggeredGridLayoutManagerWithFastScroll(
                2, // span count
                StaggeredGridLayoutManager.VERTICAL
        );

        postRv.setLayoutManager(lm);
        postRv.setNestedScrollingEnabled(true);
        postRv.setHasFixedSize(true);

        // The endless listener supplies the next page number, which is stored in page before the
        // fetch so getPage reports the page being requested.
        postRv.addOnScrollListener(new EndlessScrollListener(lm) {
            @Override
            public void onLoadMore(int page) {
                UserSelfProfileFragment.this.page = page;
                setLoadingMore(true);
                PostCache.getInstance().fetchPostPage(PostCache.FeedType.USER, userKey, UserSelfProfileFragment.this.page, new WeakReference<PostCache.FetchCallback>(UserSelfProfileFragment.this), new WeakReference<PostCache.PageListener>(UserSelfProfileFragment.this));
            }
        });

        // Scrolling down by more than 5 px hides the post button.
        postRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 5) {
                    if (fabPost != null && fabPost.isShown()) fabPost.hide();
                } else if (dy < -5) {
                    if (fabPost != null && fabPost.isShown());
                }
            }
        });
        attachLoadingView();
        postRv.setAdapter(adapter);
        // A view cache of 5 items is set only when logging is enabled in ConfigManager.
        if (ConfigManager.getInstance().logEnabled) {
            postRv.setItemViewCacheSize(5);
        }

        // The app bar expand listener is added only when the adapter already holds items beyond
        // its header; with 1 header and 8 posts, 9 - 1 = 8 > 0, but a first view with only the
        // header skips it.
        if (adapter != null && adapter.getItemCount() - adapter.getHeaderCount() > 0) {
            if (infiniteScrollListener == null) {
                infiniteScrollListener = new AppBarExpandListener(appBarLayout);
            }

            postRv.addOnScrollListener(infiniteScrollListener);
        }
    }

    /**
     * Creates the loading view once per view lifetime and attaches it to the adapter, with weak
     * references to the refresh layout and the list; setup calls it and so does each resume.
     */
    private void attachLoadingView() {
        SelfProfileRvAdapterVerbose verbose = adapter;
        PinterestView view;
        if (loadingView == null) {
            loadingView = ProductFanMenuHelper.createPinterestView(getCompatActivity());
            view = loadingView;
        } else {
            view = loadingView;
        }
        ProductFanMenuHelper.attachToAdapter(verbose, view, getCompatActivity(), Arrays.asList(
                new WeakReference[]{new WeakReference<>(mSwipeRefreshLayout), new WeakReference<>(postRv)}));
    }

    private AppBarExpandListener infiniteScrollListener;

    /**
     * Header position clicks go to PostActions.openBrand with the position.
     */
    @Override
    public void onPositionClick(int position) {
        PostActions.openBrand(this, position);
    }

    @Override
    public void onPositionRemoved(int position) {
        // Removal callbacks for a position go to PostActions.openMerchant.
        PostActions.openMerchant(this, position);
    }

    @Override
    public void onUserClick(User user) {
        // Opens the clicked user's profile through PostActions.
        PostActions.openUserProfile(this, user.getUserKey());
    }

    @Override
    public void onSkuClick(Sku sku, Post post) {
        // Refresh is disabled before the product opens, so returning here keeps the grid as it
        // was.
        setRefreshEnabled(false);
        PostActions.openProduct(this, sku, post);
    }

    @Override
    public void onPostClick(Post post) {
        // Refresh is disabled before the post opens, for the same reason as onSkuClick.
        setRefreshEnabled(false);
        PostActions.openPost(PostCache.FeedType.USER, userKey, this, post);
    }

    /**
     * Header cart tap: logs the tap and routes to the cart.
     */
    @Override
    public void onCartClick() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Cart")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Cart"));
        UrlRouter.getInstance().openUrl("https://shop.example/#/cart");
    }

    @Override
    public void onOrderClick() {
        // Header order tap: logs it and opens the order list on the ALL page.
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("MyOrder")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("MyOrder"));
        openOrders(MyOrdersFragment.OrderPage.ALL);
    }

    @Override
    public void onCouponClick() {
        // Header coupon tap opens the coupons with the push flag false.
        openCoupons(false);
        trackCouponClick();
    }

    @Override
    public void onCollectionClick() {
        // Opens the signed-in user's collection, not the shown user's, after logging the tap.
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Collection")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("MyCollection"));
        Bundle bundle = new Bundle();
        bundle.putString("USER_KEY", UserSession.getInstance().getUserKey());
        UrlRouter.getInstance().openUrlWithArgs("https://shop.example/user/collection", bundle);
    }

    /**
     * Bound by ButterKnife instead of in onResume, so onPause does not clear it and it stays
     * active while the view is bound.
     */
    @OnClick(R.id.btn_shareBtn)
    void startShare() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Share")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Share"));
        ShareManager.getInstance().share(getCompatActivity(), this, getViewKey2(), ShareManager.ShareType.USER, user);
    }

    /**
     * A null link is ignored; any other link is routed by DeepLinkRouter with the hosting
     * activity.
     */
    @Override
    public void onDeepLinkClick(DeepLink link) {
        if (link != null) {
            DeepLinkRouter.getInstance().route(link, getCompatActivity());
        }
    }

    /**
     * Removing before adding keeps a single copy of the decoration on the list across repeated
     * starts; onStop removes it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (postRv != null && itemDecoration != null) {
            postRv.removeItemDecoration(itemDecoration);
            postRv.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (postRv != null && itemDecoration != null) {
            postRv.removeItemDecoration(itemDecoration);
        }
    }

    /**
     * Stores the page and offset reported by the cache, clears loadingMore and redraws the grid,
     * which also ends any refresh in progress.
     */
    @Override
    public void onPageLoaded(int page, int pageOffset) {
        this.page = page;
        this.pageOffset = pageOffset;
        setLoadingMore(false);
        refreshPosts();
    }

    /**
     * A failed page fetch only clears loadingMore; page keeps the value the scroll listener set.
     */
    @Override
    public void onError() {
        setLoadingMore(false);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    private static boolean pendingSignIn;

    /**
     * Starts login with the profile request code; the follow and friend handlers return right
     * after calling this.
     */
    private void promptLogin() {
        LoginAction action = new LoginAction(getCompatActivity(), LoginAction.STORE_FRONT_PROFILE_LOGIN_REQUEST_CODE, true);
        LoginManager.getInstance().launchLoginWithFlag(action, true);
    }

    /**
     * Static and holding the fragment weakly, so the list's touch listener cannot keep a destroyed
     * fragment alive.
     */
    static class TouchGuard implements View.OnTouchListener {
        WeakReference<UserSelfProfileFragment> fragmentRef;

        TouchGuard(UserSelfProfileFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch, so the list ignores touches while a refresh runs;
            // once the fragment has been collected, every touch passes through.
            return fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().loading;
        }
    }

}
