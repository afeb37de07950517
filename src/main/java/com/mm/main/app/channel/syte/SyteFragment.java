/*
 * Shows products related to one SKU in a two-column staggered grid, with a brand strip on top when
 * there are enough brands. createView binds the views, sets up the recycler and requests page 1.
 * pageCallback receives each page and appends its styles; for page 1 it also looks up each style's
 * brand in BrandCache on an io thread before calling publishCells, which rebuilds the whole cell
 * list off the main thread. The adapter's refresh and load-more hooks call reloadFirstPage and
 * loadNextPage. Scroll events show or hide a back-to-top button around first visible position 6.
 */
package com.mm.main.app.channel.syte;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.collect.ItemAdapter;
import com.mm.core.foundation.Params;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.core.uikit.view.UICollectWrapperAdapter;
import com.mm.core.uikit.view.UIViewController;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.channel.syte.item.BrandListItem;
import com.mm.main.app.channel.syte.item.ProductListItem;
import com.mm.main.app.decoration.StaggeredColumnDecoration;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class SyteFragment extends UIViewController {

    UICollectWrapperAdapter.DataSource<UICollectView.Cell> cellPool;

    @BindView(R.id.product_list)
    UICollectView productRv;

    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    @BindView(R.id.to_top_btn)
    FloatingActionButton topBtn;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.back_iv)
    ImageView backImg;

    private View rootView2;

    private UICollectWrapperAdapter adapter;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private List<UICollectView.Cell> cells;
    private List<Brand> brands;
    private List<Style> styles;

    private SearchResponse searchResponse;
    /**
     * Number of items requested per page.
     */
    private int pageSize = 50;
    /**
     * Replaced by the server's page count after each successful response.
     */
    private int pageTotal = 99;
    private int pageCurrent = 1;
    private int defaultIndex = -1;
    private String skuId;

    /**
     * Tracks whether the back-to-top button is shown, so each show or hide animation starts only
     * once per change.
     */
    private boolean fabShown = false;

    @OnClick(R.id.back_iv)
    public void close(){
        getActivity().finish();
    }

    @OnClick(R.id.search_layout)
    public void openSearchFragment(){
        // The search screen is started from the callback passed to startBlur, with request code
        // 1001, and its result comes back through onActivityResult.
        BackgroundBlurrer.getInstance().startBlur(getActivity(), () -> startActivityForResult(new Intent(getActivity(), ProductListSearchActivity.class), 1001));
    }

    @OnClick(R.id.btnReload)
    void onHideRetry() {
        // The retry panel is hidden first so the list is visible again while page 1 reloads.
        showRetry(false);
        reloadFirstPage();
    }

    @OnClick(R.id.to_top_btn)
    public void toTop() {
        if (productRv != null && adapter != null) {
            // The flag is cleared before the hide animation starts, so the scroll listener does
            // not start it a second time.
            this.fabShown = false;
            productRv.scrollToPosition(0);
            hideAnimator.start();
        }
    }

    @Override
    protected void onArgumentsParsed() {
        super.onArgumentsParsed();
        // These lists must exist before the first page request, because the callback appends to
        // them without null checks.
        pageCurrent = 1;
        styles = new ArrayList<>();
        brands = new ArrayList<>();
        cellPool = new ItemAdapter<>();
        cells = new ArrayList<>();
        // readArguments supplies skuId, which every page request sends.
        readArguments();
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        String title = Params.getString(getArguments(), "title");
        if (title != null) {
            getNavigationBarItem().setTitle(title);
        }
        getNavigationBarItem().setTitleColor(getResources().getColor(R.color.white));
        // initAnimators also runs in createView. Each call replaces both sets, so the sets
        // from the later call are the ones used.
        initAnimators();
    }

    @Override
    public void onControllerResume() {
        super.onControllerResume();
        // The watcher is turned on only when the fragment is also visible to the user, as
        // setUserVisibleHint does.
        if (getUserVisibleHint()) {
            ChildViewWatcher.setActive(productRv, true);
        }
    }

    @Override
    public void onControllerPause() {
        super.onControllerPause();
        ChildViewWatcher.setActive(productRv, false);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        rootView2 = inflater.inflate(R.layout.fragment_syte, null, false);
        // Binding must come before initAnimators and setupRecycler, which use topBtn and
        // productRv.
        ButterKnife.bind(this, rootView2);
        initAnimators();
        setupRecycler();
        // The first request starts only after setupRecycler has created adapter and cellPool is
        // set, because the callback uses both.
        reloadFirstPage();
        return rootView2;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The item watcher runs only while the fragment is both visible and resumed.
        ChildViewWatcher.setActive(productRv, isVisibleToUser && isResumed());
        refreshSearchHint();
    }

    /**
     * Picks the hint by priority: the non-empty value from getSessionId, else the hot word, else
     * the localized default hint.
     */
    private void refreshSearchHint() {
        String s = SearchHistory.getInstance().getSessionId();
        if (!TextUtils.isEmpty(s)) {
            searchTv.setHint(s);
        } else {
            s = SearchHistory.getInstance().getHotword();
            if (!TextUtils.isEmpty(s)) {
                searchTv.setHint(s);
            } else {
                searchTv.setHint(StringUtils2.getLocalizedString("LB_HOME_PAGE_SEARCH_HINT"));
            }
        }

    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // skuId stays null when there are no arguments, and requests still pass it unchanged.
            skuId = Params.getString(bundle, "skuid");
        }
    }
    private void setupRecycler() {
        getNavigationBarItem().setBarHidden(false);
        adapter = new UICollectWrapperAdapter(cellPool, true, true);
        productRv.addItemDecoration(new StaggeredColumnDecoration());
        // Two vertical columns; GAP_HANDLING_NONE stops the layout from moving items between
        // columns to close gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        productRv.setLayoutManager(staggeredGridLayoutManager);

        // Pull-to-refresh returns to page 1, and load-more asks for the page after pageCurrent.
        adapter.setRefreshListener(this::reloadFirstPage);
        adapter.setLoadMoreListener(this::loadNextPage);
        productRv.setAdapter(adapter);
        ChildViewWatcher.attach(productRv);
        UITrackHelper.setPageTrack(productRv, getPageTrack2());
        adapter.setScrollListener(new UICollectView.ScrollListener() {
            @Override
            public void onHeaderHide() {
                if (fabShown) {
                    hideAnimator.start();
                    fabShown = false;
                }
            }

            @Override
            public void onHeaderShow() {
                // Reads the first visible position of each column and uses column 0's; the button
                // appears once that position passes 6, for example at 7.
                int[] firstVisibleItemPositions = new int[((StaggeredGridLayoutManager) productRv.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) productRv.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItemPositions); //find min span position

                if (firstVisibleItemPositions[0] > 6 && !fabShown) {
                    topBtn.setVisibility(View.VISIBLE);
                    showAnimator.start();
                    fabShown = true;
                }
            }

            @Override
            public void onScrolled2(int dx, int dy) {
                // Only scroll steps under 3000 pixels are checked, so an upward scroll (negative
                // dy) is always checked and a jump of 3000 or more skips the check.
                if (dy < 3000) {
                    int[] firstVisibleItemPositions = new int[((StaggeredGridLayoutManager) productRv.getLayoutManager()).getSpanCount()];
                    ((StaggeredGridLayoutManager) productRv.getLayoutManager()).findFirstVisibleItemPositions(firstVisibleItemPositions); //find min span position
                    // Hides the button once column 0's first visible position is back at 6 or
                    // less.
                    if (firstVisibleItemPositions[0] <= 6 && fabShown) {
                        hideAnimator.start();
                        fabShown = false;
                    }
                }
            }

            @Override
            public void onScrollStateChanged2(int newState) {

            }
        });
    }

    private void loadNextPage() {
        // The following page is requested without raising the counter. onSuccess then sets it to the
        // page the server reports.
        ServiceProvider.getInstance().getSearchApi().getRelatedStyles(skuId, pageCurrent + 1, pageSize, 0).enqueue(pageCallback);
    }

    private void reloadFirstPage() {
        pageCurrent = 1;
        // pageCurrent is reset before the request, so a loadNextPage issued before the reply
        // arrives asks for page 2.
        ServiceProvider.getInstance().getSearchApi().getRelatedStyles(skuId, pageCurrent, pageSize, 0).enqueue(pageCallback);
    }

    private void showRetry(boolean show) {
        // The list and the retry panel are never visible at the same time.
        if (show) {
            productRv.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
        } else {
            productRv.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
        }
    }

    private void initAnimators() {
        // Each call loads fresh sets from the animation resources and points them at topBtn, so
        // topBtn must already be bound.
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_hide_fab);
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_show_fab);
        hideAnimator.setTarget(topBtn);
        showAnimator.setTarget(topBtn);
    }

    private List<UICollectView.Cell> buildCells() {
        // A new list is built each time and handed back to the caller.
        List<UICollectView.Cell> cells = new ArrayList<>();
        // The brand strip is added only when at least three distinct brands were collected; with
        // two, only product cells appear.
        if (this.brands.size() >= 3) {
            cells.add(BrandListItem.ofBrands(this.brands));
        }

        // Every style collected so far, across all pages, becomes product cells placed after the
        // optional brand strip.
        List<ProductListItem> items = ProductListItem.ofStyles(styles);
        if (!items.isEmpty()) {
            cells.addAll(items);
        }
        return cells;
    }

    private void publishCells() {
        // build the cells off the main thread, then hand them to the adapter
        Observable.just(0).map(integer -> {
            return buildCells();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UICollectView.Cell>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UICollectView.Cell> builtCells) {
                        // onNext only stores the list; the pool is filled in onComplete.
                        cells = builtCells;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the pool is refilled from whatever cells holds, which is the
                        // previous build if the new one failed.
                        cellPool.refresh();
                        cellPool.setItems(cells);
                        adapter.onRefreshFinished(cellPool.getCount());
                    }

                    @Override
                    public void onComplete() {
                        // refresh runs before setItems, and the adapter gets the new count so it
                        // can end its refresh state.
                        cellPool.refresh();
                        cellPool.setItems(cells);
                        adapter.onRefreshFinished(cellPool.getCount());
                    }
                });
    }


    /**
     * One callback object serves both first-page and next-page requests, and the page number in
     * each response decides what it does.
     */
    private ApiCallback<SearchResponse> pageCallback = new ApiCallback<SearchResponse>(getActivity()) {
        @Override
        public void onFailure(@NonNull Call<SearchResponse> call, @NonNull Throwable t) {
            super.onFailure(call, t);
        }

        @Override
        public void onSuccess(Response<SearchResponse> response) {
            // A response without a body is ignored, leaving the page counters and lists unchanged.
            searchResponse = response.body();
            if (searchResponse == null) {
                return;
            }

            // pageCurrent follows the server's page number, so loadNextPage asks for one past the
            // page the server last returned.
            pageCurrent = searchResponse.getPageCurrent();
            pageTotal = searchResponse.getPageTotal();

            // Page 1 replaces earlier styles, so a refresh does not append duplicates.
            if (pageCurrent == 1) {
                styles.clear();
            }

            // When the server reports several pages but this one is empty, load-more is re-armed
            // only if pages remain; in every other case the load-more state is set to true.
            if (searchResponse.getPageTotal() > 1 &&
                    searchResponse.getPageData().isEmpty()) {

                if (pageCurrent < pageTotal) {
                    adapter.setLoadMoreListener(() -> loadNextPage());
                }

            } else {
                adapter.setLoadMoreState(true);
            }
            styles.addAll(searchResponse.getPageData());

            // Only page 1 starts the brand lookup. Later pages add to styles and publish the cells
            // directly.
            if (pageCurrent == 1) {
                List<Object> brandIds = new ArrayList<>();
                // Each style's brand id is looked up in BrandCache on an io thread, and the
                // results arrive on the main thread.
                Observable.fromIterable(styles)
                        .flatMap(new Function<Style, ObservableSource<Brand>>() {
                            @Override
                            public ObservableSource<Brand> apply(Style style) throws Exception {
                                brandIds.add(style.getBrandId());
                                return Observable.just(BrandCache.getInstance().findBrandById(style.getBrandId()));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Brand>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Brand brand) {
                                // The contains check keeps brands free of duplicates, so several
                                // styles of one brand add it once.
                                if (!brands.contains(brand)) {
                                    brands.add(brand);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // A failed lookup still publishes cells from the brands found so
                                // far and dismisses the loading dialog.
                                publishCells();
                                LoadingDialogManager.getInstance().dismissLoading();
                            }

                            @Override
                            public void onComplete() {
                                publishCells();
                                LoadingDialogManager.getInstance().dismissLoading();
                            }
                        });
            } else {
                publishCells();
            }

            if (llRetry != null) {
                llRetry.setVisibility(cells.size() != 0 ? View.GONE : View.VISIBLE);
            }
            if (llRetry != null) {
                llRetry.setVisibility(View.GONE);
            }
        }

        @Override
        public void onThrowable(@NonNull Throwable t) {
            super.onThrowable(t);
            // When cells are already showing, an error leaves them in place and the retry panel is
            // not shown.
            if(cells.size() > 0){
                return;
            }

            if (llRetry != null) {
                llRetry.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent searchIntent) {
        super.onActivityResult(requestCode,resultCode,searchIntent);

        handleSearchResult(requestCode,resultCode,searchIntent);
    }

    /**
     * Handle the search related result.
     */
    protected void handleSearchResult(int requestCode, int resultCode, Intent searchIntent) {
        // Only intents carrying SEARCH_CRITERIA_KEY are forwarded, with that extra cast to UUID.
        if (searchIntent != null && searchIntent.getExtras() != null && searchIntent.getExtras().containsKey("SEARCH_CRITERIA_KEY")){
            StorefrontNavHelper.handleSearchResultSupportFragment(this, requestCode, resultCode, searchIntent, (UUID)searchIntent.getExtras().get("SEARCH_CRITERIA_KEY"));
        }
    }
}
