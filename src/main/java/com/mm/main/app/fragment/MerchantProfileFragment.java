/*
 * Shows one merchant's profile page in a single RecyclerView under a pull-to-refresh layout: a
 * header with follow, followers, share and chat actions, a set of the merchant's products, and the
 * merchant's post feed. onCreate resolves the merchant or its id from the arguments. Each onResume
 * runs fetchMerchant, which may look the id up by subdomain, and then bindMerchant, which loads a
 * missing merchant, sets the follow state, fills the adapter and records analytics. Posts come
 * from the shared PostCache: refresh and loadMoreIfAtBottom request them, and its callbacks end in
 * reloadFeed or stopRefreshing. The touch block and the list's frozen layout are set when a
 * refresh starts and cleared only by stopRefreshing, and listeners registered in onResume are
 * removed in onPause.
 */
package com.mm.main.app.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.foundation.ApiCore;
import com.mm.core.foundation.Params;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.base.FollowHost;
import com.mm.main.app.activity.storefront.base.RefreshableFragment;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.adapter.strorefront.profile.MerchantProfileAdapter;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.MerchantProfileHeaderViewHolder;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.AppBarExpandListener;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.api.ApiRequest;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantImage;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The adapter and PostCache receive this fragment itself as their listener; PostCache gets it
 * through WeakReferences, so a pending fetch does not by itself keep the fragment alive.
 */
