/*
 * Shows one user's profile, or the signed-in user's own when no key is given, as a pull-to-refresh
 * two-column staggered grid of posts under a header. onCreateView binds the views and starts the
 * loads that resolve the key, fetch the user, the relationship and a following list. onViewCreated
 * then builds the adapter and list, before the network callbacks that use the adapter run. Posts
 * come from PostCache through the page and fetch callbacks, and loadPosts copies the cached
 * approved posts into the adapter. The shared userKey, user, followStatus, friendStatus and
 * isLoading fields link the header actions, toolbar styling, touch blocking and analytics records.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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
import android.widget.ImageView;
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
import com.mm.main.app.activity.storefront.im.ConvStarter;
import com.mm.main.app.activity.storefront.im.types.ListType;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.activity.storefront.profile.ProfileDescriptionActivity;
import com.mm.main.app.activity.storefront.profile.ProfilePhotoViewerActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.adapter.strorefront.profile.UserProfileRvAdapterVerbose;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.SelfProfileHeaderViewHolder;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.UserProfileHeaderViewHolder;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.layout.StaggeredGridLayoutManagerWithFastScroll;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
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
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.RelationshipResponse;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.EndlessScrollListener;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.userprofile.HeaderFooterAdapter;
import com.mm.main.app.view.userprofile.ProfileHeaderEffect;
import com.mm.main.app.view.userprofile.UserProfileRecyclerView;
import com.mm.main.app.view.userprofile.UserProfileRefreshHeader;
import com.mm.main.app.view.userprofile.listener.OnActionListener;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements many callback interfaces so the same instance can be handed to the adapter,
 * PostCache, BannerCache and ConvStarter as their listener, instead of separate listener objects.
 */
