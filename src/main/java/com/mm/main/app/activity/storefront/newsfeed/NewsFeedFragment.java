/*
 * Shows a two-column staggered feed of approved user posts, topped by an optional banner row, a
 * curator row and a featured hash-tag row, and also shows the progress of a post the user is
 * creating. A load runs as a chain: fetchFeed, then fetchBanners, then fetchCurators, then
 * onCuratorsFetched. A forced load ends in loadFirstPage, which asks PostCache for posts;
 * PostCache answers through onPageLoaded, and rebuildItemList then rebuilds the feedItems list
 * that the adapter shares. A non-forced load only updates the banner and curator rows.
 * FeedScrollListener fetches further pages using the page, pageOffset and loading flags, and it
 * also drives the FAB and toolbar animations. A local broadcast and a shared-preference status
 * value drive the post status panel.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.base.FollowHost;
import com.mm.main.app.activity.storefront.base.RefreshableFragment;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.checkout.DiscoverItem;
import com.mm.main.app.checkout.ListFooter;
import com.mm.main.app.decoration.StaggeredGridSpacingDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.layout.StaggeredGridLayoutManagerWithFastScroll;
import com.mm.main.app.manager.BannerCache;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.service.CreatePostService;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.SharePrefs;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.TagManager;
import com.mm.main.app.view.CustomDialog;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The news feed fragment
 */