public class MerchantProfileFragment extends BaseFragment implements RefreshableFragment, FollowHost, NewsFeedListener, PostCache.PageListener, PostCache.FetchCallback, Availability,
        MerchantProfileHeaderViewHolder.MerchantProfileActionListener {
    @BindView(R.id.fabPost)
    FloatingActionButton fabPost;
    /**
     * Replaced in onCreate whenever arguments exist: it becomes the serialized Merchant, or null
     * when the id factory was used, and null is what makes bindMerchant ask MerchantRepository.
     */
    public Merchant merchant = new Merchant();
    /**
     * Public so other classes can read it; this class sets it in bindMerchant and onFollowChanged.
     */
    public FollowState followState = FollowState.NOT_FOLLOW;
    @BindView(R.id.rvProfileContent)
    RecyclerView postRv;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the "merchantSubDomain" argument, which neither factory below sets; fetchMerchant
     * uses it only when neither a Merchant nor an id is known.
     */
    private String merchantSubDomain;
    /**
     * Becomes -1 when the arguments hold no id and no Merchant; stays 0 only when the fragment has
     * no arguments at all.
     */
    private int merchantId = 0;
    private Parcelable layoutState;
    protected View rootView = null;
    private MerchantProfileAdapter profileAdapter;
    private MarginDecoration itemDecoration;
    private boolean discoverLandingEntry;
    private boolean fabShown = true;
    private AppBarExpandListener appBarListener;
    private boolean touchBlocked = false;
    private PinterestView pinterestView;
    /**
     * Class name plus a timestamp to the second, so instances created in different seconds get
     * different tags; passed to both the scroll listener and the adapter.
     */
    private final String tag = MerchantProfileFragment.class.getSimpleName() + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
    private final GlideScrollListener scrollTracker = new GlideScrollListener(tag);

    /**
     * scrollX is the third argument to fetchPosts and the first to shouldStopPaging. It starts at
     * 1 and is replaced whenever PostCache calls onPageLoaded.
     */
    private int scrollX = 1;
    /**
     * Second value from onPageLoaded, passed together with scrollX to shouldStopPaging.
     */
    private int scrollY = 0;
    private boolean loadPending = false;

    /**
     * Builds a fragment that knows only the merchant id; onCreate then leaves merchant null, so
     * bindMerchant loads it from MerchantRepository.
     */
    public static MerchantProfileFragment newInstance(final int merchantId, final boolean discoverLandingEntry, final UUID searchCriteriaId) {
        final Bundle args = new Bundle();
        args.putInt("ID_KEY", merchantId);
        args.putBoolean("DISCOVER_LANDING_ENTRY", discoverLandingEntry);
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaId);
        final MerchantProfileFragment fragment = new MerchantProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment from a full Merchant; no ID_KEY is stored, so onCreate takes the id from
     * the Merchant, and a null Merchant leaves the id at -1.
     */
    public static MerchantProfileFragment newInstance(final Merchant merchant, final boolean discoverLandingEntry, final UUID searchCriteriaId) {
        final Bundle args = new Bundle();
        args.putSerializable("Merchant", merchant);
        args.putBoolean("DISCOVER_LANDING_ENTRY", discoverLandingEntry);
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaId);
        final MerchantProfileFragment fragment = new MerchantProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            merchantSubDomain = Params.getString(getArguments(), "merchantSubDomain");
            // The order matters: the id default of -1 is overwritten by the Merchant's own id
            // whenever a Merchant was passed.
            merchantId = args.getInt("ID_KEY", -1);
            merchant = (Merchant) getArguments().getSerializable("Merchant");
            if (merchant != null) {
                merchantId = merchant.getMerchantId();
            }
            discoverLandingEntry = args.getBoolean("DISCOVER_LANDING_ENTRY", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_merchant_profile, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));

        // 10 dp converted to pixels; SpacingItemDecoration applies it as top spacing only to rows
        // after the headers.
        int startOffset = DensityUtils.dipToPx(10);
        itemDecoration = new SpacingItemDecoration(0, 0, startOffset, 0, this);

        postRv.addItemDecoration(itemDecoration);
        // Runs after ButterKnife has bound postRv and after the decoration is added, and it
        // creates the adapter if there is none yet.
        setupRecyclerView();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);


        return rootView;
    }

    /**
     * PostCache reports the next paging position after a page arrives; storing it before
     * reloadFeed lets the next loadMoreIfAtBottom request the following page.
     */
    @Override
    public void onPageLoaded(int x, int y) {
        scrollX = x;
        scrollY = y;
        loadPending = false;

        reloadFeed();
    }

    /**
     * A failed page fetch only ends the refresh state; posts already shown stay in the adapter.
     */
    @Override
    public void onError() {
        loadPending = false;

        stopRefreshing();
    }

    /**
     * Delegates to PostCache.shouldStopPaging with the stored paging position, so the answer
     * changes only after onPageLoaded.
     */
    @Override
    public boolean isAvailable() {
        return PostCache.getInstance().shouldStopPaging(getScrollX(), getScrollY());
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    /**
     * Scrolls to the top and refreshes once that scroll settles; the listener removes itself at
     * the first idle state, so later scrolls do not refresh again.
     */
    @Override
    public void onFragmentReady() {
        if (postRv != null) {
            postRv.smoothScrollToPosition(0);

            postRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        refresh(true);
                        recyclerView.removeOnScrollListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        itemDecoration.setTopOffsetStartIndex(2);
    }

    /**
     * Each resume re-binds the merchant and re-registers the listeners that onPause clears. The
     * feed refreshes only while the refresh flag is true, which onSkuClick and onPostClick clear,
     * so returning from a product or post leaves the list as it was; refresh(false) avoids a
     * second merchant fetch because fetchMerchant has just run.
     */
    @Override
    public void onResume() {
        super.onResume();

        hideFab();
        fetchMerchant();

        if (isFabShown()) {
            refresh(false);
        }


        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                // Freezing the layout stops the list from relaying out while the refresh runs;
                // stopRefreshing unfreezes it.
                postRv.setLayoutFrozen(true);
                // refresh post
                refresh(true);
            });
        }

        // to check item at last and to load more
        postRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                loadMoreIfAtBottom(recyclerView, newState);
            }
        });

        postRv.addOnScrollListener(scrollTracker);

        // touches are swallowed while a refresh is running
        postRv.setOnTouchListener((v, event) -> {
            // The flag is read on every event, so nothing has to be re-registered when refresh or
            // stopRefreshing flips it.
            return touchBlocked;
        });
    }

    /**
     * Requests the next merchant-feed page only when scrolling has stopped and the last adapter
     * item is visible. For example, with 20 items a lastVisible of 19 goes on to fetch, while 18
     * returns early. The layout manager must be a LinearLayoutManager or the cast throws.
     */
    private void loadMoreIfAtBottom(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = recyclerView.getAdapter().getItemCount();

        int lastVisible = layoutManager.findLastVisibleItemPosition();

        if (lastVisible < totalItemCount - 1) {
            return;
        }

        PostCache.getInstance().fetchPostPage(PostCache.FeedType.MERCHANT, String.valueOf(merchantId), scrollX,
                new WeakReference<>(MerchantProfileFragment.this),
                new WeakReference<>(MerchantProfileFragment.this));
    }

    /**
     * Undoes what onResume registered; clearOnScrollListeners removes every scroll listener on the
     * list, including scrollTracker and the one-shot listener from onFragmentReady if it has not
     * fired yet. rootView is dropped, but the view itself stays until onDestroyView.
     */
    @Override
    public void onPause() {
        ImageLoader.getInstance().trimMemory();

        // remove refresh
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
        }
        if (postRv != null) {
            postRv.clearOnScrollListeners();
            postRv.setOnTouchListener(null);
        }
        rootView = null;
        super.onPause();
    }

    private void hideFab() {
        fabPost.setVisibility(View.GONE);
    }

    /**
     * Looks the merchant up by subdomain only when there is neither a Merchant nor an id argument,
     * and otherwise binds at once. The lookup uses the first match and writes its id back into the
     * arguments, so a recreated fragment skips the lookup. When nothing matches it returns without
     * binding.
     */
    private void fetchMerchant() {
        if (merchant == null && merchantId == -1 && merchantSubDomain != null) {
            ApiRequest.execute(ServiceProvider.getInstance().getSearchApi().getMerchantBySubdomain(merchantSubDomain), new ApiCore.ApiCallback<List<Merchant>>() {
                @Override
                public void onResult(Integer code, String message, String detail, List<Merchant> value, ApiCore.ApiError error) {
                    if (value == null || value.size() == 0) {
                        return;
                    }
                    Integer id = value.get(0).getMerchantId();
                    getArguments().putInt("ID_KEY", id);
                    merchantId = id;
                    bindMerchant();
                }
            });
        } else {
            bindMerchant();
        }
    }

    /**
     * Both paths give the adapter the merchant, load the products, pass the header only images
     * whose type code is "Tile", and record a view track whose key becomes the view key. The null
     * branch fetches the merchant first and also records a hero-image impression; a repository
     * error leaves merchant null and nothing else happens.
     */
    private void bindMerchant() {
        followState = FollowManager.getInstance().isMerchantFollowed(merchantId) ? FollowState.IS_FOLLOWED : FollowState.NOT_FOLLOW;
        if (merchant == null) {
            MerchantRepository.getInstance().requestMerchant(merchantId, new MerchantRepository.MerchantCallback() {
                @Override
                public void onLoaded(Merchant merchant) {
                    // The callback parameter shadows the field, so the field is assigned through
                    // the outer instance.
                    MerchantProfileFragment.this.merchant = merchant;
                    if (profileAdapter != null) {
                        profileAdapter.setMerchant(MerchantProfileFragment.this.merchant);
                    }
                    loadMerchantProducts();

                    if (merchant != null && merchant.getMerchantImageList() != null) {

                        ArrayList<MerchantImage> filteredImages = new ArrayList<>();
                        for (MerchantImage image : merchant.getMerchantImageList()) {
                            if (image.getImageTypeCode().equals("Tile")) {
                                filteredImages.add(image);
                            }
                        }
                        profileAdapter.setImages(filteredImages);
                    }

                    // The view track must be recorded before trackImpression, because the
                    // impression reads the view key that onViewKeySet stores.
                    onViewKeySet(AnalyticsManager.getInstance().record(getTrack()));
                    if (merchant != null) {
                        trackImpression();
                    }
                }

                @Override
                public void onError(Throwable cause) {
                }
            });
        } else {
            onViewKeySet(AnalyticsManager.getInstance().record(getTrack()));
            if (profileAdapter != null) profileAdapter.setMerchant(MerchantProfileFragment.this.merchant);
            loadMerchantProducts();

            if (merchant.getMerchantImageList() != null) {
                ArrayList<MerchantImage> filteredImages = new ArrayList<>();
                for (MerchantImage image : merchant.getMerchantImageList()) {
                    if (image.getImageTypeCode().equals("Tile")) {
                        filteredImages.add(image);
                    }
                }
                profileAdapter.setImages(filteredImages);
            }
        }
    }

    /**
     * The adapter is created only once and survives view recreation, since onDestroyView only
     * detaches it from the list; the pinterest menu is attached again on every call.
     */
    private void setupAdapter() {
        if (profileAdapter == null) {
            profileAdapter = new MerchantProfileAdapter(this, getCompatActivity(), this, this, MerchantProfileFragment.class.getSimpleName(), null, discoverLandingEntry, tag, String.valueOf(merchantId), this);
            profileAdapter.setNewsFeedListener(this);
            profileAdapter.setFollowHost(MerchantProfileFragment.this);
            profileAdapter.setHeaderCallback(this);
            profileAdapter.setMerchant(merchant);
            profileAdapter.setUseThreeColumns(false);
        }

        setupPinterest();
    }

    /**
     * Collects weak references to the swipe layout, the list and, when the parent is a
     * MerchantLandingFragment, its view pager, and passes them with the adapter to
     * ProductFanMenuHelper. The PinterestView is created once and reused.
     */
    private void setupPinterest() {
        List<WeakReference<View>> disabledViews = new ArrayList<>();
        disabledViews.add(new WeakReference<>(mSwipeRefreshLayout));
        disabledViews.add(new WeakReference<>(postRv));
        if (getParentFragment() != null && getParentFragment() instanceof MerchantLandingFragment) {
            disabledViews.add(new WeakReference<>(((MerchantLandingFragment) getParentFragment()).viewpager));
        }

        if (pinterestView == null) {
            pinterestView = ProductFanMenuHelper.createPinterestView(getCompatActivity());
        }
        ProductFanMenuHelper.attachToAdapter(profileAdapter, pinterestView, getCompatActivity(), disabledViews);
    }

    /**
     * Touches stay blocked until reloadFeed, onFailure or onError calls stopRefreshing. loadNew
     * also re-fetches the merchant and its products.
     */
    private void refresh(boolean loadNew) {
        touchBlocked = true;

        // The same fragment fills both listener arguments, and both are held weakly.
        PostCache.getInstance().refreshFeed(PostCache.FeedType.MERCHANT, String.valueOf(merchantId),
                new WeakReference<>(MerchantProfileFragment.this),
                new WeakReference<>(MerchantProfileFragment.this));

        trackRefresh();

        if (loadNew) {
            fetchMerchant();
        }
    }

    /**
     * Records a Refresh action whose source and target are both this merchant's view; it is
     * skipped until a merchant is known, because both refs come from the merchant id.
     */
    private void trackRefresh() {
        if (merchant == null) {
            return;
        }

        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Refresh.toString())
                .setSourceType("View")
                .setSourceRef(String.valueOf(merchant.getMerchantId()))
                .setTargetType("View")
                .setTargetRef(String.valueOf(merchant.getMerchantId()));
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Searches for products of this merchant that carry the badge with id 1, passing 0 and 12 to
     * buildSearchRequest, and passes a non-empty result to the adapter's styles. A missing body or
     * empty page data changes nothing. The pinterest menu is attached first when the adapter has
     * no style view yet.
     */
    private void loadMerchantProducts() {

        List<Merchant> merchantList = new ArrayList<>();
        merchantList.add(merchant);

        Badge criteriaBadge = new Badge();
        criteriaBadge.setBadgeId(1);
        ArrayList<Badge> criteriaBadgeList = new ArrayList<>();
        criteriaBadgeList.add(criteriaBadge);

        SearchCriteria criteria = new SearchCriteria();
        criteria.setBadgeid(criteriaBadgeList);
        criteria.setMerchantid(merchantList);
        criteria.setZoneType(SearchCriteria.ZoneType.NONE);

        SearchRequests.buildSearchRequest(criteria, 0, 12).enqueue(new ApiCallback<SearchResponse>(getCompatActivity()) {
            @Override
            public void onSuccess(retrofit2.Response<SearchResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getPageData() != null && !response.body().getPageData().isEmpty()) {
                        if (profileAdapter != null) {

                            if (profileAdapter.getStyleView() == null) {
                                setupPinterest();
                            }

                            profileAdapter.updateStyles(response.body().getPageData());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewKeySet(final String viewKey) {
        setViewKey2(viewKey);
    }

    /**
     * Keeps the base fragment's key and the adapter's in step; profileAdapter is used without a
     * null check, so this relies on onCreateView having created the adapter.
     */
    @Override
    public void setViewKey2(String viewKey) {
        super.setViewKey2(viewKey);
        profileAdapter.setViewKey(viewKey);
    }

    /**
     * This overridden no-argument form does nothing; refreshing goes through refresh(boolean).
     */
    @Override
    public void refresh() {
    }

    /**
     * Builds the page-view track; an id, name or code missing because merchant or the field is
     * null becomes an empty string, so the track can be built before the merchant loads.
     */
    @Override
    public Track getTrack() {
        String id = "";
        String name = "";
        String code = "";

        if (merchant != null) {
            id = String.valueOf(merchant.getMerchantId());
            name = merchant.getMerchantName() != null ? merchant.getMerchantName() : "";
            code = (merchant.getMerchantCode() != null) ? merchant.getMerchantCode() : "";
        }

        return new Track(AnalyticsApi.Type.View)
                .setViewType("Merchant")
                .setViewRef(id)
                .setViewLocation("MPP")
                .setViewParameters("")
                .setViewDisplayName(name)
                .setMerchantCode(code)
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    /**
     * Reads merchant directly, so callers must have a non-null merchant.
     */
    private void trackImpression() {
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey2())
                .setImpressionType("Merchant")
                .setImpressionRef(String.valueOf(merchant.getMerchantId()))
                .setImpressionVariantRef("")
                .setImpressionDisplayName(merchant.getMerchantName())
                .setPositionLocation("MPP")
                .setPositionComponent("HeroImage")
                .setPositionIndex("")
                .setMerchantCode(merchant.getMerchantCode())
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");
        AnalyticsManager.getInstance().record(track);
    }

    @Override
    public void onPostRemoved(Post post) {
        PostActions.openPost(PostCache.FeedType.MERCHANT, String.valueOf(merchantId), this, post);
    }

    @Override
    public void onPostPositionClick(Post post, int position) {

    }

    /**
     * Only changes on a Merchant item update followState; notifyDataSetChanged redraws every row,
     * the header included, so the follow button shows the new state.
     */
    @Override
    public <T extends FeedItem> void onFollowChanged(boolean isCollect, T feedItem) {
        if (feedItem != null && feedItem instanceof Merchant) {
            followState = isCollect ? FollowState.IS_FOLLOWED : FollowState.NOT_FOLLOW;
            if (profileAdapter != null) {
                profileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The header's follow button: follows, or unfollows a followed merchant, and shows the new state.
     */
    @Override
    public void onFollow() {
        if (followState == FollowState.IS_FOLLOWED) {
            Follow follow = new Follow();
            // Unfollowing takes a Follow that carries the id as a string, while following takes
            // the Merchant itself.
            follow.setToMerchantId(String.valueOf(merchant.getMerchantId()));
            FollowManager.getInstance().unfollowMerchant(getCompatActivity(), follow, new FollowManager.MerchantUnfollowCallback() {
                @Override
                public void onSuccess() {
                    onFollowChanged(false, merchant);
                }

                // A failure in either direction leaves followState unchanged.
                @Override
                public void onFailure() {
                }
            });
        } else {
            FollowManager.getInstance().followMerchant(getCompatActivity(), merchant, new FollowManager.MerchantFollowCallback() {
                @Override
                public void onSuccess() {
                    onFollowChanged(true, merchant);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Opens the follower list through UrlRouter, with arguments built from this merchant.
     */
    @Override
    public void onFollowers() {
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/user/follower", FollowerFragment.createMerchantArguments(merchant));
    }

    @Override
    public void onShare() {
        ShareManager.getInstance().share(getCompatActivity(), this, getViewKey2(), ShareManager.ShareType.MERCHANT, merchant);
    }

    /**
     * Like onShare and onFollowers, this needs merchant to be set.
     */
    @Override
    public void onCs() {
        StorefrontNavHelper.openCustomerChat(getCompatActivity(), merchant.getMerchantId());
    }

    /**
     * Unlike onPageLoaded, this leaves scrollX and scrollY unchanged.
     */
    @Override
    public void onSuccess() {
        reloadFeed();
    }

    @Override
    public void onFailure() {
        stopRefreshing();
    }

    /**
     * Replaces the adapter's posts with PostCache's approved posts for this merchant. The isAdded
     * check skips the update once the fragment has left its activity, but stopRefreshing still
     * runs so touches do not stay blocked.
     */
    private void reloadFeed() {
        if (isAdded() && profileAdapter != null) {

            profileAdapter.setPosts(PostCache.getInstance().getApprovedPosts(PostCache.FeedType.MERCHANT, String.valueOf(merchantId)), false);
        }
        stopRefreshing();
    }

    /**
     * Undoes each effect of a refresh: the swipe spinner, the touch block set in refresh, and the
     * layout freeze set by the swipe listener. Its null checks let it run after the view is gone.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        touchBlocked = false;

        if (postRv != null) {
            postRv.setLayoutFrozen(false);
        }
    }


    /**
     * The adapter must exist before setAdapter; a fixed size lets RecyclerView skip re-measuring
     * itself when items change.
     */
    private void setupRecyclerView() {
        setupAdapter();
        postRv.setLayoutManager(new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity()));
        postRv.setNestedScrollingEnabled(true);
        postRv.setHasFixedSize(true);
        postRv.setAdapter(profileAdapter);

        if (ConfigManager.getInstance().logEnabled) {
            postRv.setItemViewCacheSize(5);
        }

        // The collapse lock is taken when the adapter already holds rows beyond its headers, which
        // happens when the kept adapter is reattached to a recreated view. For example, 3 items
        // with 2 headers gives 1, so the app-bar listener is added.
        boolean isCollapseLocked = false;
        if (profileAdapter != null) {
            int itemCount = profileAdapter.getItemCount() - profileAdapter.getHeaderCount();
            isCollapseLocked = itemCount > 0;
        }
        if (isCollapseLocked) {
            if (appBarListener == null) {
                // The cast assumes the parent is a MerchantLandingFragment or absent; with no
                // parent the reference is empty and no listener is created.
                WeakReference<MerchantLandingFragment> weakFragment = new WeakReference<>((MerchantLandingFragment) getParentFragment());
                if (weakFragment.get() != null) {
                    appBarListener = new AppBarExpandListener(weakFragment.get().appbar);
                }
            }
            if (appBarListener != null) {
                postRv.addOnScrollListener(appBarListener);
            }
        }

        if (layoutState != null && postRv.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            postRv.getLayoutManager().onRestoreInstanceState(layoutState);
        }
    }

    @Override
    public void onPositionClick(int position) {
        PostActions.openBrand(this, position);
    }

    @Override
    public void onPositionRemoved(int position) {
        PostActions.openMerchant(this, position);
    }

    @Override
    public void onUserClick(User user) {
        PostActions.openUserProfile(this, user.getUserKey());
    }

    /**
     * Clearing the flag stops the next onResume from refreshing, so the list is unchanged when the
     * user comes back from the product.
     */
    @Override
    public void onSkuClick(Sku sku, Post post) {
        setRefreshEnabled(false);

        PostActions.openProduct(this, sku, post);
    }

    @Override
    public void onPostClick(Post post) {
        setRefreshEnabled(false);

        PostActions.openPost(PostCache.FeedType.MERCHANT, String.valueOf(merchantId), this, post);
    }

    public boolean isFabShown() {
        return fabShown;
    }

    /**
     * The value only decides whether onResume refreshes; the shown code does not change the FAB
     * from here.
     */
    @Override
    public void setRefreshEnabled(boolean fabShown) {
        this.fabShown = fabShown;
    }

    /**
     * Detaching the adapter unhooks this RecyclerView from it; the adapter itself is kept for the
     * next view.
     */
    @Override
    public void onDestroyView() {
        if (postRv != null) {
            postRv.setAdapter(null);
            postRv = null;
        }
        pinterestView = null;

        super.onDestroyView();
    }

    public enum FollowState {NOT_FOLLOW, IS_FOLLOWED}

    /**
     * Gives every item the fixed side and bottom offsets, and the top offset only to rows after
     * the headers. The position must be strictly greater than headerCount: with 2 headers,
     * positions 0, 1 and 2 get 0 and positions from 3 on get topOffset. Without a fragment or
     * adapter headerCount is 0, so only position 0 gets no top offset.
     */
    public static class SpacingItemDecoration extends MarginDecoration {
        /**
         * Weak, so the decoration does not keep the fragment alive.
         */
        WeakReference<MerchantProfileFragment> fragmentRef;

        SpacingItemDecoration(int leftOffset, int rightOffset, int topOffset, int bottomOffset, MerchantProfileFragment fragment) {
            super(leftOffset, rightOffset, topOffset, bottomOffset);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = leftOffset;
            outRect.right = rightOffset;
            outRect.bottom = bottomOffset;
            int headerCount = 0;
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().profileAdapter != null) {
                headerCount = fragmentRef.get().profileAdapter.getHeaderCount();
            }
            if (parent.getChildLayoutPosition(view) > headerCount) {
                outRect.top = topOffset;
            } else {
                outRect.top = 0;
            }
        }
    }

}
