/*
 * Shows a paged, scrolling magazine of content pages, with a side drawer of collections that
 * filters it. onCreate sizes rows from the screen width and builds the adapter over a shared pages
 * list and liked-pages map. onViewCreated attaches the adapter and loads the first page if nothing
 * is loaded yet. Each cover response is accepted only if its request generation is still current;
 * it appends a header, the pages and, on the last page, filler rows, then refreshes the liked set.
 * Reaching the list end fetches the next page, choosing a collection resets paging and reloads,
 * and scrolling resizes visible rows and snaps after a drag.
 */
package com.mm.main.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.magazine.CollectionRvAdapter;
import com.mm.main.app.adapter.strorefront.magazine.MagazineRvAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.ContentPageCollection;
import com.mm.main.app.schema.MagazinePageData;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.ContentPageLikeRequest;
import com.mm.main.app.schema.response.ContentLikeResponce;
import com.mm.main.app.schema.response.MagazineCoverResponse;
import com.mm.main.app.schema.response.QueueResponse;
import com.mm.main.app.uicomponent.BlurringView;
import com.mm.main.app.uicomponent.MagazineLayoutManager;
import com.mm.main.app.uicomponent.MagazineRecyclerView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MagazineFragment extends BaseFragment {

    /**
     * Log tag used by the scroll listener's row-height tracing.
     */
    private static String TAG = MagazineFragment.class.getSimpleName();

    @BindView(R.id.magazineRv)
    MagazineRecyclerView mRvParallax;

    @BindView(R.id.rvCollection)
    RecyclerView rvCollection;

    @BindView(R.id.mainDrawer)
    DrawerLayout mainDrawer;

    @BindView(R.id.imgHamburger)
    ImageView imgHamburger;

    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    @BindView(R.id.blurringView)
    BlurringView blurringView;

    @BindView(R.id.mainContent)
    RelativeLayout mainContent;

    private MagazineRvAdapter magazineAdapter;
    private CollectionRvAdapter collectionAdapter;

    /**
     * Rows shown by the magazine adapter, handed to it at construction and again after each load;
     * the click and scroll listeners index this list by adapter position.
     */
    private List<ContentPage> pages;

    /**
     * Drawer entries; after a successful load in onResume, index 0 is a select-all entry with id
     * -1, which the collection click listener treats as position 0.
     */
    private List<ContentPageCollection> collections = new ArrayList<>();

    private LinearLayoutManager collectionLayoutManager;

    /**
     * Liked pages keyed by content page key, shared with the adapter; filled after each cover load
     * and updated by the like listener.
     */
    private Map<String, ContentPage> likedPages;

    /**
     * Page number for list paging; loadNextPage increments it before comparing with totalPages, so
     * further list-end events keep raising it past the total without sending requests.
     */
    private int currentPage = 1;
    /**
     * Page number used for the first request after a collection tap; resetPaging sets it and
     * currentPage to 1 together.
     */
    private int collectionPage = 1;
    /**
     * Page count from the latest accepted cover response; it stays zero until one arrives, so
     * loadNextPage sends nothing before that.
     */
    private int totalPages;
    /**
     * Raised by resetPaging; each cover callback captures the value when it is built and ignores
     * its response if the value has changed since, so a late reply for an old filter cannot append
     * rows to the new list.
     */
    private int coverRequestGeneration;


    /**
     * Heights in pixels, derived once in onCreate from the screen width.
     */
    private int itemHeight;
    private int headerHeight;

    /**
     * Last vertical scroll delta; its sign picks which edge of the first visible row
     * snapToFirstItem uses.
     */
    private int scrollDy;
    /**
     * Set when a drag starts and cleared at idle, so only scrolls begun by a drag cause a snap;
     * the snap's own smooth scroll reaches idle with this false and does not snap again.
     */
    private boolean isScrolling;

    /**
     * -1 means no collection filter, matching the id given to the select-all entry.
     */
    private int selectedCollectionId = -1;

    /**
     * Retry button handler: shows the list again and requests currentPage through the unfiltered
     * call.
     */
    @OnClick(R.id.btnReload)
    void onHideRetry(){
        setRetryVisible(false);

        loadCurrentPage();
    }

    /**
     * Swaps the magazine list and the retry panel so that exactly one of them is visible.
     */
    private void setRetryVisible(boolean visible){
        if(visible){
            mRvParallax.setVisibility(View.GONE);

            llRetry.setVisibility(View.VISIBLE);
        }else{
            mRvParallax.setVisibility(View.VISIBLE);

            llRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Layout state captured in onPause and reapplied in onViewCreated, so the scroll position can
     * survive the view being rebuilt.
     */
    private Parcelable savedLayoutState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size in pixels drives all row heights.
        Display display = getCompatActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (getCompatActivity().getApplication() instanceof MyApplication){
            ((MyApplication) getCompatActivity().getApplication()).getResumeCount();
        }

        // Header is 485/500 of the width and other rows a quarter of it; on a 1080 px wide screen
        // that gives a header of 1047 and rows of 270 after integer division.
        headerHeight = size.x * 485 / 500;
        itemHeight = size.x / 4;

        // Created here rather than per view, so loaded content outlives view recreation; the
        // adapter is built over these same instances.
        pages = new ArrayList<>();
        likedPages = new Hashtable<>();


        if (magazineAdapter == null) {
            magazineAdapter = new MagazineRvAdapter(getCompatActivity(), pages, likedPages, headerHeight, itemHeight);
        }

        // The listener fields are set by their initialisers when the fragment is constructed, so
        // they are already non-null here.
        magazineAdapter.setLikeClickListener(likeListener);
        magazineAdapter.setItemClickListener(itemClickListener);
        magazineAdapter.setListEndListener(loadMoreListener);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves only when the layout manager is a WrapContentLinearLayoutManager; otherwise the
        // previously saved state is left as it was.
        if (mRvParallax.getLayoutManager() instanceof WrapContentLinearLayoutManager){
            savedLayoutState= mRvParallax.getLayoutManager().onSaveInstanceState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_magazine, container, false);
        // Binds the annotated views and click handlers; the returned unbinder is handed to the
        // base class.
        setUnbinder(ButterKnife.bind(this, rootView));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recordView2();

        // A transparent scrim leaves the content unshaded while the drawer moves; the drawer
        // listener drives the blur view instead.
        mainDrawer.setScrimColor(Color.TRANSPARENT);
        mainDrawer.setDrawerListener(drawerListener);


        magazineAdapter.setViewKey(getViewKey2());
        // A new layout manager is created for each view, so the saved state must be restored onto
        // it explicitly.
        mRvParallax.setLayoutManager(new MagazineLayoutManager(getCompatActivity()));
        mRvParallax.setAdapter(magazineAdapter);
        if (savedLayoutState != null)
        {
            mRvParallax.getLayoutManager().onRestoreInstanceState(savedLayoutState);
        }
        mRvParallax.addOnScrollListener(scrollListener);



        // Blurring

        blurringView.setBlurredView(mainContent);

        // Gives the drawer an adapter over the current collections before onResume's request
        // completes.
        setupCollectionList();

        // The adapter and its pages persist across view recreation, so a request is made only when
        // nothing has been loaded.
        if (magazineAdapter.getItemCount() == 0) {
            loadCurrentPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches collections on every resume and rebuilds the drawer adapter around the new list;
        // a null body leaves the existing list and adapter in place.
        ServiceProvider.getInstance().getContentPageApi().getContentPageCollections(2).enqueue(new ApiCallback<List<ContentPageCollection>>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<List<ContentPageCollection>> response) {
                List<ContentPageCollection> list = response.body();
                // The fragment may have been detached while the request ran, and its views must
                // not be touched then.
                if (!isAdded()) return;

                if (list != null) {
                    // Synthetic select-all entry at index 0 with id -1, matching the unfiltered
                    // value of selectedCollectionId.
                    ContentPageCollection pageCollection = new ContentPageCollection();
                    pageCollection.setContentPageCollectionId(-1);
                    pageCollection.setContentPageCollectionName(StringUtils2.getLocalizedString("LB_CA_SELECT_ALL"));
                    list.add(0, pageCollection);

                    collections = list;
                    collectionAdapter = new CollectionRvAdapter(collections);
                    collectionAdapter.setItemClickListener(collectionClickListener);
                    rvCollection.setLayoutManager(new WrapContentLinearLayoutManager(getCompatActivity()));
                    rvCollection.setAdapter(collectionAdapter);
                }
            }
        });
    }

    /**
     * On the first view the collections list is still empty; onResume later replaces both the list
     * and this adapter.
     */
    private void setupCollectionList() {

        collectionAdapter = new CollectionRvAdapter(collections);
        collectionAdapter.setItemClickListener(collectionClickListener);
        collectionLayoutManager = new WrapContentLinearLayoutManager(getCompatActivity());
        rvCollection.setLayoutManager(collectionLayoutManager);
        rvCollection.setAdapter(collectionAdapter);

    }

    /**
     * Requests currentPage without a collection filter; the callback is tied to the current
     * request generation.
     */
    private void loadCurrentPage() {

        ServiceProvider.getInstance().getContentPageApi().getContentPages(2, currentPage).enqueue(createCoverCallback(ServiceProvider.getInstance().getContentPageApi().getContentPages(2, currentPage)));

    }

    /**
     * Advances currentPage and, while it stays within totalPages, requests it from the selected
     * collection or from all pages; with totalPages 3 and currentPage 3, the page becomes 4 and
     * nothing is sent.
     */
    private void loadNextPage() {

        currentPage++;

        if (currentPage <= totalPages) {
            if (selectedCollectionId != -1) {
                ServiceProvider.getInstance().getContentPageApi().getContentPagesByCollection(2, selectedCollectionId, currentPage).enqueue(createCoverCallback(ServiceProvider.getInstance().getContentPageApi().getContentPagesByCollection(2, selectedCollectionId, currentPage)));
            } else {
                ServiceProvider.getInstance().getContentPageApi().getContentPages(2, currentPage).enqueue(createCoverCallback(ServiceProvider.getInstance().getContentPageApi().getContentPages(2, currentPage)));
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Clears the activity title so the magazine screen shows none.
        if (isAdded() && getCompatActivity() != null) {
            getCompatActivity().setTitle("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Computes a correction for the first visible row from the last scroll direction: the negated
     * bottom when dy was positive, otherwise the negated top, then hands it to the layout manager
     * and smooth-scrolls to that row. For a row with top -200 and bottom 770, a downward drag
     * gives -770 and an upward one gives 200.
     */
    private void snapToFirstItem(RecyclerView rv) {

        MagazineLayoutManager layoutManager = (MagazineLayoutManager) rv.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(pos);
        if (view != null) {
            int offset = -(scrollDy > 0 ? view.getBottom() : view.getTop());
            layoutManager.setPendingDy(offset);
            rv.smoothScrollToPosition(pos);
        }

    }

    /**
     * View analytics record for this screen, with all references left empty and the view type set
     * to Magazine.
     */
    @Override
    public Track getTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("c")
                .setViewRef("")
                .setViewType("Magazine");
    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }


    /**
     * Toggles the drawer on the end side and records a filter tap whether it opened or closed.
     */
    @OnClick(R.id.imgHamburger)
    void onIconHamburgerClick(View view) {
        if (mainDrawer.isDrawerOpen(Gravity.END)){
            mainDrawer.closeDrawer(Gravity.END);
        }else{
            mainDrawer.openDrawer(Gravity.END);
        }
        trackFilterClick();

    }

    /**
     * Builds the handler for one page of covers, capturing the generation current at build time.
     */
    private ApiCallback<MagazineCoverResponse> createCoverCallback(Call<MagazineCoverResponse> call){
        final int generation = coverRequestGeneration;
        return new ApiCallback<MagazineCoverResponse>(getCompatActivity()) {
            @Override
            public void onSuccess(Response<MagazineCoverResponse> response) {
                // Response from a request made before the last resetPaging; dropped so old rows
                // never mix into the new list.
                if (generation != coverRequestGeneration) return;
                MagazineCoverResponse coverResponse = response.body();

                totalPages = coverResponse.getPageTotal();

                MagazinePageData data = coverResponse.getPageData();

                if (data != null){

                    // A header row built from the collection's cover and name is added only when
                    // the response carries collection data and the list is still empty, that is,
                    // on the first page.
                    if (data.getContentPageCollection() != null && pages.isEmpty()){

                        ContentPage page = new ContentPage();
                        page.setCoverImage(data.getContentPageCollection().getCoverImage());
                        page.setContentPageName(data.getContentPageCollection().getContentPageCollectionName());
                        page.setViewType(ContentPage.ContentPageViewType.HEADER);
                        pages.add(0,page);
                        pages.get(0).setViewHeight(headerHeight);
                    }

                    if (data.getContentPages() != null && data.getContentPages().size() > 0) {


                        for (ContentPage page :
                                data.getContentPages()) {
                            // Each loaded page starts as an expanding row at the small height; the
                            // scroll listener grows it as it nears the top.
                            page.setViewType(ContentPage.ContentPageViewType.EXPAND);
                            page.setViewHeight(itemHeight);
                            pages.add(page);
                        }


                        // Whatever row is first, header or first page, is set to full header
                        // height.
                        pages.get(0).setViewHeight(headerHeight);


                        // When the last page arrives, three static fillers and one holder row are
                        // appended; for example with totalPages 2 they follow the second load's
                        // pages. The item click listener ignores the fillers.
                        if (currentPage == totalPages) {
                            for (int i = 0; i < 3; i++) {
                                ContentPage filler = new ContentPage();
                                filler.setViewType(ContentPage.ContentPageViewType.STATIC);
                                filler.setViewHeight(itemHeight);
                                pages.add(filler);
                            }

                            ContentPage holder = new ContentPage();
                            holder.setViewType(ContentPage.ContentPageViewType.HOLDER);
                            pages.add(holder);
                        }
                    }

                    if (magazineAdapter != null && pages != null) {
                        // Hands the same list instance back to the adapter after it was extended.
                        magazineAdapter.setContentPages(pages);
                    }

                    //Code for Refresh Total Like List
                    ServiceProvider.getInstance().getContentPageApi().getLikedContentPages(UserSession.getInstance().getUserKey(), 1, 30).enqueue(new ApiCallback<ContentLikeResponce>(getCompatActivity(), true, true) {
                        @Override
                        public void onSuccess(Response<ContentLikeResponce> response) {
                            for (ContentPage page :
                                    response.body().getPageData()) {
                                likedPages.put(page.getContentPageKey(), page);
                            }
                            if (magazineAdapter != null) {
                                magazineAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                // Any failure of the cover request hides the list and shows the retry panel.
                setRetryVisible(true);
            }
        };
    }



    /**
     * Called by the adapter when the end of the list is reached.
     */
    MagazineRvAdapter.ListEndListener loadMoreListener = new MagazineRvAdapter.ListEndListener() {
        @Override
        public void onListEnd() {

            loadNextPage();

        }
    };

    private MagazineRvAdapter.LikeClickListener likeListener = new MagazineRvAdapter.LikeClickListener() {
        @Override
        public void onLikeClick(final ContentPage page, final MagazineRvAdapter.ParallaxItem item) {
            final ImageView imgLikeHeart = item.getImgLikeHeart();

            // Target state is the opposite of the heart's selection at tap time, captured before
            // the request is sent.
            final boolean like = !imgLikeHeart.isSelected();
            ServiceProvider.getInstance().getContentPageApi().likeContentPage(new ContentPageLikeRequest(page.getContentPageKey(), like ? 1 : 0)).enqueue(new ApiCallback<QueueResponse>(getCompatActivity()) {
                @Override
                public void onSuccess(Response response) {

                    // If the heart already shows the target state, for example because a second
                    // tap's request finished first, the count is left alone so it is not changed
                    // twice.
                    if (imgLikeHeart.isSelected() == like) return;

                    if (imgLikeHeart.isSelected()) {
                        imgLikeHeart.setImageResource(R.drawable.wishlist_wht);
                        imgLikeHeart.setSelected(false);
                        // The count is clamped so it never drops below zero.
                        page.setLikeCount(Math.max(0, page.getLikeCount() - 1));

                        likedPages.remove(page.getContentPageKey());
                    } else {
                        imgLikeHeart.setImageResource(R.drawable.icon_heart_fill);
                        imgLikeHeart.setSelected(true);
                        ViewAnimator.pulse(imgLikeHeart);

                        page.setLikeCount(page.getLikeCount() + 1);

                        likedPages.put(page.getContentPageKey(), page);
                    }
                    item.getTxvLikeCount().setText(String.valueOf(page.getLikeCount()));
                    // Records the state the heart now shows.
                    trackLikeAction(page, imgLikeHeart.isSelected());
                }
            });

        }
    };

    /**
     * Expects the clicked view's tag to be an Integer position in pages; header and static filler
     * rows do nothing, while any other row is tracked and opens its content page.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);

            int position = (int) v.getTag();
            ContentPage page = pages.get(position);

            if (page.getViewType() == ContentPage.ContentPageViewType.HEADER || page.getViewType() == ContentPage.ContentPageViewType.STATIC) {
                return;
            }

            trackPageTap(page);
            replaceWithFragment(MagazineContentFragment.newInstance(page, page.getContentPageKey()));
        }
    };


    private View.OnClickListener collectionClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);

            // The drawer closes on every tap, even when nothing reloads.
            mainDrawer.closeDrawer(Gravity.END);

            int position = (int) v.getTag();

            // Position 0 is select all; it reloads only when a collection filter was active.
            if (position == 0) {
                if (selectedCollectionId != -1) {
                    // A large negative scroll returns the list to the top before its rows are
                    // cleared.
                    mRvParallax.scrollBy(0, -999999);
                    selectedCollectionId = -1;

                    resetPaging();
                    ServiceProvider.getInstance().getContentPageApi().getContentPages(2, collectionPage).enqueue(createCoverCallback(ServiceProvider.getInstance().getContentPageApi().getContentPages(2, collectionPage)));
                }
            } else if (position < collections.size() && selectedCollectionId != collections.get(position).getContentPageCollectionId()) {
                // Reached only for a collection other than the current one; a position beyond the
                // list or a repeat tap reloads nothing.
                mRvParallax.scrollBy(0, -999999);
                selectedCollectionId = collections.get(position).getContentPageCollectionId();

                resetPaging();
                ServiceProvider.getInstance().getContentPageApi().getContentPagesByCollection(2, selectedCollectionId, collectionPage).enqueue(createCoverCallback(ServiceProvider.getInstance().getContentPageApi().getContentPagesByCollection(2, selectedCollectionId, collectionPage)));
            }

            // Tracks every tap, using whichever id is selected after the handling above.
            trackCollectionTap(selectedCollectionId);

        }
    };


    /**
     * On each slide frame, passes the drawer's left edge to the blur view and redraws it; the
     * other callbacks are empty.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            blurringView.setmCurrentLeftPosition(drawerView.getLeft());
            blurringView.invalidate();
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Idle after a drag snaps once to the first visible row.
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (isScrolling) {
                        isScrolling = false;
                        snapToFirstItem(recyclerView);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isScrolling = true;
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Remembered for snapToFirstItem's choice of edge.
            scrollDy = dy;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int start = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            int headerMaxHeight = headerHeight;
            // -1 means there are no visible rows to resize.
            if ( -1 != start){
                Log.d(TAG, "Start");
                for (int i = start; i <= last; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    int top = layoutManager.getDecoratedTop(view);

                    // Height follows the row's top edge: with header 1047 and rows 270, top -100
                    // gives 1047, top 300 gives max(747, 270) = 747, and top 1200 gives 270. A top
                    // of exactly 0 or 1047, or above the header height below zero, keeps the row's
                    // current height.
                    if (top < 0 && top >= - headerMaxHeight) {
                        params.height = headerMaxHeight;
                    }
                    else if(top > 0 && top < headerMaxHeight) {
                        params.height = Math.max(headerMaxHeight - top, itemHeight);
                    }
                    else if(top > headerMaxHeight) {
                        params.height = itemHeight;
                    }

                    // Keeps the model's height in step with the view, indexing pages by adapter
                    // position.
                    pages.get(i).setViewHeight(params.height);

                    view.setLayoutParams(params);
                    Log.d(TAG, i + ", Top:" + top);

                }
                Log.d(TAG, "END");
            }
        }
    };

    /**
     * Records a tap that opens a content page, referencing the page's key.
     */
    private void trackPageTap(ContentPage page) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.CONTENTPAGE)
                .setSourceRef(page.getContentPageKey())
                .setTargetType("View")
                .setTargetRef("ContentPage");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Records a like or unlike tap, using the state the heart ends in.
     */
    private void trackLikeAction(ContentPage page, boolean liked) {
        String ref = liked ? "Like" : "Unlike";
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(ref)
                .setTargetType("ContentPage")
                .setTargetRef(page.getContentPageKey());
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Records a tap on the drawer toggle.
     */
    private void trackFilterClick() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Filter")
                .setTargetType("View")
                .setTargetRef("ContentListing-Filter");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Positive ids are recorded as a collection tap; -1 from select all, or zero, is recorded as
     * the All button.
     */
    private void trackCollectionTap(int collectionId) {
        String collectionIdStr;
        ActionElement targetElement;
        if (collectionId > 0) {
            collectionIdStr = String.valueOf(collectionId);
            targetElement = ActionElement.COLLECTION;
        } else {
            collectionIdStr = "All";
            targetElement = ActionElement.BUTTON;
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(targetElement)
                .setSourceRef(collectionIdStr)
                .setTargetType("View")
                .setTargetRef("ContentListing");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Starts a new request generation, rewinds both page counters to 1 and empties the shared list
     * and the adapter before the caller issues the first request.
     */
    private void resetPaging() {
        coverRequestGeneration++;
        collectionPage = 1;
        currentPage = 1;
        if (pages != null) {
            pages.clear();
        }
        if (magazineAdapter != null) {
            magazineAdapter.clearContentPages();
        }
    }

    /**
     * Detaches adapters and scroll listeners from both lists; the magazine adapter stays in the
     * fragment for the next view.
     */
    @Override
    public void onDestroyView() {

        if (rvCollection != null){
            rvCollection.clearOnScrollListeners();
            rvCollection.setAdapter(null);
        }

        if (mRvParallax != null){
            mRvParallax.clearOnScrollListeners();
            mRvParallax.setAdapter(null);
        }
        super.onDestroyView();
    }
}