public class NewsFeedFragment extends BaseFragment implements
        RefreshableFragment,
        FollowHost,
        NewsFeedRvAdapter.NewsFeedListener,
        DeepLinkListener,
        NewsFeedListener,
        PostCache.PageListener,
        PostCache.FetchCallback,
        Availability {

    /**
     * Creates the fragment with the given tab stored as a serializable argument under
     * "TAB_POSITION_KEY".
     */
    public static NewsFeedFragment newInstance(MainTab tabName) {
        NewsFeedFragment fragment = new NewsFeedFragment();
        Bundle args = new Bundle();
        args.putSerializable("TAB_POSITION_KEY", tabName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle key for the layout manager's saved scroll state, written in onSaveInstanceState and
     * read in onViewStateRestored.
     */
    private static final String SCROLL_STATE_KEY = "SCROLL_STATE";

    /**
     * Set by loadFirstPage and cleared by stopRefreshing. While it is true, LoadingTouchListener
     * swallows touches and FeedScrollListener does not request more pages.
     */
    private boolean isLoading = false;
    /**
     * Updated on every scroll from canScrollVertically(-1). It decides the toolbar overlay and
     * elevation, and which search control setupToolbar shows.
     */
    private boolean atTop = true;
    /**
     * Records whether the toolbar transition currently sits on its white layer, so a start or
     * reverse only runs when the state changes.
     */
    private boolean toolbarOverlayShown = false;
    /**
     * Only the first onCreateView clears this flag. Each later view creation checks the cart and
     * wish list instead.
     */
    private boolean firstResume = true;
    /**
     * Stores the value set through setRefreshEnabled. setUserVisibleHint reads it to choose
     * between a forced refresh and a plain one.
     */
    private boolean userVisible = true;

    /**
     * A creation timestamp in the US locale gives each instance its own tag, which is passed to
     * the scroll logger and the adapter.
     */
    private final String logTag = "NewsFeedFragment" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US).format(new Date());
    private final GlideScrollListener logger = new GlideScrollListener(logTag);

    /**
     * Holds at most ten banners after a fetch. It stays empty when the top banner is not to be
     * shown.
     */
    private final List<BannerItem> banners = new ArrayList<>();
    /**
     * This same list instance is handed to the adapter and to replaceItems, so clearing or editing
     * it changes what the adapter holds.
     */
    private final List<DiscoverItem> feedItems = new ArrayList<>();
    /**
     * Raw curator list from the last successful curator request; null until the first response
     * arrives.
     */
    private List<User> curators;

    @BindView(R.id.post_rv)
    RecyclerView postRv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.main_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rl_toolbar_bg)
    RelativeLayout rlToolbarBg;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.post_img)
    ImageView postImg;
    @BindView(R.id.post_status_tv)
    TextView postStatusTv;
    @BindView(R.id.cancel_img)
    ImageView cancelImg;
    @BindView(R.id.resend_img)
    ImageView resendImg;
    @BindView(R.id.fab_new)
    FloatingActionButton fabPost;
    @BindView(R.id.post_fail_divider)
    View postFailDivider;
    @BindView(R.id.rl_post_layout)
    RelativeLayout createPostLayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_search_word)
    TextView tvSearchWord;

    private NewsFeedRvAdapter feedAdapter;
    /**
     * page and pageOffset hold what PostCache last reported through onPageLoaded. loadFirstPage
     * resets them to 1 and 0, and they are the values passed to shouldStopPaging and
     * fetchPostPage.
     */
    private int page = 1;
    private int pageOffset = 0;
    /**
     * Set before a page request and cleared by onPageLoaded or onError, so two idle scroll events
     * cannot request the same page twice.
     */
    private boolean isLoadingMore = false;
    /**
     * Set when a feed refresh fails and cleared when one succeeds. onResume skips its fetch while
     * it is set.
     */
    private boolean inBackground = false;
    /**
     * Stays true until loadFirstPage first runs, so onResume does not fetch before the initial
     * forced load has started.
     */
    private boolean initialLoadPending = true;
    /**
     * Tracks the FAB state, so each hide or show animation starts only when the state changes.
     */
    private boolean fabVisible = true;
    private FeedScrollListener scrollListener;
    private FabScrollListener fabScrollListener;
    private LoadingTouchListener touchListener;
    private RefreshListener refreshListener;
    private FeedItemDecoration itemDecoration;
    /**
     * The toolbar drawables are built lazily in setToolbarOverlay. clearToolbarDrawables drops
     * them on pause so they are rebuilt afterwards.
     */
    private TransitionDrawable toolbarTransition;
    private ColorDrawable whiteDrawable;
    private Drawable toolbarOverlayDrawable;
    private Drawable[] toolbarLayers;
    private AnimatorSet hideFabAnimator;
    private AnimatorSet showFabAnimator;
    /**
     * Layout manager state taken in onPause or restored from the instance bundle, and reapplied
     * shortly after onResume.
     */
    private Parcelable scrollState;
    private PinterestView pinterestView;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        NoOpStub.log("NewsFeed Fragment:");
        // The receiver refreshes the post status panel whenever post creation reports progress.
        // onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(postStatusReceiver, new
                IntentFilter("com.mymm.refresh.poststatus"));
        // Menu setup is only requested while the fragment is attached to an activity.
        if (getCompatActivity() != null && isAdded()) {
            setHasOptionsMenu(true);
            getCompatActivity().invalidateOptionsMenu();
        }
        View view = inflater.inflate(R.layout.fragment_newsfeed, container, false);
        // Views must be bound before setupToolbar and loadFabAnimators, because both use bound
        // fields.
        setUnbinder(ButterKnife.bind(this, view));
        setupToolbar();
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);

        // On a re-created view, the cart is requested when none is held, or when it has no user
        // key while the fragment is attached. The wish list is handled the same way.
        if(!firstResume){
            if(CartManager.getInstance().getCart()==null|| CartManager.getInstance().getCart().getUserKey()==null && getCompatActivity()!=null && isAdded()){
                CartManager.getInstance().requestCart(getCompatActivity(), null);
            }
            if(WishListManager.getInstance().getWishList()==null || WishListManager.getInstance().getWishList().getUserKey()==null
                    && getCompatActivity()!=null && isAdded()){
                WishListManager.getInstance().loadWishList(getCompatActivity(), null);
            }
        }else{
            firstResume=false;
        }

        // Runs after binding, because the animators target fabPost.
        loadFabAnimators();

        return view;
    }
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Scrolls the list back to the top and attaches a one-shot FabScrollListener that forces a
     * refresh once scrolling settles. Removing an existing listener before adding it keeps only
     * one copy attached.
     */
    @Override public void onFragmentReady() {
        if (postRv != null) {
            postRv.smoothScrollToPosition(0);
            if (fabScrollListener == null) {
                fabScrollListener = new FabScrollListener(this);
            } else {
                postRv.removeOnScrollListener(fabScrollListener);
            }
            postRv.addOnScrollListener(fabScrollListener);
        }
    }

    /**
     * Only stores the flag. The next visible hint acts on it.
     */
    @Override
    public void setRefreshEnabled(boolean b){
        userVisible = b;
    }
    public boolean isUserVisible(){
        return userVisible;
    }

    /**
     * Rebuilds the rows from cached data without any network request, and does nothing before an
     * adapter exists.
     */
    @Override
    public void refresh() {
        if (feedAdapter != null) {
            rebuildItemList();
        }
    }

    /**
     * A forced refresh shows the spinner at once. stopRefreshing hides it after the page loads,
     * fails, or the refresh succeeds.
     */
    private void refreshFeed(boolean force) {
        if (force) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        fetchFeed(force);
    }

    /**
     * Restarts paging from the first page and marks both full loading and page loading.
     * onPageLoaded or onError clears them. The weak references stop PostCache from keeping a dead
     * fragment alive.
     */
    private void loadFirstPage() {
        isLoading = true;
        pageOffset = 0;
        page = 1;
        setLoadingMore(true);
        PostCache.getInstance().refreshFeed(PostCache.FeedType.USER, "NewsFeed", new WeakReference<PostCache.FetchCallback>(this), new WeakReference<PostCache.PageListener>(this));
        initialLoadPending = false;
    }

    /**
     * Called by PostCache with its new paging position. After storing that position, it rebuilds
     * the visible rows from the cache.
     */
    @Override
    public void onPageLoaded(int page, int offset) {
        this.page = page;
        this.pageOffset = offset;
        setLoadingMore(false);
        onFeedUpdated();
    }

    /**
     * A failed page load clears both loading flags and the spinner, so paging and touches work
     * again.
     */
    @Override
    public void onError() {
        setLoadingMore(false);
        stopRefreshing();
    }

    /**
     * Returns PostCache's stop-paging answer for the current page and offset.
     */
    @Override
    public boolean isAvailable() {
        return PostCache.getInstance().shouldStopPaging(getPage(), getPageOffset());
    }

    public int getPage() {
        return page;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    /**
     * Gives each post an offset based on its index in the post list rather than its adapter
     * position, so column spacing ignores the header rows above it. The top banner gets no top
     * margin, and every other row, including rows with no item or type, gets newsfeed_item_margin
     * on top. It assumes the RecyclerView's adapter is a NewsFeedRvAdapter.
     */
    static class FeedItemDecoration extends StaggeredGridSpacingDecoration {

        FeedItemDecoration(int spanCount, int spacing,
                        boolean includeEdge) {
            super(spanCount, spacing, includeEdge);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            NewsFeedRvAdapter adapter = (NewsFeedRvAdapter)parent.getAdapter();
            if(adapter.getItem(parent.getChildAdapterPosition(view))!=null && adapter.getItem(parent.getChildAdapterPosition(view)).getType()!=null){
                switch (adapter.getItem(parent.getChildAdapterPosition(view)).getType()){
                    case POST:
                        applyOffsets(outRect, view, parent, adapter.getItem(parent.getChildAdapterPosition(view)).getPosition());
                        break;
                    case TOP_BANNER:
                        outRect.top = 0;
                        break;
                    default:
                        outRect.top = MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.newsfeed_item_margin);
                        break;
                }
            }else{
                outRect.top = MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.newsfeed_item_margin);
            }

        }
    }

    /**
     * A one-shot listener: the first time scrolling becomes idle, for example when the smooth
     * scroll to the top ends, it forces a feed refresh and then removes itself.
     */
    public static class FabScrollListener extends RecyclerView.OnScrollListener {
        WeakReference<NewsFeedFragment> fragmentRef;

        FabScrollListener(NewsFeedFragment newsFeedFragment) {
            fragmentRef = new WeakReference<>(newsFeedFragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                if (fragmentRef != null && fragmentRef.get() != null) {
                    fragmentRef.get().refreshFeed(true);
                }
                recyclerView.removeOnScrollListener(this);
            }
        }

    }

    /**
     * An inner listener that handles paging when scrolling stops, and updates the FAB, toolbar and
     * atTop on every scroll step. It reads the fragment through fragmentRef but toggles the outer
     * instance's fabVisible.
     */
    public class FeedScrollListener extends RecyclerView.OnScrollListener {
        WeakReference<NewsFeedFragment> fragmentRef;

        FeedScrollListener(NewsFeedFragment newsFeedFragment) {
            fragmentRef = new WeakReference<>(newsFeedFragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Paging is only checked once the list is idle, no full reload is running, and the
            // fragment is still attached.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && fragmentRef != null
                    && fragmentRef.get() != null
                    && !fragmentRef.get().isLoading
                    && fragmentRef.get().isAdded()
                    && fragmentRef.get().getCompatActivity() != null) {

                StaggeredGridLayoutManagerWithFastScroll lm = (StaggeredGridLayoutManagerWithFastScroll) recyclerView.getLayoutManager();
                int visibleItemCount = lm.getChildCount();
                int totalItemCount = lm.getItemCount();
                int[] firstArr = lm.findFirstVisibleItemPositions(null);
                // Uses the first visible position of the first span. For example, 4 visible
                // children starting at position 16 of 20 items gives 4 + 16 >= 20, which requests
                // the next page.
                int pastVisibleItems = firstArr != null && firstArr.length > 0 ? firstArr[0] : 0;
                int page = fragmentRef.get().page;
                int offset = fragmentRef.get().pageOffset;
                boolean isLoadingMore = fragmentRef.get().isLoadingMore();

                if ((visibleItemCount + pastVisibleItems) >= (totalItemCount)
                        && !PostCache.getInstance().shouldStopPaging(page, offset)
                        && !isLoadingMore) {
                    // Marked before the request so another idle event cannot start a second fetch
                    // for the same page.
                    fragmentRef.get().setLoadingMore(true);
                    PostCache.getInstance().fetchPostPage(PostCache.FeedType.USER, "NewsFeed", page, new WeakReference<PostCache.FetchCallback>(fragmentRef.get()),new WeakReference<PostCache.PageListener>(fragmentRef.get()));
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().atTop = !recyclerView.canScrollVertically(-1);

                // The 5-pixel threshold ignores small jitters. For example, dy = 12 hides a
                // visible FAB, while dy = -3 changes nothing.
                if (dy > 5 && fabVisible) {
                    fabVisible = false;
                    startHideFabAnimation();
                } else if (dy < -5 && !fabVisible) {
                    fabVisible = true;
                    startShowFabAnimation();
                }

                fragmentRef.get().updateToolbarElevation();
            }
        }
    }

    /**
     * Handles the post-status broadcast. When the SHARE_KEY extra is true, it first asks
     * ShareManager to share the next item through the hosting StorefrontActivity, and then it
     * redraws the status panel.
     */
    BroadcastReceiver postStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean share = intent.getBooleanExtra("SHARE_KEY", false);
            if(share){
                ShareManager.getInstance().shareNext((StorefrontActivity)getActivity());
            }
            updatePostStatusView();
        }
    };

    /**
     * Null links are ignored. Otherwise the link is routed through the hosting activity.
     */
    @Override
    public void onDeepLinkClicked(DeepLink deepLink) {
        if (deepLink != null) {
            DeepLinkRouter.getInstance().route(deepLink, getCompatActivity());
        }
    }

    /**
     * Saves the choice to hide the banner, so this and later rebuilds leave out the banner row.
     */
    @Override
    public void onBannerClosed() {
        ServerConfig.getInstance().setShowNewsFeedTopBanner(false);
        rebuildItemList();
    }

    /**
     * Tags without text are ignored. Otherwise the tag's page is opened, with the Tag object
     * passed as an argument.
     */
    @Override
    public void onTagSelected(Tag tag) {
        if (tag == null
                || tag.getTag() == null) {
            return;
        }
        Bundle downloadArgs = new Bundle();
        downloadArgs.putSerializable("ARG_HASH_TAG", tag);
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/dk/tag/" + tag.getTag(), downloadArgs);
    }


    /**
     * Installs the bound toolbar as the support action bar with custom views on and the title off.
     * Away from the top, it shows the search word instead of the icon.
     */
    private void setupToolbar() {
        if (getCompatActivity() != null && isAdded()) {
            getCompatActivity().setSupportActionBar(mToolbar);
            if (getCompatActivity().getSupportActionBar() != null) {
                getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
                getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            setSearchVisible(!atTop);
        }
    }

    /**
     * The list is set up here, after onCreateView has bound its views.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        AddressDataLoader.requestLocation(getCompatActivity());
    }

    private void loadFabAnimators() {
        hideFabAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_hide_fab);
        showFabAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_show_fab);
        hideFabAnimator.setTarget(fabPost);
        showFabAnimator.setTarget(fabPost);
    }

    /**
     * Clearing these references and the shown flag makes the next setToolbarOverlay build a fresh
     * transition drawable and start from the overlay layer.
     */
    private void clearToolbarDrawables() {
        this.whiteDrawable = null;
        this.toolbarOverlayDrawable = null;
        this.toolbarLayers = null;
        this.toolbarOverlayShown = false;
    }

    /**
     * Saves the scroll position and detaches the refresh, scroll and touch listeners, which
     * onResume attaches again. It also asks the image loader to trim memory.
     */
    @Override public void onPause() {
        saveScrollState();
        clearToolbarDrawables();
        ImageLoader.getInstance().trimMemory();

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
        }
        if (postRv != null) {
            // This also removes a pending one-shot FabScrollListener.
            postRv.clearOnScrollListeners();
            postRv.setOnTouchListener(null);
        }
        super.onPause();
    }



    @Override public void onResume() {
        super.onResume();
        updatePostStatusView();
        // The fetch is not forced, so it only refreshes the banner and curator rows and does not
        // reload posts. It is skipped before the first load and after a failed refresh.
        if (!inBackground && !initialLoadPending) {
            CategoryCache.getInstance().reset();
            MerchantRepository.getInstance().allowRefresh();
            fetchFeed(false);
        }
        setHasOptionsMenu(true);
        // The search icon, and the word that replaces it once the feed scrolls, open the search.
        StorefrontNavHelper.bindFragmentActionsSimple(this, ivSearch, null, null, getViewKey(), null);
        StorefrontNavHelper.bindFragmentActionsSimple(this, tvSearchWord, null, null, getViewKey(), null);
        // Removes rows for posts still being sent from the shared item list.
        if(feedAdapter!=null){
                    removePendingPosts();
        }

        if (mSwipeRefreshLayout != null) {
            if (refreshListener == null) {
                refreshListener = new RefreshListener(this);
            }
            mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
        if (postRv != null) {
            if (touchListener == null) {
                touchListener = new LoadingTouchListener(this);
            }
            postRv.setOnTouchListener(touchListener);
            if (scrollListener == null) {
                scrollListener = new FeedScrollListener(this);
            }
            // Any old listeners are cleared first. The saved scroll position is reapplied 300 ms
            // later, after the scroll listener is already attached.
            postRv.clearOnScrollListeners();
            restoreScrollStateDelayed();
            postRv.addOnScrollListener(scrollListener);
        }


        // Records a view event built from getTrack each time the fragment resumes.
        recordTrack(AnalyticsManager.getInstance().record(this.getTrack()));
    }

    /**
     * Reads the status value under "POST_STATUS_KEY": 0 hides the panel, 1 shows the cropped image
     * with a sending label, and 3 shows it with a failure label plus cancel and resend controls.
     * Any other value hides the panel. If CollageSelection holds no post, the status is first
     * reset to 0, so the panel cannot appear without a post. This needs an attached activity for
     * getActivity().
     */
    private void updatePostStatusView() {
        if (CollageSelection.getInstance().getPost() == null) {
            SharePrefs.INSTANCE.put(getActivity().getApplicationContext(), "POST_STATUS_KEY", 0);
        }
        switch ((int) SharePrefs.INSTANCE.get(getActivity().getApplicationContext(), "POST_STATUS_KEY", 0)) {
            case 0:
                if (createPostLayout.getVisibility() == View.VISIBLE) {
                    createPostLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                postImg.setImageBitmap(ImageCache.getInstance().get("CROPPED_IMG_KEY"));
                postStatusTv.setText(getResources().getString(R.string.LB_POST_SENDING));
                createPostLayout.setVisibility(View.VISIBLE);
                cancelImg.setVisibility(View.GONE);
                resendImg.setVisibility(View.GONE);
                postFailDivider.setVisibility(View.GONE);
                break;
            case 3:
                postImg.setImageBitmap(ImageCache.getInstance().get("CROPPED_IMG_KEY"));
                postStatusTv.setText(getResources().getString(R.string.LB_POST_SEND_FAILURE));
                createPostLayout.setVisibility(View.VISIBLE);
                postFailDivider.setVisibility(View.VISIBLE);
                cancelImg.setVisibility(View.VISIBLE);
                resendImg.setVisibility(View.VISIBLE);
                break;
            default:
                if (createPostLayout.getVisibility() == View.VISIBLE) {
                    createPostLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Walks backwards so each removal leaves the indices still to be visited unchanged. It drops
     * post rows that have no post or whose post status id is 1. For example, with five rows and
     * row 3 removed, rows 0 to 2 keep their indices.
     */
    private void removePendingPosts() {
        for (int i = feedItems.size() - 1; i >= 0; i--) {
            if (feedItems.get(i).getType().equals(DiscoverItem.DiscoverType.POST) && (feedItems.get(i).getPost() == null || feedItems.get(i).getPost().getStatusId() == 1)) {
                feedItems.remove(i);
            }
        }
    }

    /**
     * The restore runs 300 ms later on the main thread, and it checks the list and layout manager
     * again because the view may be gone by then.
     */
    private void restoreScrollStateDelayed() {
        new Handler().postDelayed(() -> {
            if (scrollState != null && postRv != null && postRv.getLayoutManager() != null) {
                postRv.getLayoutManager().onRestoreInstanceState(scrollState);
            }
        }, 300L);
    }

    private void saveScrollState() {
        if (postRv != null && postRv.getLayoutManager() != null) {
            scrollState = postRv.getLayoutManager().onSaveInstanceState();
        }
    }

    /**
     * Guests are sent to login first. A logged-in user can only start a new post selection, with
     * request code 602, while no post is in progress (status 0). Otherwise an error alert is
     * shown.
     */
    @OnClick(R.id.fab_new) public void onClickFab() {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction action = new LoginAction(getActivity());
            LoginManager.getInstance().launchLogin(action);
        } else {
            if ((int) SharePrefs.INSTANCE.get(MyApplication.appContext, "POST_STATUS_KEY", 0) == 0) {
                CollageLauncher.trackEditorAlbumTap(getViewKey2());
                CollageLauncher.startPostSelection(getActivity(), null, null, 602, false, this, null);
            } else {
                StatusAlertUtil.showStatusAlertWithCallback(getCompatActivity(),
                        StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                        StringUtils2.getLocalizedString("MSG_FAIL_POST_ANOTHER"),
                        null);
            }
        }
    }

    /**
     * Asks for confirmation. The OK button cancels the post through confirmCancelPost, and
     * cancelling the dialog only dismisses it.
     */
    @OnClick(R.id.cancel_img) public void onClickCancel(View view) {
        final CustomDialog dialog = new CustomDialog(getActivity(), "", "是否取消发帖？", true);
        dialog.setButtonsVisible(true, false, true);
        dialog.setOkText("取消发送");
        dialog.setCancelText("取消");
        dialog.setOkListener(v -> confirmCancelPost(dialog, v));
        dialog.setOnCancelListener(dialogInterface -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Resets the saved status to 0 and hides the panel before closing the dialog.
     */
    final void confirmCancelPost(CustomDialog dialog, View view) {
        SharePrefs.INSTANCE.put(getActivity(), "POST_STATUS_KEY", 0);
        updatePostStatusView();
        dialog.dismiss();
    }

    /**
     * Restarts CreatePostService with the post held by CollageSelection, and sets the status to 1
     * so the panel switches to "sending" at once.
     */
    @OnClick(R.id.resend_img) public void onClickResend(View view) {
        Intent intent = new Intent(MyApplication.appContext, CreatePostService.class);
        intent.putExtra("POST_KEY", CollageSelection.getInstance().getPost());
        getActivity().startService(intent);
        SharePrefs.INSTANCE.put(getActivity(), "POST_STATUS_KEY", 1);
        updatePostStatusView();
    }

    /**
     * Picks up the scroll state saved before the fragment was re-created, for the delayed restore
     * in onResume.
     */
    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            scrollState = savedInstanceState.getParcelable(SCROLL_STATE_KEY);
        }
    }

    /**
     * The state is only written when a scroll position has been captured.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scrollState != null) {
            outState.putParcelable(SCROLL_STATE_KEY, scrollState);
        }
    }

    /**
     * The adapter is created once and reused when the view is re-created, since feedItems outlives
     * the view. The list uses a vertical two-column staggered grid. The item view cache is set to
     * 5 only when logging is enabled. The decoration is created here, but onStart attaches it.
     */
    private void setupRecyclerView() {
        if (feedAdapter == null) {
            feedAdapter = new NewsFeedRvAdapter(getCompatActivity(), this, logTag, this,
                     NewsFeedFragment.this, NewsFeedFragment.this,
                    feedItems, NewsFeedFragment.this, NewsFeedFragment.this);
        }

        StaggeredGridLayoutManagerWithFastScroll staggeredGridLayoutManager =
                new StaggeredGridLayoutManagerWithFastScroll(2,
                        StaggeredGridLayoutManager.VERTICAL);

        postRv.setLayoutManager(staggeredGridLayoutManager);
        postRv.setNestedScrollingEnabled(true);
        postRv.setHasFixedSize(true);
        postRv.setAdapter(feedAdapter);

        if (ConfigManager.getInstance().logEnabled) {
            postRv.setItemViewCacheSize(5);
        }
        if (itemDecoration == null) {
            itemDecoration = new FeedItemDecoration(2,
                    getResources().getDimensionPixelSize(R.dimen.newsfeed_item_margin), true);
        }
    }

    private void startHideFabAnimation() {
        hideFabAnimator.start();
    }

    private void startShowFabAnimation() {
        showFabAnimator.start();
    }

    /**
     * A failed feed refresh: onResume does not fetch again until a refresh succeeds.
     */
    @Override public void onFailure() {
        this.inBackground = true;
    }

    /**
     * A successful feed refresh: stops any spinner left running.
     */
    @Override public void onSuccess() {
        this.inBackground = false;
        stopRefreshing();
    }

    /**
     * Rows are only rebuilt and the menu only refreshed while the fragment is attached. The
     * spinner and loading flag are cleared in every case.
     */
    private void onFeedUpdated() {
        if (isAdded()) {
            rebuildItemList();
        }
        if (isAdded()&&getCompatActivity() != null) {
            getCompatActivity().invalidateOptionsMenu();
        }
        stopRefreshing();
    }

    /**
     * Clearing isLoading also lets touches through again and lets FeedScrollListener page again.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        isLoading = false;
    }

    /**
     * Gives the first TOP_BANNER row the current banners, then pushes the whole list to the
     * adapter if one exists.
     */
    private void updateBannerSection() {
        for (DiscoverItem item : feedItems) {
            if (DiscoverItem.DiscoverType.TOP_BANNER.equals(item.getType())) {
                item.setBanners(banners);
                break;
            }
        }
        if (feedAdapter != null) {
            feedAdapter.replaceItems(feedItems);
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

    @Override
    public void onSkuClick(Sku sku, Post post) {
        PostActions.openProduct(this, sku, post);
    }

    /**
     * Opens the post within the USER feed under the same "NewsFeed" key used for every PostCache
     * request here.
     */
    @Override
    public void onPostClick(Post post) {
        PostCache.FeedType feedType = PostCache.FeedType.USER;
        String postKey = "NewsFeed";
        PostActions.openPost(feedType, postKey, this, post);
    }

    /**
     * Null posts are ignored. The arguments carry the post id, the author's user key (empty if
     * there is no author), the USER feed under the "NewsFeed" key, and a fresh random UUID on
     * every call.
     */
    @Override
    public void onPostRemoved(Post post) {
        if(post == null)
            return;
        Bundle downloadArgs = new Bundle();
        downloadArgs.putInt("ARG_POST_ID", post.getPostId());
        downloadArgs.putString("USER_KEY_REFERRER", post.getUser()!=null?post.getUser().getUserKey() : "");
        downloadArgs.putSerializable("ARG_POST_MANAGER_MODE", PostCache.FeedType.USER);
        downloadArgs.putString("ARG_POST_MANAGER_KEY", "NewsFeed");
        downloadArgs.putSerializable("SEARCH_CRITERIA_KEY", UUID.randomUUID());
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/f/" + post.getPostId(), downloadArgs);
    }

    @Override
    public void onDeepLinkClick(DeepLink deepLink) {
        DeepLinkRouter.getInstance().route(deepLink, getCompatActivity());
    }

    /**
     * Refills the first CURATOR_LIST row from buildCuratorList, then pushes the list to the
     * adapter if one exists.
     */
    private void updateCuratorSection() {
        for (DiscoverItem item : feedItems) {
            if (DiscoverItem.DiscoverType.CURATOR_LIST.equals(item.getType())) {
                item.setUsers(buildCuratorList());
                break;
            }
        }
        if (feedAdapter != null) {
            feedAdapter.replaceItems(feedItems);
        }
    }

    /**
     * Returns an empty list when no curators have been fetched or the fetched list is empty.
     * Otherwise it returns a placeholder user marked TYPE_SEE_ALL, followed by whatever
     * FollowManager's filterUsers returns for the curators with the arguments true and 12.
     */
    private List<User> buildCuratorList() {
        List<User> curatorList = new ArrayList<>();
        if (curators != null) {
            if (curators.isEmpty()) {
                return curatorList;
            }
            User user = new User();
            user.setFeatureItemType(ListFooter.FooterType.TYPE_SEE_ALL);
            curatorList.add(user);
            curatorList.addAll(FollowManager.getInstance().filterUsers(curators, true, 12));
        }
        return curatorList;
    }

    /**
     * Rebuilds the rows in a fixed order: the banner (only if enabled and banners exist), then
     * curators, then featured hash tags, then each approved cached post tagged with its index. For
     * example, with the banner shown and 3 posts, this gives 6 rows: banner, curators, tags, then
     * posts 0, 1 and 2.
     */
    private void rebuildItemList() {
        feedItems.clear();
        if (ServerConfig.getInstance().isShowNewsFeedTopBanner()
                && !banners.isEmpty()) {
            feedItems.add(new DiscoverItem(null, DiscoverItem.DiscoverType.TOP_BANNER));
            updateBannerSection();
        }
        feedItems.add(new DiscoverItem(DiscoverItem.DiscoverType.CURATOR_LIST));
        updateCuratorSection();
        DiscoverItem hashTags = new DiscoverItem(DiscoverItem.DiscoverType.HASH_TAGS);
        hashTags.setTags(TagManager.getInstance().getTags(TagManager.TagFilter.Featured));
        feedItems.add(hashTags);
        List<Post> posts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, "NewsFeed");

        if (posts != null && !posts.isEmpty()) {
            int totalItem = posts.size();
            for (int i = 0; i < totalItem; i++) {
                feedItems.add(new DiscoverItem(posts.get(i), i));
            }
        }
        if (feedAdapter == null) {
            feedAdapter = new NewsFeedRvAdapter(getCompatActivity(), this, logTag, this,
                     NewsFeedFragment.this, NewsFeedFragment.this,
                    feedItems, NewsFeedFragment.this, NewsFeedFragment.this);
        } else {
            feedAdapter.replaceItems(feedItems);
        }
    }

    /**
     * Only runs while attached. A forced fetch also resets the category cache and lets the
     * merchant repository refresh, and then the banner, curator and post chain starts.
     */
    private void fetchFeed(boolean force) {
        if (isAdded() && getCompatActivity() != null) {
            if (force) {
                CategoryCache.getInstance().reset();
                MerchantRepository.getInstance().allowRefresh();
            }
            fetchBanners(force);
        }
    }

    /**
     * Both success and error move on to fetchCurators, so a banner failure never stops the curator
     * and post loading.
     */
    private void fetchBanners(boolean forceRefresh) {
        AppLogger.info("newsfeed", "isrefresh====" + forceRefresh);
        BannerCache.getInstance().getBanners(forceRefresh, getContext(), BannerCache.BannerPlacement.DISCOVER, new BannerCache.BannerCallback() {
            @Override
            public void onSuccess(List<BannerItem> fetchedBanners) {
                banners.clear();
                if (fetchedBanners != null
                        && !fetchedBanners.isEmpty()) {
                    // Banners are kept when there is a new top banner or the banner was already
                    // enabled, and that keeps the flag set. For example, 14 fetched banners keep
                    // the first 10. Otherwise banners stays empty. The fetched keys are saved
                    // either way.
                    boolean shouldShowTopBanner = BannerCache.getInstance().hasNewTopBanner(fetchedBanners)|| ServerConfig.getInstance().isShowNewsFeedTopBanner();
                    if (shouldShowTopBanner) {
                        ServerConfig.getInstance().setShowNewsFeedTopBanner(true);
                        banners.addAll(fetchedBanners.subList(0, Math.min(fetchedBanners.size(), 10)));
                    }
                    BannerCache.getInstance().saveTopBannerKeys(fetchedBanners);
                }
                fetchCurators(forceRefresh);
            }

            @Override
            public void onError(Throwable error) {
                fetchCurators(forceRefresh);
            }
        });
    }

    /**
     * An empty user key, or one longer than 36 characters, loads popular curators with the
     * arguments 0 and 50. Any other key first waits for FollowManager to load followed users and
     * then loads 50 recommended curators. A failed request continues the chain with the curators
     * already held.
     */
    private void fetchCurators(final boolean forceRefresh) {
        if (UserSession.getInstance().getUserKey().isEmpty()||UserSession.getInstance().getUserKey().length()>36) {
            if(isAdded()){
                ServiceProvider.getInstance().getCuratorApi().getPopularCurators(0, 50)
                        .enqueue(new ApiCallback<List<User>>(MyApplication.appContext) {
                            @Override
                            public void onSuccess(retrofit2.Response<List<User>> response) {
                                if(isAdded()){
                                    if (response != null
                                            && response.body() != null) {
                                        curators = response.body();
                                        onCuratorsFetched(forceRefresh);
                                    }
                                }

                            }
                            @Override
                            public void onThrowable(@NonNull Throwable error2) {
                                super.onThrowable(error2);
                                onCuratorsFetched(forceRefresh);
                            }
                        });
            }

        } else {
            FollowManager.getInstance().fetchUsers(getCompatActivity(), new FollowManager.FollowLoadCallback() {
                @Override
                public void onMerchantsLoaded() {

                }

                @Override
                public void onBrandsLoaded() {

                }

                @Override
                public void onUsersLoaded() {
                    if(isAdded()){
                        ServiceProvider.getInstance().getCuratorApi().getRecommendedCurators(50)
                                .enqueue(new ApiCallback<List<User>>(MyApplication.appContext) {
                                    @Override
                                    public void onSuccess(retrofit2.Response<List<User>> response) {
                                        if(isAdded()){
                                            if (response != null
                                                    && response.body() != null) {
                                                curators = response.body();
                                                onCuratorsFetched(forceRefresh);
                                            }
                                        }

                                    }
                                    @Override
                                    public void onThrowable(@NonNull Throwable error2) {
                                        super.onThrowable(error2);
                                        onCuratorsFetched(forceRefresh);
                                    }
                                });
                    }

                }
            });

        }
    }

    /**
     * A forced load goes on to reload posts from the first page, which later rebuilds every row.
     * Otherwise only the banner and curator rows are refreshed in place.
     */
    private void onCuratorsFetched(boolean isRefresh) {
        if (isRefresh) {
            loadFirstPage();
        } else {
            refreshSections();
        }
    }

    private void refreshSections() {
        updateBannerSection();
        updateCuratorSection();
    }

    /**
     * Handles pull-to-refresh. While offline it shows a network error and stops the spinner;
     * online it forces a full refresh. It does nothing once the fragment is gone or detached.
     */
    public static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        WeakReference<NewsFeedFragment> fragmentRef;

        RefreshListener(NewsFeedFragment newsFeedFragment) {
            fragmentRef = new WeakReference<>(newsFeedFragment);
            fragmentRef = new WeakReference<>(newsFeedFragment);
        }

        @Override
        public void onRefresh() {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded() && fragmentRef.get().getCompatActivity() != null) {
                if (!NetworkUtils.isConnected()) {
                    StatusAlertUtil.showNetworkError(fragmentRef.get().getCompatActivity());
                    fragmentRef.get().stopRefreshing();
                } else {
                    fragmentRef.get().refreshFeed(true);
                }
            }
        }
    }

    /**
     * Returns true, which consumes the touch, while a full reload runs or the fragment is gone, so
     * the list cannot be touched during that time.
     */
    public static class LoadingTouchListener implements View.OnTouchListener {
        WeakReference<NewsFeedFragment> fragmentRef;
        LoadingTouchListener(NewsFeedFragment newsFeedFragment) {
            fragmentRef = new WeakReference<>(newsFeedFragment);
        }

        @Override public boolean onTouch(View v, MotionEvent event) {
            return fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().isLoading;
        }
    }

    /**
     * Away from the top, the toolbar fades to white and the app bar is raised to 8 elevation; at
     * the top, both are reversed. This runs on every scroll step and invalidates the options menu
     * each time.
     */
    private void updateToolbarElevation() {
        if (isAdded() && getCompatActivity() != null) {
            getCompatActivity().invalidateOptionsMenu();
            if (!atTop) {
                setToolbarOverlay(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBarLayout.setElevation(8.0f);
                } else {
                    ViewCompat.setElevation(appBarLayout, 8.0f);
                }
            } else {
                setToolbarOverlay(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBarLayout.setElevation(0.0f);
                } else {
                    ViewCompat.setElevation(appBarLayout, 0.0f);
                }
            }
        }
    }

    /**
     * Builds a two-layer transition from the overlay drawable (layer 0) to white (layer 1) once,
     * and sets it as the toolbar background. The 200 ms transition starts or reverses only when
     * the shown state actually changes.
     */
    private void setToolbarOverlay(boolean shouldShow) {
        if (isAdded() && getCompatActivity() != null) {
            if (whiteDrawable == null) {
                whiteDrawable = new ColorDrawable(ContextCompat.getColor(getCompatActivity(), R.color.white));
            }
            if (toolbarOverlayDrawable == null) {
                toolbarOverlayDrawable = ContextCompat.getDrawable(getCompatActivity(), R.drawable.toolbar_overlay);
            }
            if (toolbarLayers == null) {
                toolbarLayers = new Drawable[2];
                toolbarLayers[0] = toolbarOverlayDrawable;
                toolbarLayers[1] = whiteDrawable;
                toolbarTransition = new TransitionDrawable(toolbarLayers);
                rlToolbarBg.setBackground(toolbarTransition);
            }
            if (shouldShow) {
                if (!toolbarOverlayShown) {
                    toolbarTransition.startTransition(200);
                }
                toolbarOverlayShown = true;
            } else {
                if (toolbarOverlayShown) {
                    toolbarTransition.reverseTransition(200);
                }
                toolbarOverlayShown = false;
            }
        }
    }

    /**
     * Builds a view event for the news feed, with the current user's key and display name (empty
     * when no user is loaded) and every other author, brand, merchant and referrer field left
     * blank.
     */
    @Override
    public Track getTrack() {
        //compute Analytics parameters
        String mmUserKey = UserSession.getInstance().getUserKey();
        User mmUser = UserSession.getInstance().getUser();
        String mmUserDisplayName = mmUser != null ? mmUser.getDisplayName() : "";

        Track track = new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)

                .setViewDisplayName(mmUserDisplayName)
                .setViewParameters("")
                .setViewLocation("Newsfeed-Home-User")
                .setViewRef(mmUserKey)
                .setViewType("Newsfeed");

        return track;
    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }

    @Override
    public void setViewKey2(String viewKey) {
        super.setViewKey2(viewKey);
    }

    /**
     * The item applies the follow change itself through the adapter.
     */
    @Override
    public <T extends FeedItem> void onFollowChanged(boolean isNews, T feedItem) {
        feedItem.follow(feedAdapter);
    }

    /**
     * true shows the search word and hides the search icon; false does the reverse.
     */
    private void setSearchVisible(boolean isVisible) {
        ivSearch.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        tvSearchWord.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Detaches the adapter from the list and unregisters the receiver that onCreateView
     * registered.
     */
    @Override
    public void onDestroyView() {
        if (postRv != null) {
            postRv.setAdapter(null);
        }
        pinterestView = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(postStatusReceiver);
        super.onDestroyView();
    }
    /**
     * The first visible hint after setRefreshEnabled(true) forces a full refresh and clears the flag.
     * Later hints refresh without reloading posts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            return;
        }
        Log.i("newsfeed", "load post");
        // Nothing is loaded while the fragment is detached.
        if(getCompatActivity()!=null && isAdded()){
            if(isUserVisible()){
                refreshFeed(true);
                setRefreshEnabled(false);
            }else{
                refreshFeed(false);
            }
        }
    }

    /**
     * Removing the decoration before adding it keeps it from being attached twice across stop and
     * start cycles.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (postRv != null && itemDecoration != null) {
            postRv.removeItemDecoration(itemDecoration);
            postRv.addItemDecoration(itemDecoration);
        }
    }

    /**
     * The decoration is only attached between onStart and onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (postRv != null && itemDecoration != null) {
            postRv.removeItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onPostPositionClick(Post post, int position) {
    }

    @Override
    public boolean hasParams() {
        return true;
    }
}