public class UserProfileFragment extends BaseFragment implements RefreshableFragment, FollowHost, ConvStarter.ConvCallback,
        DeepLinkListener, NewsFeedListener, SelfProfileHeaderViewHolder.SelfProfileActionListener, PostCache.PageListener,
        PostCache.FetchCallback, BannerCache.BannerCallback, Availability {
    /**
     * Starts as an empty User so the header and tracking code have an object before the first
     * fetch. onUserLoaded later replaces it with the response body.
     */
    public User user = new User();
    /**
     * Stays INVALID until loadRelationship, a follow or unfollow callback, or onFollowChanged sets
     * it. The header's follow buttons treat INVALID like NOT_FOLLOW and follow straight away.
     */
    FollowStatus followStatus = FollowStatus.INVALID;
    /**
     * Set true by refreshData and cleared by finishLoading. TouchBlocker reads it to swallow list
     * touches, and refreshListener reads it to skip a second refresh.
     */
    boolean isLoading = false;
    @BindView(R.id.ivToolbarLogo)
    ImageView ivToolbarLogo;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.btnProfileSettings)
    ImageView btnProfileSettings;
    @BindView(R.id.btnProfileSearch)
    ImageView btnProfileSearch;
    @BindView(R.id.btnProfileAddFriend)
    ImageView btnProfileAddFriend;
    @BindView(R.id.btnShare)
    ImageView btnShare;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.rvProfileContent)
    UserProfileRecyclerView postRv;
    @BindView(R.id.ivCoverPic)
    ImageView ivCoverPic;
    private ProfileHeaderEffect headerScrollHelper;
    /**
     * Mirrors isAppBarCollapsed, but it is the copy that saveScrollState writes into the arguments
     * as TOPBAR_COLLAPSED. onCreateView reads it back, so a recreated view opens already
     * collapsed.
     */
    private boolean isTopBarCollapsed = false;
    protected View rootView = null;
    /**
     * Taken from the PUBLIC_USER_KEY argument and possibly null. updateOwnership turns null into
     * the session user's key, and fetchUserByKey may replace a non-UUID key with the key the
     * server returns.
     */
    protected String userKey = "";
    private boolean isOwnProfile;
    private OnActionListener refreshListener;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Despite the name, this flag decides whether onResume reloads the feed. It starts true, and
     * onPause, onSkuClick and onPostClick set it false.
     */
    private boolean loadMoreEnabled = true;
    private UserProfileRvAdapterVerbose adapter;
    FriendStatus friendStatus = FriendStatus.NOT_FRIEND;
    /**
     * The class name followed by the creation time down to the second. It tags this instance's
     * image loading in scrollTracker and the adapter.
     */
    private final String sessionTag = "UserProfileFragment"
            + new SimpleDateFormat("yyyy.MM.dd.HH" + ".mm.ss", Locale.US).format(new Date());
    private final GlideScrollListener scrollTracker = new GlideScrollListener(sessionTag);
    /**
     * Filled by trackImpression with the key the analytics manager returns. recordRefreshAction
     * attaches it to refresh actions.
     */
    private String impressionKey = "";
    private int permissionRequestCode;
    private boolean isAppBarCollapsed = false;
    /**
     * page and offset describe the feed paging position. refreshData resets them to 1 and 0,
     * onPageLoaded stores what the cache reports, and onLoadMore sets page.
     */
    private int page = 1;
    private int offset = 0;
    /**
     * Set true before each feed or page request, and set false by onPageLoaded and onError.
     */
    private boolean isBatchLoading = false;
    /**
     * Receives taps from the profile header view holder. Every action that changes a relationship
     * first checks that the viewer is a valid logged-in user.
     */
    private UserProfileHeaderViewHolder.ProfileActionCallback headerActionListener = new UserProfileHeaderViewHolder
            .ProfileActionCallback() {
        @Override
        public void onProfilePicClick() {
            // The photo viewer opens only when the user has a profile image, so a tap on an empty
            // avatar does nothing.
            if (!TextUtils.isEmpty(user.getProfileImage())) {
                openPhotoViewer(user.getProfileImage());
            }
        }

        @Override
        public void onDescriptionClick() {
            trackAction("About");
            openDescription();
        }

        @Override
        public void onFollowerClick() {
            // Builds the follower list arguments, type 1 plus this profile's key, and opens it
            // through the router.
            Bundle args = new Bundle();
            args.putInt("FOLLOWER_TYPE", 1);
            args.putString("USER_KEY", userKey);

            UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/follower", args);

            trackAction("FansCount");
        }

        @Override
        public void onFollowingClick() {
            openFollowList(userKey, ListType.USER_LIST);
            trackFollowTap();
        }

        @Override
        public void onFollowClick() {
            // Builds a Follow from the session user to this profile. If already followed, it asks
            // for confirmation before unfollowing; in any other state, INVALID included, it
            // follows straight away.
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                Follow currentFollow = new Follow();
                currentFollow.setUserKey(UserSession.getInstance().getUserKey());
                currentFollow.setToUserKey(userKey);
                if (followStatus == FollowStatus.IS_FOLLOWED) {
                    confirmUnfollow(currentFollow);
                } else {
                    followUser(currentFollow);
                }
            } else {
                promptLogin();
            }
        }

        @Override
        public void onUnfollowClick() {

            // Runs the same toggle as onFollowClick, so either header button follows or unfollows
            // depending on the current followStatus rather than on which button was tapped.
            if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                Follow currentFollow = new Follow();
                currentFollow.setUserKey(UserSession.getInstance().getUserKey());
                currentFollow.setToUserKey(userKey);
                if (followStatus == FollowStatus.IS_FOLLOWED) {
                    confirmUnfollow(currentFollow);
                } else {
                    followUser(currentFollow);
                }
            } else {
                promptLogin();
            }
        }

        @Override
        public void onChatClick() {
            // Chat and friend actions need a logged-in viewer, so a guest gets the login prompt
            // instead.
            if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
                promptLogin();
                return;
            }
            final FriendRequest fr = new FriendRequest();
            fr.setUserKey(UserSession.getInstance().getUserKey());
            fr.setToUserKey(userKey);
            // friendStatus comes from loadRelationship. A friend opens chat, a pending outgoing
            // request can be cancelled, a received request is accepted, and any other state sends
            // a new request.
            switch (friendStatus) {
                case IS_FRIEND:
                    // A null conversation is ignored. Otherwise the chat screen gets both the
                    // conversation and the loaded user object.
                    new ConvStarter(conv -> {
                        if (conv == null) {
                            return;
                        }
                        Intent intent = new Intent(getCompatActivity(), UserChatActivity.class);
                        intent.putExtra("ConversationObject", conv);
                        intent.putExtra("UserObject", user);
                        startActivity(intent);
                    }).startConv(userKey);
                    break;
                case PENDING_REQUEST:
                    // Choosing OK runs unfriendUser, which calls deleteFriend and then reloads the
                    // relationship. Cancel only dismisses the dialog.
                    DialogInterface.OnClickListener actionListener = (dialog, which) -> unfriendUser(fr, dialog, which);
                    DialogInterface.OnClickListener dismissListener = (dialog, which) -> dismissDialog(dialog, which);
                    ErrorDialogUtils.showTwoButtonDialog(getCompatActivity(), "",
                            getString(R.string.LB_CA_FRD_REQ_CANCEL_CONF), getString(R.string.LB_OK), getString(R.string
                                    .LB_CA_CANCEL), actionListener, dismissListener);
                    break;
                case REQUEST_RECEIVED:
                    trackAction("AddFriend");
                    // After accepting, loadRelationship refreshes friendStatus and followStatus
                    // from the server instead of setting them here.
                    ServiceProvider.getInstance().getFriendApi().acceptFriendRequest(fr).enqueue(new
                            ApiCallback<Boolean>(MyApplication.appContext, true, true) {
                        @Override
                        public void onSuccess(Response<Boolean> response) {
                            loadRelationship();
                        }
                    });
                    break;
                default:
                    trackAction("AddFriend");
                    // On success the relationship is reloaded. The shown follower count is raised
                    // by one only when followStatus was NOT_FOLLOW, and is left alone for INVALID
                    // or IS_FOLLOWED.
                    ServiceProvider.getInstance().getFriendApi().sendFriendRequest(fr).enqueue(new
                            ApiCallback<Boolean>(MyApplication.appContext) {
                        @Override
                        public void onSuccess(Response<Boolean> response) {
                            loadRelationship();
                            if (followStatus == FollowStatus.NOT_FOLLOW) {
                                adjustFollowerCount(1);
                            }
                        }
                    });
                    break;
            }
        }

        final void unfriendUser(FriendRequest fr, DialogInterface dialog, int which) {
            // Closes the dialog first, then records the action and issues the delete. The
            // relationship is reloaded only when the delete succeeds.
            dialog.dismiss();
            trackAction("Unfriend");

            ServiceProvider.getInstance().getFriendApi().deleteFriend(fr).enqueue(new
                    ApiCallback<Boolean>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<Boolean> response) {
                    loadRelationship();
                }
            });
        }

        final void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    private RecyclerView.ItemDecoration itemDecoration;
    private Parcelable scrollState;
    private AlertDialog.Builder dialogBuilder;
    /**
     * These listeners are kept in fields so onResume attaches, and onPause detaches, the same
     * instances to the toolbar buttons.
     */
    private View.OnClickListener settingsClickListener = this::onSettingsClick;

    final void onSettingsClick(View v) {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef
                        ("MySetting").setTargetType
                        (ActionElement.VIEW)
                .setTargetRef("MySetting"));

        UrlRouter.getInstance().openUrl("https://m.shop.example/setting");
    }

    private View.OnClickListener addFriendClickListener = this::onAddFriendClick;

    final void onAddFriendClick(View v) {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef
                        ("AddUser").setTargetType
                        (ActionElement.VIEW)
                .setTargetRef("AddUser"));

        UrlRouter.getInstance().openUrl("https://m.shop.example/contact/add");
    }

    /**
     * Starts the collage editor with request code 1000. onActivityResult answers an OK result for
     * that code with a success alert and reloads the approved posts. The cover image triggers this
     * through ordersClickListener.
     */
    final void onOutfitClick(View v) {
        CollageLauncher.trackEditorAlbumTap(getViewKey2());
        CollageLauncher.startFromFragment(this, 1000);
    }

    private View.OnClickListener ordersClickListener = this::onOutfitClick;

    final void onSearchClick(View v) {
        // Opens product search with request code 1002. onActivityResult has no case for 1002, so
        // any result from it is ignored.
        Intent i = new Intent(getCompatActivity(), ProductListSearchActivity.class);
        startActivityForResult(i, 1002);
    }

    private View.OnClickListener searchClickListener = this::onSearchClick;

    private void confirmUnfollow(final Follow follow) {
        DialogInterface.OnClickListener actionListener = (dialog, which) -> unfollowUser(follow, dialog, which);
        DialogInterface.OnClickListener dismissListener = UserProfileFragment::dismissDialog;
        // The localized confirmation text has its {0} placeholder replaced with the profile user's
        // display name. OK runs unfollowUser, Cancel uses the static dismissDialog.
        String unfollowConfirmMsg = StringUtils2.getLocalizedString("LB_CA_UNFOLLOW_CONF")
                .replace("{0}",
                user
                        .getDisplayName
                                ());

        ErrorDialogUtils.showTwoButtonDialog(getCompatActivity(), "",
                unfollowConfirmMsg,
                getString(R.string.LB_OK), getString(R.string.LB_CA_CANCEL), actionListener, dismissListener);
    }

    /**
     * Only a successful unfollow changes state: followStatus becomes NOT_FOLLOW, the follow cache
     * and adapter are updated, and the shown follower count drops by one. A failure leaves
     * everything as it was.
     */
    final void unfollowUser(Follow follow, DialogInterface dialog, int which) {
        dialog.dismiss();
        trackAction("Unfollow");

        FollowManager.getInstance().unfollowUser(getCompatActivity(), follow, new FollowManager
                .UserUnfollowCallback() {
            @Override
            public void onSuccess() {
                followStatus = FollowStatus.NOT_FOLLOW;
                updateFollowState();
                adjustFollowerCount(-1);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Static so it can be used as a method reference where no instance state is needed.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Mirrors unfollowUser. A success sets IS_FOLLOWED, adds the user to FollowManager's cache
     * through updateFollowState, and raises the shown follower count by one.
     */
    private void followUser(Follow currentFollow) {
        trackAction("Follow");
        FollowManager.getInstance().followUser(MyApplication.appContext, currentFollow, new FollowManager
                .UserFollowCallback() {
            @Override
            public void onSuccess() {
                followStatus = FollowStatus.IS_FOLLOWED;
                updateFollowState();
                adjustFollowerCount(1);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void checkCouponExtra() {
        // Reads a flag from the host activity's intent and removes it before opening the coupon
        // page, so a later view recreation with the same intent does not open the page again.
        final Intent intent = getCompatActivity().getIntent();
        boolean value = intent.getBooleanExtra("MY_COUPON_KEY", false);
        if (value) {
            intent.removeExtra("MY_COUPON_KEY");
            openCouponPage(true);
        }
    }

    /**
     * Puts the key under PUBLIC_USER_KEY, where onCreateView reads it. A null key means the
     * signed-in user's own profile.
     */
    public static UserProfileFragment newInstance(String userKey) {
        Bundle arguments = new Bundle();
        arguments.putString("PUBLIC_USER_KEY", userKey);

        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initAdapter() {
        // The adapter is created once per fragment instance. The fragment fills several listener
        // roles, and the casts pick the NewsFeedListener and FollowHost overloads of the two
        // setters.
        if (adapter == null) {
            adapter = new UserProfileRvAdapterVerbose(this, getCompatActivity(), this,
                    this, this,
                    UserProfileFragment.class.getSimpleName(), false, null,
                    sessionTag, userKey, this);
            adapter.setActionListener((NewsFeedListener) this);
            adapter.setScreen((FollowHost) this);
            adapter.setHeaderListener(headerActionListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // ButterKnife binds the @BindView fields against the inflated layout, and the returned
        // unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this, rootView));
        resetViews();
        if (getArguments() != null) {
            userKey = getArguments().getString("PUBLIC_USER_KEY");
            // TOPBAR_COLLAPSED exists only after saveScrollState has run. When it is set, the app
            // bar collapses without animation and the solid toolbar is shown. Setting
            // isAppBarCollapsed keeps the offset listener from restyling the toolbar again.
            isTopBarCollapsed = getArguments().containsKey("TOPBAR_COLLAPSED") && getArguments().getBoolean
                    ("TOPBAR_COLLAPSED");
            if (isTopBarCollapsed) {
                appBarLayout.setExpanded(false, false);
                showSolidToolbar();
                isAppBarCollapsed = true;
            }
        }

        // Opens the coupon page when the host activity was started with the coupon flag.
        checkCouponExtra();

        createOffsetListener();

        // Created here and attached to the list in onResume. It blocks touches while isLoading is
        // true.
        touchBlocker = new TouchBlocker(this);

        // Starts the network loads before onViewCreated builds the adapter. The callbacks that use
        // the adapter run only after these calls return.
        loadProfile();
        return rootView;
    }

    private void loadProfile() {

        // A key in UUID form is used directly, anything else is resolved to a user first
        if (userKey != null && !userKey.matches(
                "[0-9a-zA-Z]{8}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{4}-[0-9a-zA-Z]{12}")) {
            // A null key skips this branch and counts as the viewer's own profile. A key such as
            // "johndoe" is resolved by fetchUserByKey, while a key in the 8-4-4-4-12 form goes to
            // the else branch.
            fetchUserByKey();
        } else {
            updateOwnership();
            fetchUserDetails();
            loadSuggestedUsers();
        }
    }

    private void fetchUserByKey() {
        // An empty key does nothing at all, so no spinner is shown and no request is made.
        if (!TextUtils.isEmpty(userKey)) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            ServiceProvider.getInstance().getUserApi2().getUser(userKey).enqueue(new
                    ApiCallback<User>(getActivity()) {
                @Override
                public void onSuccess(Response<User> response) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    User pubUser = response.body();
                    // A failed or empty response only hides the spinner, so nothing else on the
                    // profile loads.
                    if (!response.isSuccessful() || pubUser == null) {
                        return;
                    }

                    // Swaps the key that was looked up for the user key the server returns. From
                    // here the steps match the UUID branch of loadProfile.
                    userKey = pubUser.getUserKey();

                    updateOwnership();
                    fetchUserDetails();
                    loadSuggestedUsers();
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    super.onThrowable(t);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void updateOwnership() {
        // A null key means the viewer's own profile, so the session user's key is filled in. Any
        // other key counts as own only when it equals the session key exactly.
        if (userKey == null) {
            isOwnProfile = true;
            userKey = UserSession.getInstance().getUserKey();
            return;
        }
        isOwnProfile = userKey.equals(UserSession.getInstance().getUserKey());
    }

    private void createOffsetListener() {
        // Fires on every app bar offset change. The bar counts as collapsed only when the absolute
        // offset equals the full scroll range, for example -300 with a range of 300. The flags
        // make the toolbar restyle only when crossing between the two states.
        offsetListener = (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                if (!isAppBarCollapsed) {
                    showSolidToolbar();
                    isAppBarCollapsed = true;
                    isTopBarCollapsed = true;
                }
            } else {
                if (isAppBarCollapsed) {
                    showTransparentToolbar();
                    isAppBarCollapsed = false;
                    isTopBarCollapsed = false;
                }
            }
        };
    }

    private void showTransparentToolbar() {
        // Expanded look: clear background, hidden title, and white icons drawn over the cover
        // image.
        toolbar.setBackgroundResource(R.color.transparent);
        tvToolbarTitle.setVisibility(View.GONE);
        btnShare.setImageResource(R.drawable.share_white);
        btnProfileSettings.setImageResource(R.drawable.setting_btn_wht);
        btnProfileSearch.setImageResource(R.drawable.search_wht);
        btnProfileAddFriend.setImageResource(R.drawable.add_friend_icon_wht);
    }

    private void showSolidToolbar() {
        // Collapsed look: white background, title shown and brought in front of the other toolbar
        // children, and grey icons.
        toolbar.setBackgroundResource(R.color.white);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        btnShare.setImageResource(R.drawable.share_grey);
        btnProfileSettings.setImageResource(R.drawable.setting_btn);
        btnProfileSearch.setImageResource(R.drawable.search_grey);
        btnProfileAddFriend.setImageResource(R.drawable.addfriend_icon);
        tvToolbarTitle.bringToFront();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds the adapter, layout manager and decorations. This has to happen before onResume,
        // which attaches listeners and the adapter's content to postRv.
        setupRecyclerView();

        refreshListener = () -> {
            // Ends the pull-to-refresh animation at once. A new refresh starts only when no load
            // is running, and it also reloads user details because refresh is true.
            postRv.refreshComplete();

            if (!isLoading) {
                recordRefreshAction();
                Log.i("Profile Fragment Log: ", "onRefresh called from SwipeRefreshLayout");
                refreshData(true);
            }

        };
    }

    public void recordRefreshAction() {
        // Uses the impression key from the last trackImpression, so it is empty until a user has
        // loaded.
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                .setImpressionKey(impressionKey).setActionTrigger(ActionTriggerType.REFRESH)
                .setSourceType(ActionElement
                        .VIEW)
                .setSourceRef(userKey).setTargetType(ActionElement.VIEW).setTargetRef(userKey);
        AnalyticsManager.getInstance().record(track);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops when the fragment is no longer attached, because the steps below use views and the
        // activity.
        if (!isAdded()) {
            return;
        }

        // Reapplies the toolbar title and buttons for the current ownership and collapse state,
        // and for another user also pushes the follow state to the adapter.
        updateHeaderVisibility();

        if (getCompatActivity() != null) {
            getCompatActivity().invalidateOptionsMenu();
        }

        // onPause always clears this flag, and onSkuClick/onPostClick clear it too. So a resume
        // reloads the feed only the first time, or after something calls setRefreshEnabled(true)
        // again.
        if (isLoadMoreEnabled()) {
            refreshData(false);
        }
        // Attached again on each resume, since onPause removes it.
        if (touchBlocker != null) {
            postRv.setOnTouchListener(touchBlocker);
        }
        // Applies the layout manager state saved in onPause or onViewStateRestored, after a short
        // delay.
        restoreScrollPosition();
        postRv.setOnRefreshListener(refreshListener);
        btnProfileSettings.setOnClickListener(settingsClickListener);
        btnProfileAddFriend.setOnClickListener(addFriendClickListener);
        ivCoverPic.setOnClickListener(ordersClickListener);
        btnProfileSearch.setOnClickListener(searchClickListener);
        // Every listener added from here on is removed again in onPause, so each resume adds
        // exactly one of each.
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        onLayoutChanged();
        if (adapter != null) {
            adapter.getContent().attachTo(postRv);
        }
    }

    @Override
    public void onPause() {
        // Saved before anything is detached, so onResume can scroll back to the same place.
        saveScrollState();
        postRv.setOnRefreshListener(null);
        btnProfileSettings.setOnClickListener(null);
        btnProfileAddFriend.setOnClickListener(null);
        ivCoverPic.setOnClickListener(null);
        btnProfileSearch.setOnClickListener(null);

        if (dialogBuilder != null) {
            dialogBuilder.setOnDismissListener(null);
        }

        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }

        // Makes the next onResume skip the feed reload unless something calls
        // setRefreshEnabled(true) first.
        setRefreshEnabled(false);
        ImageLoader.getInstance().trimMemory();
        rootView = null;
        if (postRv != null) {
            postRv.setOnTouchListener(null);
            // Stops any fling before the adapter content is detached below.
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

    private void restoreScrollPosition() {
        // Restore scroll position
        Handler handler = new Handler();
        // Runs about 300 ms after the call, not during resume itself. It is skipped when nothing
        // was saved or the view or layout manager is gone.
        handler.postDelayed(() -> {
            if (scrollState != null && postRv != null && postRv.getLayoutManager() != null) {
                postRv.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300);
    }

    private void saveScrollState() {
        // Also writes TOPBAR_COLLAPSED into the arguments, creating a Bundle when there is none.
        // onCreateView then restores the collapsed toolbar, but only when a layout manager exists
        // at save time.
        if (postRv != null && postRv.getLayoutManager() != null) {
            scrollState = postRv.getLayoutManager().onSaveInstanceState();

            if (getArguments() == null) {
                setArguments(new Bundle());
            }

            getArguments().putBoolean("TOPBAR_COLLAPSED", isTopBarCollapsed);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Brings back the scroll state that onSaveInstanceState stored under SCROLL_STATE, so the
        // delayed restore in onResume works after the fragment is recreated.
        if (savedInstanceState != null) {
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 equals Activity.RESULT_OK, so cancelled or failed results are ignored for every
        // request code.
        if (resultCode != -1) {
            return;
        }

        UserProfileFragment f;
        boolean isForwarded;
        switch (requestCode) {
            case 1000:
                StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil
                        .AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString
                        ("MSG_SUC_POST"), null);
                if (adapter != null) {
                    // Reloads the approved posts from PostCache after a successful collage post,
                    // so the grid shows the new state without a full refresh.
                    List<Post> approvedPosts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, userKey);
                    adapter.setPosts(approvedPosts);
                }
                break;
            case 2007:
                StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(), StatusAlertUtil
                        .AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString
                        ("MSG_SUC_CA_OMS_REVIEW"), null);
                break;
            case 9900:
                // Cases 9900 and 9901 differ only in the isForwarded flag. Both replace this
                // fragment with a profile for the key the list screen returned, and both read from
                // data without a null check.
                f = newInstance(data.getStringExtra("PUBLIC_USER_KEY"));
                isForwarded = true;
                replaceInContainer(f, isForwarded);
                break;
            case 9901:
                f = newInstance(data.getStringExtra("PUBLIC_USER_KEY"));
                isForwarded = false;
                replaceInContainer(f, isForwarded);
                break;
        }
    }

    @Override
    public boolean isTabRoot() {
        // ZoneManager holds a queued list type, plus a string for some types, to open when this
        // tab is shown. It returns false only when nothing is queued; any queued type, even an
        // unhandled one, returns true.
        ListType popResult = ZoneManager.getInstance().popItem();
        if (popResult != null) {
            switch (popResult) {
                case FRIEND_LIST:
                    Intent fli = new Intent(getCompatActivity(), FriendListActivity.class);
                    startActivityForResult(fli, 9901);
                    return true;
                case FOLLOWER_LIST:
                    String str = ZoneManager.getInstance().popString();
                    Intent intent = new Intent(getCompatActivity(), FollowerActivity.class);
                    // A digits-only string is read as a merchant id, giving a merchant follower
                    // list with type 2 and the session user's key. Any other string is a user key
                    // with type 1. For example, "123" opens merchant 123's followers.
                    if (ValidationUtil.isDigitsOnly(str)) {
                        intent.putExtra("MERCHANT_ID", (Integer.parseInt(str)));
                        intent.putExtra("USER_KEY", (UserSession.getInstance().getUserKey()));
                        intent.putExtra("FOLLOWER_TYPE_KEY", (2));
                    } else {
                        intent.putExtra("USER_KEY", str);
                        intent.putExtra("FOLLOWER_TYPE_KEY", (1));
                    }
                    startActivityForResult(intent, 9901);
                    return true;
                case WISH_LIST:
                case USER_LIST:
                case CURATOR_LIST:
                case MERCHANT_LIST:
                case FRIEND_REQUEST_LIST:
                    // Pops the key that goes with this list type, so each queued entry uses two
                    // ZoneManager values.
                    String key = ZoneManager.getInstance().popString();
                    openFollowList(key, popResult);
                    return true;
                default:
                    return true;
            }
        }
        return false;
    }


    public void openOrders(MyOrdersFragment.OrderPage orderPage) {
        // Tells the order repository to refresh its list before the order page opens.
        OrderRepository.getInstance().setOrderListRefresh(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_PAGE_KEY", orderPage);

        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/order/list", bundle);
    }

    private void openCouponPage(boolean isNewbiePush) {
        Bundle args = new Bundle();
        args.putBoolean("IS_FROM_NEWBIE_PUSH_KEY", isNewbiePush);

        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/myCoupon", args);
    }

    private void openFollowList(String key, ListType listType) {
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_DATA_LIST_USER_KEY", key);
        bundle.putSerializable("PROFILE_DATA_LIST_LIST_TYPE_KEY", listType);

        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/following", bundle);
    }

    final void openDescription() {
        Intent intent = new Intent(getCompatActivity(), ProfileDescriptionActivity.class);
        intent.putExtra("DESCRIPTION_TYPE_KEY", ProfileDescriptionActivity.DescriptionType.USER_DESCRIPTION);
        intent.putExtra("PUBLIC_USER_KEY", user == null ? "" : user.getUserKey());
        startActivity(intent);
    }

    private void loadBanners(boolean isRefresh) {
        // With isRefresh false, as on resume, the cache may answer from what it already holds.
        // Results come back to onSuccess and onError, which have empty bodies here.
        BannerCache.getInstance().getBanners(isRefresh, getCompatActivity(), BannerCache.BannerPlacement.PROFILE_BANNER,
                this);
    }

    @Override
    public boolean isAvailable() {
        // Reports the cache's shouldStopPaging answer for the current page and offset.
        return PostCache.getInstance().shouldStopPaging(getPage(), getOffset());
    }

    @Override
    public void onPageLoaded(int page, int offset) {
        // Stores where paging now stands, then fills the adapter from the cache. loadPosts also
        // clears the loading state.
        this.page = page;
        this.offset = offset;
        setBatchLoading(false);
        loadPosts();
    }

    @Override
    public void onError() {
        // Clears only the batch flag. isLoading stays as it was until finishLoading runs.
        setBatchLoading(false);
    }

    public int getPage() {
        return page;
    }

    public int getOffset() {
        return offset;
    }

    public void setBatchLoading(boolean batchLoading) {
        isBatchLoading = batchLoading;
    }

    //region Fetch
    private void refreshData(boolean refresh) {
        // Restarts the feed from page 1 at offset 0 and rechecks ownership, since userKey may have
        // been resolved since the first load. The spinner and touch block stay on until
        // finishLoading.
        isLoading = true;
        updateOwnership();
        page = 1;
        offset = 0;
        setBatchLoading(true);
        // The fragment is passed twice, as page listener and as fetch callback, wrapped in weak
        // references so the cache's hold does not keep it reachable.
        PostCache.getInstance().refreshFeed(PostCache.FeedType.USER, userKey, new WeakReference<>(this),
                new WeakReference<>(this));
        loadBanners(refresh);

        // A pull-to-refresh also refetches the user, while a resume reload only refreshes posts
        // and banners.
        if (refresh) {
            fetchUserDetails();
        }
    }

    private void updateFollowState() {
        // Keeps FollowManager's shared followed-user map in line with followStatus, then gives the
        // adapter both statuses. The adapter must already exist when this runs.
        if (followStatus == FollowStatus.IS_FOLLOWED) {
            FollowManager.getInstance().addUser(user);
        } else {
            FollowManager.getInstance().getUserMap().remove(user.getUserKey());
        }

        adapter.setFragmentListeners(followStatus, friendStatus);

    }

    private void fetchUserDetails() {
        // Shows the spinner, which finishLoading hides whether the request succeeds or fails.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ServiceProvider.getInstance().getUserApi2().getUser(userKey).enqueue(new
                ApiCallback<User>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<User> response) {
                onUserLoaded(response);
                finishLoading();
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                finishLoading();
            }
        });
        // The relationship is only loaded for a logged-in viewer looking at someone else.
        // Otherwise friendStatus stays NOT_FRIEND and followStatus keeps its value.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && !isOwnProfile) {
            loadRelationship();
        }
    }

    private void onUserLoaded(Response<User> response) {
        // The body replaces user even when it is null. In that case nothing else happens, and the
        // same is true when the fragment is detached.
        user = response.body();

        if (user != null) {
            if (!isAdded()) {
                return;
            }
            if (tvToolbarTitle != null) {
                tvToolbarTitle.setText(user.getDisplayName());
            }

            if (!TextUtils.isEmpty(user.getCoverImage())) {
                // The cover is requested at the large size through ImageUrlUtil. Without a cover
                // image the default cover from resetViews stays.
                loadCoverImage(ImageUrlUtil.buildResizedImageUrl(user.getCoverImage(), ImageUrlUtil.ImageSize
                        .Large, ImageUrlUtil.ImageType.User));
            }

            updateHeaderVisibility();
            adapter.setUser(user);
            // Recording the view track returns its key, which becomes this fragment's and the
            // adapter's view key. That must happen before trackImpression, which reads
            // getViewKey2.
            onViewKeySet(AnalyticsManager.getInstance().record(getViewTrack()));
            trackImpression();
        }
    }

    private void updateHeaderVisibility() {
        // Returns early when detached, because the views may no longer be bound.
        if (!isAdded()) {
            return;
        }

        if (isTopBarCollapsed) {
            tvToolbarTitle.setVisibility(View.VISIBLE);
        } else {
            tvToolbarTitle.setVisibility(View.GONE);
        }
        ivToolbarLogo.setVisibility(View.GONE);
        // Other users' profiles show search and refresh the follow state. The own profile shows
        // settings and add friend instead.
        if (!isOwnProfile) {
            btnProfileSettings.setVisibility(View.GONE);
            btnProfileAddFriend.setVisibility(View.GONE);
            btnProfileSearch.setVisibility(View.VISIBLE);
            updateFollowState();
        } else {
            btnProfileSettings.setVisibility(View.VISIBLE);
            btnProfileAddFriend.setVisibility(View.VISIBLE);
            btnProfileSearch.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadSuggestedUsers() {
        // Requests the profile user's following list with arguments 0 and 8 and hands the body to
        // the adapter through onSuggestedUsers. Errors are left to ApiCallback.
        ServiceProvider.getInstance().getFollowApi().getUserFollowing(userKey, 0, 8).enqueue(new ApiCallback<List<User>>
                (getContext(), true, true) {
            @Override
            public void onResponse(@NonNull Call<List<User>> call, @NonNull Response<List<User>>
                    response) {
                super.onResponse(call, response);
            }

            @Override
            public void onSuccess(Response<List<User>> response) {
                onSuggestedUsers(response.body());
            }
        });
    }

    private void onSuggestedUsers(List<User> listUsers) {
        // The adapter receives the list as-is, so a null body is passed on too.
        adapter.setUsers(listUsers);
    }

    final void loadRelationship() {
        // Queries the relationship from the session user to this profile, passing the current time
        // in milliseconds as the third argument.
        ServiceProvider.getInstance().getUserApi2().getUserRelationship(UserSession.getInstance().getUserKey(),
                userKey,
                System.currentTimeMillis()).enqueue(new ApiCallback<RelationshipResponse>(
                MyApplication
                        .appContext) {
            @Override
            public void onSuccess(Response<RelationshipResponse> response) {
                if (response.isSuccessful()) {
                    // An outgoing request takes priority, then friendship, then an incoming
                    // request. For example, a response with both isFriend and
                    // isFriendRequestReceived true gives IS_FRIEND.
                    friendStatus = response.body().isFriendRequested() ? FriendStatus.PENDING_REQUEST :
                            (response.body().isFriend() ? FriendStatus.IS_FRIEND : (response.body().isFriendRequestReceived
                                    () ? FriendStatus.REQUEST_RECEIVED : FriendStatus.NOT_FRIEND));

                    // Follow state and FollowManager's cache are set from the same response.
                    // updateFollowState then repeats the cache update and refreshes the adapter.
                    if (response.body().isFollowing()) {
                        followStatus = FollowStatus.IS_FOLLOWED;
                        FollowManager.getInstance().addUser(user);
                    } else {
                        followStatus = FollowStatus.NOT_FOLLOW;
                        FollowManager.getInstance().getUserMap().remove(userKey);
                    }
                    updateFollowState();
                }
            }
        });
    }
    //endregion

    //region ConvCallback
    @Override
    public void onConv(Conv conv) {
        // Opens chat the same way as the IS_FRIEND case in onChatClick, ignoring a null
        // conversation.
        if (conv == null) {
            return;
        }
        Intent intent = new Intent(getCompatActivity(), UserChatActivity.class);
        intent.putExtra("ConversationObject", conv);
        intent.putExtra("UserObject", user);
        startActivity(intent);
    }
    //endregion

    private void loadCoverImage(String coverImageUrl) {
        // One target is created lazily and reused for every cover load.
        if (coverTarget == null) {
            coverTarget = new com.bumptech.glide.request.target.SimpleTarget() {

                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition
                        glideTransition) {
                    showCoverBitmap((Bitmap) resource, glideTransition);
                }

                public void showCoverBitmap(@NonNull Bitmap resource,
                        @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> glideTransition) {
                    // Skips the bitmap when the fragment is not visible or the view has been
                    // unbound.
                    if (!isVisible() || ivCoverPic == null) {
                        return;
                    }

                    ivCoverPic.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // When the load fails, a visible fragment shows the default cover again.
                    if (!isVisible()) {
                        return;
                    }

                    ivCoverPic.setImageDrawable(getResources().getDrawable(R.drawable.default_cover));
                }
            };
        }

        ImageLoader.getInstance().loadImageIntoTarget(getActivity(), coverImageUrl, coverTarget);
    }

    public String getUserKey() {
        return userKey;
    }

    @Override
    public void onPostRemoved(Post post) {
        // Opens the post's page in the USER feed for this profile, the same as onPostClick but
        // without turning off the resume reload.
        PostActions.openPost(PostCache.FeedType.USER, userKey, this, post);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull
            int[] grantResults) {
        // Passes the permission result to CameraUtil together with this fragment's stored request
        // code.
        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, permissionRequestCode);
    }

    private void adjustFollowerCount(int value) {
        // Changes only the loaded user's count on this screen, with no server call. For example,
        // 10 followers with value 1 becomes 11, and the header is redrawn.
        if (!isAdded()) {
            return;
        }

        user.setFollowerCount((user.getFollowerCount() + value));
        adapter.notifyDataSetChanged();
    }

    //region FetchCallback
    @Override
    public void onSuccess() {
        // PostCache's fetch succeeded, so the cached posts are copied into the adapter.
        loadPosts();
    }

    @Override
    public void onFailure() {
        // Clears the spinner, the touch block and the refresh indicator without changing the
        // posts.
        finishLoading();
    }

    private void loadPosts() {
        // Posts are applied only while attached and after the adapter exists, but finishLoading
        // runs in every case so the loading state never stays on.
        if (isAdded() && adapter != null) {
            final List<Post> postList = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, userKey);
            if (postList != null) {
                adapter.setPostsAndHeader(postList, false);
            }
        }

        finishLoading();
    }
    //endregion

    @Override
    public <T extends FeedItem> void onFollowChanged(boolean isFollowing, T item) {
        // Another part of the feed changed this user's follow state, so the header and
        // FollowManager's cache are updated to match.
        followStatus = isFollowing ? FollowStatus.IS_FOLLOWED : FollowStatus.NOT_FOLLOW;
        updateFollowState();
    }

    /**
     * Set only by loadRelationship, where a pending outgoing request outranks friendship.
     */
    public enum FriendStatus {
        NOT_FRIEND,
        PENDING_REQUEST,
        IS_FRIEND,
        REQUEST_RECEIVED,
    }

    public enum FollowStatus {
        INVALID,
        NOT_FOLLOW,
        IS_FOLLOWED
    }

    private void resetViews() {
        // Puts the header into a blank state with the default cover and all toolbar buttons
        // hidden, until updateHeaderVisibility decides what to show.
        tvToolbarTitle.setText("");
        ivToolbarLogo.setImageDrawable(null);
        ivCoverPic.setImageResource(R.drawable.default_cover);
        tvToolbarTitle.setVisibility(View.GONE);
        ivToolbarLogo.setVisibility(View.GONE);
        btnProfileSettings.setVisibility(View.GONE);
        btnProfileSearch.setVisibility(View.GONE);
        btnProfileAddFriend.setVisibility(View.GONE);
    }

    private void openPhotoViewer(String url) {
        Intent i = new Intent(getCompatActivity(), ProfilePhotoViewerActivity.class);
        // The image is wrapped in ImageData with an empty first field, and the screen opens with a
        // fade transition.
        i.putExtra("IMAGE_DATA_KEY", new ImageData("", url));
        startActivity(i);
        getCompatActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base class tears down the view.
        pinterestView = null;
        super.onDestroyView();
    }

    private PinterestView pinterestView;

    private com.bumptech.glide.request.target.SimpleTarget coverTarget;

    private void finishLoading() {
        // Ends every form of loading state: the flag, the spinner, a frozen layout and the
        // pull-to-refresh header.
        isLoading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (postRv != null) {
            postRv.setLayoutFrozen(false);
            postRv.refreshComplete();
        }
    }

    /**
     * Has an empty body, so the calls from onResume and setupRecyclerView currently do nothing.
     */
    private void onLayoutChanged() {
    }

    private void setupRecyclerView() {
        final UserProfileRefreshHeader fragment = new UserProfileRefreshHeader(getActivity());
        // The refresh header is also passed to ProfileHeaderEffect at the end of this method, so
        // the cover image and header move together.
        postRv.setRefreshHeader(fragment);
        initAdapter();

        if (itemDecoration == null) {
            // Created once and kept in a field, so onStart and onStop can remove and re-add the
            // same decoration.
            itemDecoration = new RecyclerView.ItemDecoration() {

                private final int columns = 2;
                private final int rows = 2;
                private int spacing = DensityUtils.dipToPxRounded(12);


                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);

                    // The first positions are header items and get no spacing
                    if (position >= columns) {
                        // Even span indexes form the left column, with a full gap on the outer
                        // left and half on the right. Taking 36 px as an example spacing, position
                        // 3 in span 1 gets left 18, right 36, top 36 and bottom 18, because
                        // positions 2 and 3 are below columns times rows, which is 4.
                        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                                view.getLayoutParams();
                        if ((params.getSpanIndex() % columns) == 0) {
                            outRect.left = spacing;
                            outRect.right = spacing / 2;
                        } else {
                            outRect.left = spacing / 2;
                            outRect.right = spacing;
                        }

                        if (position < columns * rows) {
                            outRect.top = spacing;
                            outRect.bottom = spacing / 2;
                        } else {
                            outRect.top = spacing / 2;
                            outRect.bottom = spacing;

                        }
                    }
                }
            };
        }

        // Two vertical columns, which matches the columns value the decoration uses for its
        // spacing.
        StaggeredGridLayoutManagerWithFastScroll layoutManager = new StaggeredGridLayoutManagerWithFastScroll(2,
                StaggeredGridLayoutManager.VERTICAL);
        postRv.setLayoutManager(layoutManager);
        postRv.setNestedScrollingEnabled(true);
        postRv.setHasFixedSize(true);

        postRv.addOnScrollListener(scrollTracker);

        // When the listener reports page p, the page is recorded and requested from PostCache. The
        // result arrives through onPageLoaded, onSuccess or the error callbacks.
        postRv.addOnScrollListener(new
                EndlessScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int p) {

                        page = p;
                        setBatchLoading(true);
                        PostCache.getInstance().fetchPostPage(PostCache.FeedType.USER, userKey, page, new WeakReference<>
                                (UserProfileFragment.this), new WeakReference<>(UserProfileFragment.this));
                    }
                });
        postRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Adds up vertical scroll. The cover stays visible until the running total reaches 55
            // dp and is hidden beyond that, reappearing after scrolling back. For example, 30 dp
            // of scroll keeps it shown.
            private final int threshold = DensityUtils.dipToPxRounded(55);
            private int totalScrolled = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrolled += dy;
                if (totalScrolled < threshold) {
                    ivCoverPic.setVisibility(View.VISIBLE);
                } else {
                    ivCoverPic.setVisibility(View.INVISIBLE);
                }
            }
        });
        onLayoutChanged();

        // The profile adapter is wrapped in HeaderFooterAdapter, which is what the list uses
        // directly.
        postRv.setAdapter(new HeaderFooterAdapter(adapter));

        if (ConfigManager.getInstance().logEnabled) {
            // Only when logging is on, five off-screen item views are kept in the cache.
            postRv.setItemViewCacheSize(5);
        }

        headerScrollHelper = new ProfileHeaderEffect(ivCoverPic);
        headerScrollHelper.bindHeader(appBarLayout, fragment);
    }

    //region PostFeedHost
    @Override
    public void onPostPositionClick(Post post, int position) {

    }

    @Override
    public void onPositionClick(int position) {
        // These callbacks pass the position or key straight to PostActions without using any
        // fragment state.
        PostActions.openBrand(this, position);
    }

    @Override
    public void onPositionRemoved(int skuKey) {
        PostActions.openMerchant(this, skuKey);
    }

    @Override
    public void onUserClick(User user) {
        PostActions.openUserProfile(this, user.getUserKey());
    }

    @Override
    public void onSkuClick(Sku sku, Post post) {
        // Turns off the resume reload, so coming back from the product or post page keeps the
        // current feed and scroll position.
        setRefreshEnabled(false);
        PostActions.openProduct(this, sku, post);
    }

    @Override
    public void onPostClick(Post post) {
        setRefreshEnabled(false);
        PostActions.openPost(PostCache.FeedType.USER, userKey, this, post);
    }
    //endregion

    final void promptLogin() {
        // Uses the profile login request code, with the flag set to true in both calls.
        LoginAction loginAction = new LoginAction(getCompatActivity(), LoginAction.STORE_FRONT_PROFILE_LOGIN_REQUEST_CODE, true);
        LoginManager.getInstance().launchLoginWithFlag(loginAction, true);
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    @Override
    public void setRefreshEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void onSuccess(List<BannerItem> banners) {

    }

    //region analytics
    @Override
    public Track getViewTrack() {
        // Curator or User for another person and MyProfile for the own profile, used both as view
        // type and view location. user must be non-null here.
        String viewType = "";
        if (!isOwnProfile) {
            if (user.isCurator()) {
                viewType = "Curator";
            } else {
                viewType = "User";
            }
        } else {
            viewType = "MyProfile";
        }
        return new Track(AnalyticsApi.Type.View).setViewType(viewType).setViewRef(userKey).setViewLocation
                (viewType).setViewParameters("").setViewDisplayName(user.getUserName()).setMerchantCode("")
                .setBrandCode("").setAuthorType(AuthorType.None).setAuthorRef("").setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }

    @Override
    public void setViewKey2(String viewKey) {
        // Also passes the key to the adapter, so this must not run before initAdapter.
        super.setViewKey2(viewKey);
        adapter.setViewKey(viewKey);
    }

    private void trackImpression() {
        // Uses the same type rules as getViewTrack. The returned key is kept for later refresh
        // actions.
        String impressionType = "";
        if (!isOwnProfile) {
            if (user.isCurator()) {
                impressionType = "Curator";
            } else {
                impressionType = "User";
            }
        } else {
            impressionType = "MyProfile";
        }
        Track track = new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey2())
                .setImpressionType(impressionType).setImpressionRef(userKey).
                        setImpressionVariantRef("").setImpressionDisplayName(user.getUserName()).setPositionLocation
                        (impressionType).setPositionComponent("HeroImage")
                .setPositionIndex("").setMerchantCode("").setBrandCode("").setParentType
                        ("").setParentRef("").setAuthorType("").setAuthorRef("")
                .setReferrerType("").setReferrerRef("");
        impressionKey = AnalyticsManager.getInstance().record(track);
    }

    final void trackFollowTap() {
        // The source reference reflects whose profile is shown. It stays empty when user is null,
        // but the tap is still recorded.
        String sourceRef = "";
        if (user != null) {
            if (isOwnProfile) {
                sourceRef = "My-MyFollow-User";
            } else {
                sourceRef = user.isCurator() ? "Curator-MyFollow-User" : "User-MyFollow-User";
            }
        }

        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2()).setImpressionKey("").setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(sourceRef)
                .setTargetType("View").setTargetRef("MyFollow-User");
        AnalyticsManager.getInstance().record(track);
    }

    final void trackAction(String sourceRef) {
        Track track = new Track(AnalyticsApi.Type.Action);
        // The target type and key come from the loaded user, so user must be non-null when this
        // runs.
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(sourceRef)
                .setTargetType(user.isCurator() ? "Curator" : "User")
                .setTargetRef(user.getUserKey());
        AnalyticsManager.getInstance().record(track);
    }
    //endregion

    //region UserProfileHost
    @Override
    public void onCartClick() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef
                        ("Cart").setTargetType
                        (ActionElement.VIEW)
                .setTargetRef("Cart"));
        UrlRouter.getInstance().openUrl("https://m.shop.example/#/cart");
    }

    @Override
    public void onOrderClick() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef
                        ("MyOrder").setTargetType
                        (ActionElement.VIEW)
                .setTargetRef("MyOrder"));

        // Opens the order list on its ALL page, and openOrders first asks the repository to
        // refresh.
        openOrders(MyOrdersFragment.OrderPage.ALL);
    }

    @Override
    public void onCouponClick() {
        openCouponPage(false);

        trackCouponTap();
    }

    private void trackCouponTap() {
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2()).setImpressionKey("")
                .setActionTrigger
                        (ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef("My-MyCouponList")
                .setTargetType("View").setTargetRef("MyCouponList");
        // Recorded through recordViewTrack rather than directly through AnalyticsManager like the
        // other taps.
        recordViewTrack(track);
    }

    @Override
    public void onCollectionClick() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef
                        ("Collection").setTargetType
                        (ActionElement.VIEW)
                .setTargetRef("MyCollection"));

        Bundle bundle = new Bundle();
        // Always opens the session user's collection, whichever profile is shown.
        bundle.putString("USER_KEY", UserSession.getInstance().getUserKey());
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/collection", bundle);
    }

    @OnClick(R.id.btnShare)
    void startShare() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP).setSourceType(ActionElement.BUTTON).setSourceRef
                        ("Share").setTargetType
                        (ActionElement.VIEW)
                .setTargetRef("Share"));
        ShareManager.getInstance().share(getCompatActivity(),
                this, getViewKey2(), ShareManager.ShareType.USER, user);
    }
    //endregion

    //region DeepLinkListener
    @Override
    public void onDeepLinkClick(DeepLink deepLink) {
        // A null deep link is ignored. Otherwise routing is left to DeepLinkRouter.
        if (deepLink == null) {
            return;
        }
        DeepLinkRouter.getInstance().route(deepLink, getCompatActivity());
    }
    //endregion

    @Override
    public void onStart() {
        super.onStart();

        if (postRv != null && itemDecoration != null) {
            // Removing before adding keeps the decoration from being added twice, which would
            // double the spacing.
            postRv.removeItemDecoration(itemDecoration);
            postRv.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed on stop and added again on start, so the decoration is present only while the
        // fragment is started.
        if (postRv != null && itemDecoration != null) {
            postRv.removeItemDecoration(itemDecoration);
        }
    }

    private TouchBlocker touchBlocker;

    // Swallows touches on the list while a refresh is running
    static class TouchBlocker implements View.OnTouchListener {
        /**
         * Holds the fragment weakly, so the listener set on the list does not by itself keep the
         * fragment reachable.
         */
        WeakReference<UserProfileFragment> fragmentRef;

        TouchBlocker(UserProfileFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true, which consumes the touch, only while the fragment is still reachable
            // and loading. Otherwise the list handles touches normally.
            return !(fragmentRef == null || fragmentRef.get() == null) && fragmentRef.get().isLoading;
        }
    }

}
