/*
 * Shows a curator feed screen: a swipeable, looping pager of featured curator cover cards, stacked
 * over a blurred background and above a paged list of posts from the shared post cache.
 * loadCuratorFeed starts both loads. PostCache answers through onPageLoaded, onSuccess, onFailure
 * and onError, and LoadMoreScrollListener asks for more pages when the list comes to rest at its
 * end. onResume wires the listeners only while the fragment is visible to the user, and onPause
 * removes them. Nested static helpers hold the fragment through weak references and read its
 * fields (curators, coverAdapter, loading, pageNumber) directly.
 */
package com.mm.main.app.activity.storefront.curator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.base.FeedItem;
import com.mm.main.app.activity.storefront.base.FollowHost;
import com.mm.main.app.activity.storefront.base.RefreshableFragment;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.adapter.strorefront.post.CuratorPostAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.AppBarExpandListener;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.backpress.ProductFanMenuHelper;
import com.mm.main.app.blur.BitmapBlur;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManagerWithFastScroll;
import com.mm.main.app.listener.GlideScrollListener;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * PostCache gets the fetch and page callbacks only as weak references, so the cache does not keep
 * this fragment alive. onUserClick, onSkuClick and the post and position clicks only forward to
 * PostActions navigation helpers.
 */
public class CuratorFragment
        extends BaseFragment
        implements RefreshableFragment, FollowHost, NewsFeedListener, PostCache.PageListener, PostCache.FetchCallback,Availability {
    private static final String LOG_TAG = CuratorFragment.class.getName();
    /**
     * Share of each cover's size difference used as the upward shift of the stacked dummy covers
     * in layoutCovers, and so also the pager's vertical lift.
     */
    private static final Double COVER_RATIO = 0.75;

    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.curatorCoverViewPager)
    CustomViewPager curatorCoverViewPager;
    @BindView(R.id.ivCuratorCoverBackground)
    ImageView ivCuratorCoverBackground;
    @BindView(R.id.ivDummyCover1)
    ImageView ivDummyCover1;
    @BindView(R.id.cvDummyCover1)
    View cvDummyCover1;
    @BindView(R.id.ivDummyCover2)
    ImageView ivDummyCover2;
    @BindView(R.id.cvDummyCover2)
    View cvDummyCover2;
    @BindView(R.id.rlViewAllCurator)
    RelativeLayout rlViewAllCurator;
    @BindView(R.id.post_rv)
    RecyclerView postRv;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.flCuratorCover)
    View flCuratorCover;


    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private AppBarExpandListener appBarScrollHelper;
    private LoadMoreScrollListener loadMoreListener;
    private MarginDecoration postSpaceDecoration;
    private Menu menu;
    private CuratorPostAdapter postAdapter;

    private boolean topBarCollapsed=false; // whether the app bar is currently collapsed
    /**
     * Layout manager state saved in onPause, or read from the saved bundle after recreation. It is
     * restored in onResume and again 300 ms later.
     */
    private Parcelable scrollState;

    /**
     * Shared with CoverAdapter, which holds it weakly, and with the nested listeners. Each
     * curators response refills it in place, so the list object never changes.
     */
    private final List<User> curators = new ArrayList<>();
    private CoverAdapter coverAdapter;
    private CuratorCoverItemFragment.SelectListener userSelectListener;
    private CoverPageTransformer pageTransformer;
    private BlurTransformation blurTransformation;
    private ViewPager.OnPageChangeListener coverPageChangeListener;
    /**
     * Cleared after the first onViewCreated and by setRefreshEnabled(false). onResume passes it to
     * loadCuratorFeed as forceRefresh.
     */
    private boolean firstLoad = true;
    /**
     * True while a forced refresh is running. TouchBlockListener swallows list touches while it is
     * set, and finishRefresh clears it.
     */
    private boolean loading = false;
    /**
     * Raw pager item where the cover pager last came to rest, after any wrap-around jump. It is
     * the source of the next slide track.
     */
    private int lastCoverPosition = 0;
    private TouchBlockListener touchBlocker;
    /**
     * Unique per instance by a timestamp to the second. It is given to impressionTracker and to
     * the post adapter's constructor, and it is a field apart from the key read through
     * getViewKey2().
     */
    private final  String viewKey2 = "CuratorFragment" + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss", Locale.US)
            .format(new Date());
    private final GlideScrollListener impressionTracker = new GlideScrollListener(viewKey2);

    /**
     * Paging position last reported by onPageLoaded. Every feed refresh resets it to page 1,
     * offset 0, and isAvailable passes it to PostCache.shouldStopPaging.
     */
    private int pageNumber = 1;
    private int pageOffset = 0;
    /**
     * LoadMoreScrollListener sets this when it requests a page, and onPageLoaded or onError clears
     * it. While it is set, the listener starts no second request.
     */
    private boolean loadingMore = false;

    private PinterestView pinterestView;
    /**
     * Set from the saved bundle. It makes the delayed restore collapse the app bar without
     * animation.
     */
    private boolean collapseOnRestore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Invalidating makes the activity rebuild the menu through onCreateOptionsMenu, which
        // reads topBarCollapsed.
        setHasOptionsMenu(true);
        if (getCompatActivity() != null && isAdded()) {
            getCompatActivity().invalidateOptionsMenu();
        }

        View view = inflater.inflate(R.layout.fragment_curator, container, false);

        setUnbinder(ButterKnife.bind(this, view));
        // Puts the app bar in the state topBarCollapsed records, without animation, because the
        // flag lives on the instance and outlasts the view.
        appBar.setExpanded(topBarCollapsed ? false: true, false);

        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // layoutCovers creates the cover adapter, page transformer and blur transformation that
        // later feed responses and onResume use. setupToolbar only creates offsetListener, which
        // onResume attaches.
        layoutCovers();
        setupToolbar();

        // Loads here only for the first view, and only when visible. Later loads come from
        // onResume and refresh gestures.
        if (firstLoad && getUserVisibleHint()) {
            loadCuratorFeed(true);
        }

        firstLoad = false;
        // Created for each view, but attached in onResume and removed in onPause.
        coverPageChangeListener = new CoverPageListener(this);
        touchBlocker = new TouchBlockListener(this);
    }

    //region Cover

    private void showCoverImage(User user) {
        // When no resized URL can be built, the image is cleared and a translucent background is
        // shown. Otherwise the current drawable is passed along with the blur transformation to
        // the loader.
        String picUrl = ImageUrlUtil.buildResizedImageUrl(user.getCuratorImage(),
                ImageUrlUtil.ImageSize.Large,
                ImageUrlUtil.ImageType.User);

        if (picUrl != null) {
            ImageLoader.getInstance().loadFragmentImage(this, picUrl, this.ivCuratorCoverBackground.getDrawable(),
                    blurTransformation, this.ivCuratorCoverBackground);
        } else {
            this.ivCuratorCoverBackground.setImageBitmap(null);
            this.ivCuratorCoverBackground.setBackgroundResource(R.color.transparent_black_light);
        }
    }

    /**
     * Returns the cached posts of the curator feed.
     */
    public List<Post> getCuratorFeedPosts() {
        // Always reads the USER feed under the "CuratorFeed" key, the same pair used for
        // refreshing, paging and opening posts.
        return PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, "CuratorFeed");
    }

    @Override
    public boolean isAvailable() {
        // Returns true when PostCache reports that paging should stop at the current page and
        // offset. LoadMoreScrollListener treats true as no more pages.
        return PostCache.getInstance().shouldStopPaging(getPageNumber(), getPageOffset());
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        // Menu contents depend on topBarCollapsed. offsetListener invalidates the menu on each
        // change of that flag, so this runs again.
        StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, menuInflater, topBarCollapsed, getViewKey2());

        // The collapsed toolbar shows a grey search icon and the title. The expanded one shows a
        // white icon over the cover and hides the title.
        if (topBarCollapsed) {
            ivSearch.setImageResource(R.drawable.search_grey);
            tvToolbarTitle.setVisibility(View.VISIBLE);
        }
        else {
            ivSearch.setImageResource(R.drawable.search_wht);
            tvToolbarTitle.setVisibility(View.GONE);

        }
        // Kept so setupPostList can look up the like item.
        this.menu = menu;
    }

    @Override
    public void onResume() {
        // A page that is not visible skips all wiring. setUserVisibleHint calls onResume again
        // once it becomes visible.
        if (!getUserVisibleHint()) {
            super.onResume();
            return;
        }

        if (isAdded()) {
            // Reloads posts and curators on every visible resume. firstLoad only decides whether
            // list touches are blocked during the reload.
            loadCuratorFeed(isFirstLoad());

            attachImpressionTracking();

            if (postAdapter != null) {
                postAdapter.notifyDataSetChanged();
            }

            appBar.addOnOffsetChangedListener(offsetListener);

            // Pull to refresh freezes the list layout and forces the loading flag. List touches
            // stay blocked until finishRefresh runs.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");
                postRv.setLayoutFrozen(true);
                loadCuratorFeed(true);
            });

            // Created once and reused, so the removeOnScrollListener calls below find the same
            // instances.
            if (appBarScrollHelper == null) {
                appBarScrollHelper = new AppBarExpandListener(appBar);
            }

            if (loadMoreListener == null) {
                loadMoreListener = new LoadMoreScrollListener(this);
            }

            if (postRv != null) {
                // The larger item view cache is used only when logging is enabled in the config.
                if (ConfigManager.getInstance().logEnabled) {
                    postRv.setItemViewCacheSize(5);
                }

                if (touchBlocker != null) {
                    postRv.setOnTouchListener(touchBlocker);
                }

                // restore the scroll position again once the list has laid out
                scheduleRestoreScroll();

                // Removed first, as a page visible again without a pause still holds them.
                postRv.removeOnScrollListener(appBarScrollHelper);
                postRv.removeOnScrollListener(loadMoreListener);
                postRv.removeOnScrollListener(impressionTracker);
                postRv.addOnScrollListener(appBarScrollHelper);
                postRv.addOnScrollListener(loadMoreListener);
                postRv.addOnScrollListener(impressionTracker);

                // Immediate restore. scheduleRestoreScroll repeats it after the list has laid out.
                if (scrollState != null && postRv.getLayoutManager() != null) {
                    postRv.getLayoutManager().onRestoreInstanceState(scrollState);
                }
            }

            // Removing before adding keeps a single registration when onResume runs twice without
            // onPause, for example through setUserVisibleHint.
            curatorCoverViewPager.removeOnPageChangeListener(coverPageChangeListener);
            curatorCoverViewPager.addOnPageChangeListener(coverPageChangeListener);
            curatorCoverViewPager.setPageTransformer(true, pageTransformer);
            ivSearch.setOnClickListener(searchClickListener);
            rlViewAllCurator.setOnClickListener(allCuratorsClickListener);

            // Maps the raw pager item to a curator index. With an empty list toUserPosition yields
            // -1, and the isEmpty check keeps that from being used.
            int curatorIndex = coverAdapter.toUserPosition(curatorCoverViewPager.getCurrentItem());
            if (!curators.isEmpty() && curatorIndex < curators.size()) {
                showCoverImage(curators.get(curatorIndex));
            }

            // The key returned for this view track becomes the fragment's view key and, through
            // onViewKeySet, the post adapter's view key.
            onViewKeySet(AnalyticsManager.getInstance().record(buildViewTrack()));
        }
        super.onResume();
    }

    private void scheduleRestoreScroll() {
        // new Handler() binds to the calling thread's looper, here the UI thread. The null checks
        // matter because onDestroyView may have nulled postRv before the 300 ms pass.
        new Handler()
                .postDelayed(() -> {
                    if (scrollState != null && postRv != null && postRv.getLayoutManager() != null) {
                        postRv.getLayoutManager().onRestoreInstanceState(scrollState);
                    }
                    if (collapseOnRestore && appBar != null) {
                        appBar.setExpanded(false, false);
                    }
                }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Captured so onSaveInstanceState and the next onResume have a position to restore.
        saveScrollState();
        ImageLoader.getInstance().trimMemory();
        appBar.removeOnOffsetChangedListener(offsetListener);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
        }

        if (postRv != null) {
            // This also drops the one-shot listener from onFragmentReady if it has not fired yet.
            postRv.clearOnScrollListeners();
            postRv.setOnTouchListener(null);
        }

        if (curatorCoverViewPager != null) {
            curatorCoverViewPager.clearOnPageChangeListeners();
            curatorCoverViewPager.setPageTransformer(true, null);
        }

        ivSearch.setOnClickListener(null);
        rlViewAllCurator.setOnClickListener(null);

        if (postAdapter != null) {
            postAdapter.getContent().detachFrom(postRv);
        }

        // Clears firstLoad, so the next resume reloads without blocking list touches.
        setRefreshEnabled(false);
    }

    private void saveScrollState() {
        if (postRv != null && postRv.getLayoutManager() != null) {
            scrollState = postRv.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // the view was recreated, restore the app bar and layout manager state
            collapseOnRestore = savedInstanceState.getBoolean("TOPBAR_COLLAPSED");
            topBarCollapsed = collapseOnRestore;
            scrollState = savedInstanceState.getParcelable("SCROLL_STATE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are written only once a scroll state exists, which onPause provides. Without
        // one, the collapsed flag is not saved either.
        if (scrollState != null) {
            outState.putParcelable("SCROLL_STATE", scrollState);
            outState.putBoolean("TOPBAR_COLLAPSED", topBarCollapsed);
        }
    }

    @Override
    public void onFragmentReady() {
        // The list counts as at the top only when item 0 is the first visible item and its top
        // edge is at 0. In that case the bar expands and the feed reloads right away.
        if(postRv!=null && postRv.getLayoutManager() !=null && (postRv.getLayoutManager() instanceof LinearLayoutManager)){ // check if Recyclerview is at top
            int pos = ((LinearLayoutManager) postRv.getLayoutManager()).findFirstVisibleItemPosition();
            if(postRv.getLayoutManager().findViewByPosition(pos)!=null&& postRv.getLayoutManager().findViewByPosition(pos).getTop() == 0 && pos == 0) {
                if(appBar!=null){
                    appBar.setExpanded(true);
                }
                loadCuratorFeed(true);
            } else {
                // scroll to the top first, then reload the feed once scrolling has stopped
                postRv.smoothScrollToPosition(0);
                // One-shot listener: it removes itself at the first idle state.
                postRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            appBar.setExpanded(true);
                            // load curator feeds
                            loadCuratorFeed(true);
                            //Remove Listener
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
            }
        }
    }

    private void loadCuratorFeed(boolean forceRefresh) {
        // Does nothing while hidden; the next visible onResume loads instead.
        if (!getUserVisibleHint()) {
            return;
        }

        // Only the loading flag depends on forceRefresh. Posts and curators are requested either
        // way.
        this.loading = forceRefresh;
        // Every refresh restarts paging from page 1, offset 0, before PostCache reports new pages.
        pageNumber = 1;
        pageOffset = 0;

        // Results come back through onPageLoaded, onSuccess, onFailure or onError. The weak
        // references let the cache drop callbacks for a collected fragment.
        PostCache.getInstance().refreshFeed(PostCache.FeedType.USER, "CuratorFeed",
                new WeakReference<PostCache.FetchCallback>(this), new WeakReference<PostCache.PageListener>(this));

        ServiceProvider.getInstance().getCuratorApi().getFeaturedCurators(1, 0, 50).
                enqueue(new ApiCallback<List<User>>(getContext(), true, true) {
                    @Override
                    public void onSuccess(retrofit2.Response<List<User>> response) {
                        // Cleared even when the body is null. That leaves no curators, and the
                        // collapsing toolbar is then hidden below.
                        curators.clear();
                        if (response.body() != null) {
                            curators.addAll(FollowManager.getInstance().filterUsers(response.body(), false, -1));
                        }

                        if (curatorCoverViewPager != null) {
                            // A new adapter for each response, so the pager rebuilds its pages
                            // from the refilled list.
                            coverAdapter = new CoverAdapter(getChildFragmentManager(), userSelectListener, curators);
                            curatorCoverViewPager.setAdapter(coverAdapter);

                            // A count above 1 only occurs with two or more curators, which adds a
                            // copy at each end; for example, 3 curators give 5 items. Item 0 is
                            // then the copy of the last curator, so jumping to item 1 shows the
                            // first real one.
                            if (coverAdapter.getCount() > 1 && curatorCoverViewPager.getCurrentItem() == 0) {
                                curatorCoverViewPager.setCurrentItem(1, false);
                            }

                            if (collapsingToolbar != null) {
                                collapsingToolbar.setVisibility(curators.isEmpty() ? View.GONE : View.VISIBLE);

                                // The first stack card needs a second curator, and the second card
                                // needs a third.
                                cvDummyCover1.setVisibility(curators.size() > 1 ? View.VISIBLE : View.GONE);
                                cvDummyCover2.setVisibility(curators.size() > 2 ? View.VISIBLE : View.GONE);

                                // One curator means a single page that no swipe ever selects, so
                                // the background is set here directly.
                                if (curators.size() == 1) {
                                    showCoverImage(curators.get(0));
                                }
                            }
                        }

                    }
                });
    }

    //region NewsFeed

    private void setupPostList() {
        // Built once per fragment and reused across views. Only items after position 0 get
        // topOffset, so the first item has no top margin.
        if (postSpaceDecoration == null) {
            postSpaceDecoration = new MarginDecoration(0, 0, getResources().getDimensionPixelOffset(R.dimen.post_content_recycler_space), 0) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = leftOffset;
                    outRect.right = rightOffset;
                    outRect.bottom = bottomOffset;
                    outRect.top = parent.getChildLayoutPosition(view) > 0 ? topOffset: 0;
                }
            };
        }

        if (postAdapter == null) {
            // likeItem stays null if no menu has been created yet. Otherwise prepareMenu runs
            // first, so the item is taken from a prepared menu.
            MenuItem likeItem = null;
            prepareMenu();
            if (menu != null) {
                likeItem = menu.findItem(R.id.action_like);
            }

            // The adapter outlives view recreation. Each new RecyclerView gets a fresh layout
            // manager and the shared decoration, but the same adapter.
            postAdapter = new CuratorPostAdapter(this, getCompatActivity(), 0, this, likeItem, viewKey2,
                    PostCache.FeedType.USER, "CuratorFeed", this, this);

            //Set viewKey2 of the parent fragment to postAdapter.
            postAdapter.setViewKey(getViewKey2());
        }

        postAdapter.setActivity(this);
        postRv.setLayoutManager(new WrapContentLinearLayoutManagerWithFastScroll(getCompatActivity()));
        postRv.addItemDecoration(postSpaceDecoration);
        postRv.setNestedScrollingEnabled(true);
        postRv.setHasFixedSize(true);
        postRv.setAdapter(postAdapter);
    }
    //endregion

    //region Pinterest
    private void attachImpressionTracking() {
        // Creates the PinterestView once per view (onDestroyView clears it) and attaches it to the
        // post adapter. It also passes weak references to the refresh layout and the list.
        CuratorPostAdapter adapter = postAdapter;
        PinterestView pinterestTool;
        if (pinterestView == null) {
            pinterestView = ProductFanMenuHelper.createPinterestView(getCompatActivity());
        }
        pinterestTool = pinterestView;

        ProductFanMenuHelper.attachToAdapter(adapter, pinterestTool, getCompatActivity(),
                Arrays.asList(
                        new WeakReference<View>(mSwipeRefreshLayout),
                        new WeakReference<View>(postRv)
                ));
    }
    //endregion

    //region Toolbar
    private void setupToolbar() {
        StorefrontNavHelper.setupToolbar(toolbar, getCompatActivity());

        // verticalOffset runs from 0 when fully expanded to -getTotalScrollRange() when collapsed,
        // so maxScroll + verticalOffset is the header height still showing. For example, with a
        // range of 600, an action bar 168 high and an offset of -450, 150 ≤ 168 counts as
        // collapsed.
        offsetListener = (appBarLayout, verticalOffset) -> {
            int maxScroll = appBarLayout.getTotalScrollRange();

            if (!isAdded() || getCompatActivity() == null || getCompatActivity().getSupportActionBar() == null) {
                return;
            }

            if (maxScroll + verticalOffset <= getCompatActivity().getSupportActionBar().getHeight()) {
                // The menu is rebuilt only when the collapsed state changes, not on every offset
                // event.
                if (!topBarCollapsed) {
                    topBarCollapsed = true;
                    getCompatActivity().invalidateOptionsMenu(); // rebuild the menu for the collapsed toolbar
                } else {
                    return;
                }
            } else {
                if (topBarCollapsed) {
                    topBarCollapsed = false;
                    getCompatActivity().invalidateOptionsMenu(); // rebuild the menu for the expanded toolbar
                } else {
                    return;
                }
            }
        };
    }
    //endregion

    //region Covers

    private void layoutCovers() {

        int screenWidth = DensityUtils.getScreenWidth();

        // Worked example: a 1080 px screen with a 40 px side margin gives coverwidth 1000,
        // coverSize floor(900) = 900, and offSet (int)(-100 × 0.75) = -75. The first dummy is
        // therefore 900 px square and raised 75 px.
        int coverwidth = screenWidth - (int) getResources().getDimension(R.dimen.curator_cover_item_margin_hori) * 2;

        // first dummy cover behind the pager
        int coverSize = (int) Math.floor(coverwidth * 0.9f);
        int offSet = (int) ((coverSize - coverwidth) * COVER_RATIO);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(coverSize, coverSize);
        params.topMargin = offSet;
        params.gravity = Gravity.CENTER;
        cvDummyCover1.setLayoutParams(params);

        // second dummy cover, smaller again and shifted further up
        int secondCoverSize = (int) (coverSize * 0.9f);
        // Continuing the example: secondCoverSize is 810, and offSet becomes (int)(-75 + -90 ×
        // 0.75) = (int)(-142.5) = -142, since the cast truncates toward zero.
        offSet = (int) (offSet + (secondCoverSize - coverSize) * COVER_RATIO);

        final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(secondCoverSize, secondCoverSize);
        params2.topMargin = offSet;
        params2.gravity = Gravity.CENTER;
        cvDummyCover2.setLayoutParams(params2);

        if (coverAdapter == null) {
            // Created only while no adapter exists. The adapter holds the listener weakly, so this
            // field is what keeps it alive.
            userSelectListener = (user -> {
                // Record the cover tap, then open the profile
                recordViewTrack(buildCoverTapTrack(user));
                PostActions.openUserProfile(this, user.getUserKey());
            });

            coverAdapter = new CoverAdapter(getChildFragmentManager(), userSelectListener, curators);
        }

        // May reuse the adapter of an earlier view, since coverAdapter outlives the view.
        this.curatorCoverViewPager.setAdapter(coverAdapter);

        // The first dummy's raised margin, made positive (75 in the example), is how far the
        // transformer lifts an incoming page at full slide.
        pageTransformer = new CoverPageTransformer(-((FrameLayout.LayoutParams) cvDummyCover1.getLayoutParams()).topMargin);
        blurTransformation = new BlurTransformation();

        // The container height covers the cover plus the second dummy's rise: 1000 + 142 = 1142 in
        // the example. The bottom margin of -71 comes from integer halving of -142.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(screenWidth,
                coverwidth + offSet * -1);
        containerParams.bottomMargin = offSet / 2;

        this.flCuratorCover.setLayoutParams(containerParams);
    }
    //endregion

    //region Callbacks


    @Override
    public void onFailure() {
        // Shows whatever the cache still holds and ends the refresh state.
        refreshPostAdapter();
    }

    @Override
    public void onPageLoaded(int pageNumber, int pageOffset) {
        // Ignores late cache callbacks that arrive after the fragment has detached.
        if (!isAdded()) return;

        // The post list is set up when the first page for each created view arrives, not when the
        // view is created.
        if (postRv != null && postRv.getAdapter() == null) {
            // After onDestroyView the new RecyclerView has no adapter, so the first page for each
            // view runs setupPostList again.
            setupPostList();
        }
        this.pageNumber = pageNumber;
        this.pageOffset = pageOffset;
        // Clears the load-more guard, so the next scroll to the end can fetch again.
        setLoadingMore(false);
        refreshPostAdapter();
    }

    @Override
    public void onError() {
        setLoadingMore(false);
        finishRefresh();
    }

    private void refreshPostAdapter() {
        if (isAdded() && postAdapter != null) {
            postAdapter.setPosts(getCuratorFeedPosts());
        }
        // Runs even when the adapter is not set yet, so the spinner, touch block and layout freeze
        // always end.
        finishRefresh();
    }

    private void finishRefresh() {
        // re enable refreshing list after a new page is loaded
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        this.loading = false;
        if (postRv != null) {
            postRv.setLayoutFrozen(false);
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
    public void onSkuClick(Sku sku, @Nullable Post sharedByPost) {
        PostActions.openProduct(this, sku, sharedByPost);

    }

    @Override
    public void onPostClick(Post post) {
        // Clears firstLoad before leaving, so the reload on return does not block list touches.
        setRefreshEnabled(false);
        PostActions.openPost(PostCache.FeedType.USER, "CuratorFeed", this, post);
    }

    @Override
    public void onPostRemoved(Post post) {
        PostActions.openPost(PostCache.FeedType.USER, "CuratorFeed", this, post);
    }

    @Override
    public void onPostPositionClick(Post post, int pos) {
        PostActions.openPost(PostCache.FeedType.USER, "CuratorFeed", this, post);
    }
    //endregion

    //region Listeners

    final void onSearchClicked(View searchIcon) {
        // The search screen opens without animation and with request code 1001. Its launch is
        // handed to BackgroundBlurrer as the runnable that follows the blur.
        Runnable launchSearch = () -> {
            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;
            Intent intent = new Intent(getCompatActivity(), ProductListSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 1001);
        };
        BackgroundBlurrer.getInstance().startBlur(getCompatActivity(), launchSearch);
    }

    final void onAllCuratorsClicked(View searchIcon) {
        // The tap is recorded before the router opens the curator list page.
        recordViewTrack(buildAllCuratorsTrack());

        UrlRouter.getInstance().openUrl("https://m.shop.example/dk/curator-list");

    }
    //endregion

    //region Own
    public boolean isFirstLoad() {
        return this.firstLoad;
    }

    @Override
    public void onSuccess() {

        if (postAdapter != null) {
            postAdapter.setPosts(getCuratorFeedPosts());
        }
    }

    @Override
    public void setRefreshEnabled(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    //region Track
    Track buildSlideTrack(final int oldPosition, final int newPosition) {
        // Positions are raw pager items, converted with toUserPosition. Missing user keys become
        // empty strings, and only the new curator's impression key is sent. With 3 curators, a
        // slide from item 1 to item 2 reports curator 0 as the source and curator 1 as the target.
        String newImpressionKey = "";

        String sourceRef = "";
        String targetRef = "";

        if (curators != null && curatorCoverViewPager != null) {

            if (curators.size() > oldPosition) {
                User oldCurator = curators.get(coverAdapter.toUserPosition(oldPosition));
                if (oldCurator != null) {
                    sourceRef = oldCurator.getUserKey() != null ? oldCurator.getUserKey() : "";
                }
            }

            if (curators.size() > newPosition) {
                User newCurator = curators.get(coverAdapter.toUserPosition(newPosition));
                if (newCurator != null) {
                    targetRef = newCurator.getUserKey() != null ? newCurator.getUserKey() : "";
                    newImpressionKey = newCurator.getImpressionKey();
                }
            }
        }

        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(newImpressionKey)
                .setActionTrigger(ActionTriggerType.SLIDE)
                .setSourceType("Curator")
                .setSourceRef(sourceRef)
                .setTargetType("Curator")
                .setTargetRef(targetRef)
                ;
    }

    /**
     * Null keys become empty strings. The target is always the CPP view; userSelectListener
     * records this before opening the profile.
     */
    private Track buildCoverTapTrack(User selectedUser) {
        String impressKey = "";
        String targetRef = "";

        if (selectedUser != null) {
            impressKey = selectedUser.getImpressionKey() != null ? selectedUser.getImpressionKey() : "";
            targetRef = selectedUser.getUserKey() != null ? selectedUser.getUserKey() : "";
        }

        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(impressKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.CURATOR)
                .setSourceRef(targetRef)
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("CPP")
                ;
    }

    private Track buildAllCuratorsTrack() {
        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("AllCurators")
                .setTargetType("View")
                .setTargetRef("AllCurators")
                ;
    }
    //endregion

    @Override
    public Track buildViewTrack() {

        // Author, referrer, brand, merchant and view refs are always empty. The view is described
        // by the session user, giving "User: " followed by an empty name when no user object
        // exists.
        String authorRef = "";
        String viewRef = "";
        String merchantCode = "";
        String brandCode = "";

        String userKey = UserSession.getInstance().getUserKey();

        String displayName = "";
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            displayName = user.getDisplayName();
        }

        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef(authorRef)
                .setAuthorType(AuthorType.None)
                .setBrandCode(brandCode)
                .setMerchantCode(merchantCode)
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName(String.format("User: %s", displayName))
                .setViewParameters(userKey)
                .setViewLocation("Newsfeed-Curator-User")
                .setViewRef(viewRef)
                .setViewType("Newsfeed")
                ;

    }
    @Override
    public void onViewKeySet(String viewKey2) {
        // Passes the new key on to the post adapter, so its tracks carry the current view key.
        super.onViewKeySet(viewKey2);
        setViewKey2(viewKey2);
        if (postAdapter != null) {
            postAdapter.setViewKey(viewKey2);
        }
    }

    //region Impression
    private void recordCuratorImpression(final User curator, final int position) {
        // position is the raw pager item from onPageSelected. The key the analytics manager
        // returns is stored on the curator, so later slide and tap tracks carry this impression.
        Track impressTrack = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey2())
                .setImpressionType("Curator")
                .setImpressionRef(curator.getUserKey())
                .setImpressionVariantRef("")
                .setImpressionDisplayName(curator.getUserName())
                .setPositionLocation("Newsfeed-Curator-User")
                .setPositionComponent("RecommendedCuratorListing")
                .setPositionIndex(String.valueOf(position + 1)) // Position is 1 based
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        final String newImpression = AnalyticsManager.getInstance().record(impressTrack);
        curator.setImpressionKey(newImpression);

    }
    //endregion

    @Override
    public <T extends FeedItem> void onFollowChanged(boolean followState, T item) {
        // Asks the cover pager's adapter to refresh after a follow change.
        if (coverAdapter != null) {
            coverAdapter.notifyDataSetChanged();
        }
    }

    private void prepareMenu() {
        if (menu != null) {
            // Lets the menu update its items before setupPostList reads the like item.
            onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public void onDestroyView() {

        if (postRv != null) {
            // The adapter object is kept in postAdapter for the next view. Nulling postRv makes
            // the delayed restore and later callbacks skip the list.
            postRv.setAdapter(null);
            postRv = null;
        }

        if (curatorCoverViewPager != null) {
            curatorCoverViewPager.setAdapter(null);
            curatorCoverViewPager.setTouchEventCallBack(null);
        }

        // A new PinterestView is created for the next view.
        pinterestView = null;

        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible runs the resume wiring directly. onResume's remove-before-add avoids
        // duplicate scroll and page listeners.
        if (isVisibleToUser) {
            onResume();
        }
    }
    //endregion

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (postRv != null) {
            MarginDecoration decoration = postSpaceDecoration;
        }
    }

    @Override
    public void refresh() {
    }

    //region Internal Classes

    static class CoverAdapter extends FragmentStatePagerAdapter {
        WeakReference<CuratorCoverItemFragment.SelectListener> listenerRef;
        WeakReference<List<User>> usersRef;

        CoverAdapter(FragmentManager manager, CuratorCoverItemFragment.SelectListener coverListener, List<User> users) {
            super(manager);

            listenerRef = new WeakReference<>(coverListener);
            usersRef = new WeakReference<>(users);
        }

        @Override
        public Parcelable saveState() {
            // Returning null stores no page fragment state for the pager.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when the list or the listener is gone; getCount reports 0 in the same
            // case.
            if (usersRef == null || usersRef.get() == null || listenerRef == null || listenerRef.get() == null) {
                return null;
            }

            User user = usersRef.get().get(toUserPosition(position));
            return CuratorCoverItemFragment.newInstance(user, listenerRef.get());
        }

        // Maps a pager position (with the wrap-around dummy pages) to an index in the user list.
        int toUserPosition(int rawPosition) {
            // Example with 3 curators (count 5): item 0 → 2, item 4 → 0, items 1 to 3 → 0 to 2.
            // With one curator, item 0 → 0. With an empty list, item 0 → -1, and with the list
            // gone the result is 0.
            int position = 0;
            if (usersRef != null && usersRef.get() != null) {
                if (rawPosition == 0) {
                    position = usersRef.get().size() - 1;
                } else if (rawPosition == this.getCount() - 1) {
                    position = 0;
                } else {
                    // Position -1
                    position = rawPosition -1;
                }
            }
            return position;
        }

        @Override

        public int getCount() {
            int count = 0;
            if (usersRef != null && usersRef.get() != null && listenerRef != null && listenerRef.get() != null) {
                int realCount = usersRef.get().size();

                // Fewer than two curators need no wrap pages, so the count is 0 or 1.
                if (realCount < 2) {
                    count = realCount;
                } else {
                    // Add 2 dummy fragment for swiping.
                    count = usersRef.get().size() + 2;
                }
            }
            return count;
        }

    }




    /**
     * Makes the page to the right of the current one appear stacked behind it, instead of sliding
     * in from the side.
     */
    static class CoverPageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.9f;

        private int offset = 0;

        /**
         * min is the upward lift at full slide, as a positive number.
         */
        CoverPageTransformer(int min) {
            offset = min;
        }

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();

            if (position <= 0) { // [-Infinity,0]
                // This page is on the left of the middle page
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // This page is on the right of the middle page
                page.setAlpha(1);
                // Cancelling the normal horizontal slide keeps the page in place behind the
                // current one. It is lifted by offset × position and shrunk toward MIN_SCALE: with
                // offset 75 at position 0.5, translationY is -37.5 and the scale is 0.9 + 0.5 ×
                // 0.1 = 0.95.
                page.setTranslationX(-pageWidth * position);
                page.setTranslationY(-offset * position);
                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }
        }
    }

    /**
     * Blurs the loaded bitmap with BitmapBlur, ignoring the pool and the requested size.
     */
    static class BlurTransformation extends BitmapTransformation {
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return BitmapBlur.blur(toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    static class TouchBlockListener implements View.OnTouchListener {
        WeakReference<CuratorFragment> fragmentRef;

        TouchBlockListener(CuratorFragment fragment) {
            fragmentRef = new WeakReference<CuratorFragment>(fragment);
        }

        /**
         * Returning true consumes the touch, so the list does not react while loading is set.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // block touches on the list while the feed is being refreshed
            return (fragmentRef != null) && (fragmentRef.get() != null) && fragmentRef.get().loading;
        }
    }

    /**
     * Every callback does nothing once the fragment has been collected, and otherwise works on the
     * fragment's cover fields directly.
     */
    static class CoverPageListener implements ViewPager.OnPageChangeListener {
        WeakReference<CuratorFragment> fragmentRef;

        CoverPageListener(CuratorFragment fragment) {
            fragmentRef = new WeakReference<CuratorFragment>(fragment);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                // Stops the pager's parent from intercepting touches while a page scroll is under
                // way.
                fragmentRef.get().curatorCoverViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                // The selected curator drives the blurred background. The stack cards preview the
                // next two curators in list order, wrapping with modulo: with 3 curators and
                // curator 2 selected, dummy 1 shows curator 0 and dummy 2 shows curator 1.
                User curator = fragmentRef.get().curators.get(fragmentRef.get().coverAdapter.toUserPosition(position));
                fragmentRef.get().showCoverImage(curator);

                if (fragmentRef.get().curators.size() > 1) {
                    String url = ImageUrlUtil.buildResizedImageUrl(fragmentRef.get().curators.get(
                            (1 + fragmentRef.get().coverAdapter.toUserPosition(position)) % fragmentRef.get().curators.size()).
                                    getCuratorImage(),
                            ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
                    if (url != null) {
                        ImageLoader.getInstance().loadImageWithDrawable(url,
                                fragmentRef.get().ivDummyCover1.getDrawable(), fragmentRef.get().ivDummyCover1);
                    } else {
                        fragmentRef.get().ivDummyCover1.setImageResource(R.drawable.half_transparent_background);
                    }
                }

                if (fragmentRef.get().curators.size() > 2) {
                    String url = ImageUrlUtil.buildResizedImageUrl(fragmentRef.get().curators
                                    .get((2 + fragmentRef.get().coverAdapter.toUserPosition(position)) % fragmentRef.get().curators.size()).
                                            getCuratorImage(),
                            ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
                    if (url != null) {
                        ImageLoader.getInstance().loadImageWithDrawable(url,
                                fragmentRef.get().ivDummyCover1.getDrawable(), fragmentRef.get().ivDummyCover2);
                    } else {
                        fragmentRef.get().ivDummyCover2.setImageResource(R.drawable.half_transparent_background);
                    }
                }

                // Shows again the first stack card that dragging hid.
                fragmentRef.get().cvDummyCover1.setVisibility(View.VISIBLE);
                fragmentRef.get().recordCuratorImpression(curator, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: // slide stopped
                        // Stop at dummy pages 0 or last
                        int oldPosition = fragmentRef.get().curatorCoverViewPager.getCurrentItem();

                        // With 3 curators (5 items), resting on item 4 jumps to item 1 and resting
                        // on item 0 jumps to item 3. Both jumps run without animation, so the loop
                        // looks endless.
                        if (fragmentRef.get().curatorCoverViewPager.getCurrentItem() == (fragmentRef.get().curatorCoverViewPager.getAdapter().getCount() - 1)) {
                            // goto the real first page
                            fragmentRef.get().curatorCoverViewPager.setCurrentItem(1, false);
                        } else if (fragmentRef.get().curatorCoverViewPager.getCurrentItem() == 0) {
                            // goto the real last page
                            fragmentRef.get().curatorCoverViewPager.setCurrentItem(fragmentRef.get().curatorCoverViewPager.getAdapter().getCount() - 2, false);
                        }

                        // oldPosition, the page slid to, is read before any jump above.
                        // lastCoverPosition is updated only after recording, so it holds the page
                        // settled on the previous time, after wrap-around: the slide's source.
                        fragmentRef.get().recordViewTrack(fragmentRef.get().buildSlideTrack(
                                fragmentRef.get().lastCoverPosition, oldPosition));
                        fragmentRef.get().lastCoverPosition = fragmentRef.get().curatorCoverViewPager.getCurrentItem();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: // start slide
                        // Keeps touches with the pager and hides the first stack card for the
                        // length of the drag.
                        fragmentRef.get().curatorCoverViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                        fragmentRef.get().cvDummyCover1.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    public static class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        WeakReference<CuratorFragment> fragmentRef;

        LoadMoreScrollListener(CuratorFragment fragment) {
            fragmentRef = new WeakReference<CuratorFragment>(fragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (fragmentRef == null || fragmentRef.get() == null) return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // Checked only when scrolling settles. With 20 items, a last visible position of
                // 19 requests the stored pageNumber, unless paging has stopped or a request is
                // already pending.
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastCompletePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int page = fragmentRef.get().pageNumber;
                boolean loading = fragmentRef.get().isLoadingMore();
                boolean freeze = fragmentRef.get().isAvailable();

                // fetch the next page once the last item is reached
                if (lastCompletePos >= totalItemCount - 1 && !freeze && !loading) {
                    // Set before the request, so further idle events start no second one;
                    // onPageLoaded or onError clears it.
                    fragmentRef.get().setLoadingMore(true);
                    PostCache.getInstance()
                            .fetchPostPage(PostCache.FeedType.USER, "CuratorFeed", page,
                                    new WeakReference<PostCache.FetchCallback>(fragmentRef.get()),
                                    new WeakReference<PostCache.PageListener>(fragmentRef.get()));
                }
            }
        }
    }

    /**
     * One cover card in the pager: shows a curator's name, follower count, cover image and follow
     * button, and reports taps to the listener it was created with.
     */
    public static class CuratorCoverItemFragment extends BaseFragment {
        /**
         * Held weakly, so CuratorFragment's userSelectListener field is what keeps the listener
         * alive.
         */
        private WeakReference<SelectListener> selectListener;

        interface SelectListener {
            void onUserSelected(User user);
        }
        private User user;


        @BindView(R.id.tvCuratorName)
        TextView tvCuratorName;
        @BindView(R.id.tvFollowerCount)
        TextView tvFollowerCount;
        @BindView(R.id.ivCuratorCover)
        ImageView ivCuratorCover;
        @BindView(R.id.cvCuratorCover)
        View cvCuratorCover;
        @BindView(R.id.btnFollow)
        ButtonFollowFeature btnFollow;

        private ButtonFollowFeature.FollowStateListener followListener;
        private ViewKeyProvider viewAnalysable;

        /**
         * The user goes into the arguments bundle and onCreateView reads it back. The listener is
         * set on this instance only.
         */
        public static CuratorCoverItemFragment newInstance(User user, SelectListener selectListener) {
            CuratorCoverItemFragment fragment = new CuratorCoverItemFragment();
            fragment.setSelectListener(selectListener);

            Bundle args = new Bundle();
            args.putSerializable("ARGUMENT_USER", user);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.curator_cover_item, container, false);
            setUnbinder(ButterKnife.bind(this, view));

            user = (User) getArguments().getSerializable("ARGUMENT_USER");

            tvCuratorName.setText(user.getDisplayName());

            tvFollowerCount.setText(String.format("%s %s",
                    getString(R.string.LB_CA_FOLLOWER),
                    NumberFormatUtils.formatCompactCount(user.getFollowerCount())));

            // The signed-in user's own card hides the follow button. INVISIBLE keeps the button's
            // space in the layout.
            if (UserSession.getInstance().getUserKey().equals(user.getUserKey())) {
               btnFollow.setVisibility(View.INVISIBLE);
            }
            else {
               btnFollow.setVisibility(View.VISIBLE);
            }

            String url = ImageUrlUtil.buildResizedImageUrl(user.getCuratorImage(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
            if (url != null) {
                ImageLoader.getInstance().loadImage(url, ivCuratorCover);
            }

            this.cvCuratorCover.setOnClickListener(new CuratorCoverItemClickListener(this));




            // Updates the User this card holds: following sets the flag to 1 and adds one
            // follower, while unfollowing sets it to 0 and subtracts one. The count text is
            // redrawn only while the card is attached and bound.
            followListener = new ButtonFollowFeature.FollowStateListener() {
                @Override
                public void onFollowChanged(boolean following) {
                    if (following) {
                        user.setIsFollowing(1);
                        user.setFollowerCount(user.getFollowerCount() + 1);
                        if (!isAdded() || tvFollowerCount == null) return;
                        tvFollowerCount.setText(String.format("%s %s",
                                getString(R.string.LB_CA_FOLLOWER),
                                NumberFormatUtils.formatCompactCount(user.getFollowerCount())));

                    } else {
                        user.setIsFollowing(0);
                        user.setFollowerCount(user.getFollowerCount() - 1);
                        if (!isAdded() || tvFollowerCount == null) return;
                        tvFollowerCount.setText(String.format("%s %s",
                                getString(R.string.LB_CA_FOLLOWER),
                                NumberFormatUtils.formatCompactCount(user.getFollowerCount())));
                    }
                }

                @Override
                public void onError() {

                }
            };

            btnFollow.bindUser(getCompatActivity(), user, followListener, 871);

            // Gives the follow button this card's view key, which getViewKey2 resolves to the
            // parent's. It is kept in a field because the button receives only a weak reference.
            viewAnalysable = new ViewKeyProvider() {

                @Override
                public String getViewKey2() {
                    return CuratorCoverItemFragment.this.getViewKey2();
                }

                @Override
                public Track buildViewTrack() {
                    return null;
                }

            };

            btnFollow.setViewAnalysableWf(new WeakReference<ViewKeyProvider>(viewAnalysable));

            return view;
        }

        @Override
        public Track buildViewTrack() {
            return null;
        }

        /**
         * First notifies the listener; for covers built by CuratorFragment, that records a
         * cover-tap track and opens the profile. It then records a tap track of its own, and does
         * nothing at all if the listener is gone.
         */
        final void onCoverClicked(View coverImage) {
            if (selectListener != null && selectListener.get() != null) {
                selectListener.get().onUserSelected(user);
                recordCoverTap();
            }
        }

        private void recordCoverTap() {
            if (user == null) {
                return;
            }

            AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                    .setViewKey(getViewKey2())
                    .setImpressionKey(user.getImpressionKey())
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType(ActionElement.CURATOR)
                    .setSourceRef(user.getUserKey())
                    .setTargetType(ActionElement.VIEW)
                    .setTargetRef("CPP")
            );
        }

        @Override
        public String getViewKey2() {
            // Get Parent fragment's ViewKey2 because we want to consider this cover Item
            // as a part of the Parent Fragment.
            if (getParentFragment() != null && getParentFragment() instanceof BaseFragment) {
                return ((BaseFragment) getParentFragment()).getViewKey2();
            }
            return super.getViewKey2();
        }

        public void setSelectListener(SelectListener listener) {
            this.selectListener = new WeakReference<>(listener);
        }

        @Override
        public void onDestroyView() {
            // Drops the cover image and click listener before the base class tears down the view.
            this.ivCuratorCover.setImageDrawable(null);
            cvCuratorCover.setOnClickListener(null);
            super.onDestroyView();
        }
    }

    /**
     * Built when the fragment is constructed. onResume attaches both listeners and onPause
     * detaches them.
     */
    private final View.OnClickListener searchClickListener = new CuratorFragmentViewClickListener(this);
    private final View.OnClickListener allCuratorsClickListener = new CuratorFragmentActionClickListener(this);
    //endregion

}
