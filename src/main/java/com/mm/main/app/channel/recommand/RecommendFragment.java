/*
 * Shows recommended items in a two-column staggered list headed by a RecommendUserModel cell, with
 * a retry view for failed loads and a floating button that scrolls back to the top. onCreateView
 * binds the views, prepares the animators and the list, then requests page 1; that response
 * becomes component and is turned into cells on an io thread before the adapter is filled on the
 * main thread. Load-more increments pageNo and fetches the next page, whose data is appended to
 * component and whose cells are appended to items. Only load-more advances pageNo, so after a
 * failure the reload button asks for the same page again.
 */
package com.mm.main.app.channel.recommand;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.collect.ItemAdapter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.core.uikit.view.UICollectWrapperAdapter;
import com.mm.main.app.analytics.VidFactory;
import com.mm.main.app.channel.data.ChannelCell;
import com.mm.main.app.channel.data.FeedItem;
import com.mm.main.app.channel.recommand.model.RecommendUserModel;
import com.mm.main.app.decoration.StaggeredColumnDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.Track;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.storefront.app.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.product_rv)
    UICollectView productRv;
    @BindView(R.id.llRetry)
    LinearLayout llRetry;
    @BindView(R.id.to_top_btn)
    FloatingActionButton topBtn;
    @BindView(R.id.close_btn)
    ImageView closeBtn;

    UICollectWrapperAdapter.DataSource<ChannelCell> itemAdapter;

    /**
     * Number of items requested per page, for both the first and the following pages.
     */
    private int pageSize = 50;
    private int pageLimit = 99;
    private int pageNo = 1;

    private int selectedPosition = -1;
    private boolean isValidUser = false;
    /**
     * Records whether the show animator has run, so the show and hide animators are each started
     * once per change rather than on every scroll event.
     */
    private boolean topBtnShown = false;
    private UICollectWrapperAdapter collectAdapter;

    private AnimatorSet hideTopBtnAnimator;
    private AnimatorSet showTopBtnAnimator;

    /**
     * Reload button handler: hides the retry view and requests pageNo again, through the next-page
     * path when a later page failed, otherwise through the first-page path, which replaces the list.
     */
    @OnClick
    void onHideRetry() {
        showRetryView(false);
        if (pageNo > 1) {
            loadNextPage();
        } else {
            loadFirstPage();
        }
    }

    @OnClick
    public void toTop() {
        // The views are null before binding and after unbind clears them, so the scroll is skipped
        // then.
        if (productRv != null && collectAdapter != null) {
            // Cleared here so a later onHeaderShow can show the button again.
            topBtnShown = false;
            productRv.scrollToPosition(0);
            hideTopBtnAnimator.start();
        }
    }

    @OnClick
    void onClose() {
        getActivity().finish();
    }

    @Override
    public boolean hasParams() {
        return true;
    }

    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new fragment instance starts from page 1, which loadFirstPage then requests.
        pageNo = 1;
        // Created here because setupProductList, called later from onCreateView, wraps this
        // adapter.
        itemAdapter = new ItemAdapter<>();
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER && UserSession.getInstance().getUser() != null) {
            isValidUser = true;
        } else {
            isValidUser = false;
        }

        initData();
    }

    private void initData() {
        //nothing to do here
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommand, null, false);
        ButterKnife.bind(this, rootView);
        // Runs after ButterKnife.bind, since the animators target topBtn, which is null until
        // binding.
        initAnimators();
        setupProductList();
        // Requested last, because its callback fills collectAdapter and toggles productRv, both
        // set up just above.
        loadFirstPage();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            // The watcher is active only while the fragment is both resumed and visible to the
            // user; onPause and setUserVisibleHint cover the other transitions.
            ChildViewWatcher.setActive(productRv, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ChildViewWatcher.setActive(productRv, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ChildViewWatcher.setActive(productRv, isVisibleToUser && isResumed());
    }

    private void setupProductList() {
        collectAdapter = new UICollectWrapperAdapter(itemAdapter, false, true);
        productRv.addItemDecoration(new StaggeredColumnDecoration());
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items keep their span placement instead of being moved to fill gaps between columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        productRv.setLayoutManager(layoutManager);

        collectAdapter.setLoadMoreListener(new UICollectView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request and not rolled back on failure, so after
                // page 2 fails the reload button sees pageNo 2 and calls loadNextPage for page 2
                // again.
                pageNo++;
                loadNextPage();
            }
        });
        productRv.setAdapter(collectAdapter);
        ChildViewWatcher.attach(productRv);
        UITrackHelper.setPageTrack(productRv, getPageTrack2());
        collectAdapter.setScrollListener(new UICollectView.ScrollListener() {
            @Override
            public void onScrolled2(int dx, int dy) {
                // For scroll deltas under 3000, the button is hidden once the first visible
                // position in the first span is 6 or less, e.g. position 4 hides it while position
                // 10 leaves it; larger deltas skip the check.
                if (dy < 3000) {
                    int[] visibleItems = new int[((StaggeredGridLayoutManager)productRv.getLayoutManager()).getSpanCount()];
                    ((StaggeredGridLayoutManager)productRv.getLayoutManager()).findFirstVisibleItemPositions(visibleItems);
                    if (visibleItems[0] > 6) {
                        return;
                    } else if (topBtnShown) {
                        hideTopBtnAnimator.start();
                        topBtnShown = false;
                    }
                }
            }

            @Override
            public void onScrollStateChanged2(int newState) {

            }

            @Override
            public void onHeaderHide() {
                if (topBtnShown) {
                    hideTopBtnAnimator.start();
                    topBtnShown = false;
                }
            }

            @Override
            public void onHeaderShow() {
                int[] visibleItems = new int[((StaggeredGridLayoutManager)productRv.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager)productRv.getLayoutManager()).findFirstVisibleItemPositions(visibleItems);
                // Shows the button only when the list is past position 6 and it is not already
                // shown; it is made visible before the show animation starts.
                if (visibleItems[0] > 6 && !topBtnShown) {
                    topBtn.setVisibility(View.VISIBLE);
                    showTopBtnAnimator.start();
                    topBtnShown = true;
                }
            }
        });
    }

    private void loadNextPage() {
        RecommendApi.requestComponents(pageNo, pageSize, new Callback<Component>() {
            @Override
            public void onResponse(Call<Component> call, Response<Component> response) {
                // An unsuccessful response or an empty body shows the retry view, leaving pageNo
                // on the page that failed.
                if (!response.isSuccessful() || response.body() == null) {
                    showRetryView(true);
                    return;
                }
                // Appends this page's data to the component kept from the first page, so component
                // holds every loaded page's data.
                component.getData().addAll(response.body().getData());
                updateComponentVid();
                // Cells are built from this page's response only; items grows with them while the
                // adapter is handed just the new cells.
                List<ChannelCell> newItems = FeedItem.buildFeedItems(response.body());
                items.addAll(newItems);
                itemAdapter.setItems(newItems);
                // Reports the adapter's current count to the wrapper adapter that drives the list.
                collectAdapter.onRefreshFinished(itemAdapter.getCount());
                updateComponentVid();
            }

            @Override
            public void onFailure(Call<Component> call, Throwable t) {
                t.printStackTrace();
                showRetryView(true);
            }
        });
    }

    private void loadFirstPage() {
        RecommendApi.requestComponents(pageNo, pageSize, new Callback<Component>() {
            @Override
            public void onResponse(Call<Component> call, Response<Component> response) {
                // The body is stored even when empty; updateComponentVid skips a null component.
                component = response.body();
                updateComponentVid();
                loadItems();
            }

            @Override
            public void onFailure(Call<Component> call, Throwable t) {
                t.printStackTrace();
                showRetryView(true);
            }
        });
    }

    /**
     * Runs after each loaded page so the accumulated component carries the fixed component id and
     * tracking vid.
     */
    private void updateComponentVid() {
        if (component != null) {
            component.setComId("plp");
            VidFactory.setComponentVid("recommendpopup", component, 0);
        }
    }

    private void loadItems() {
        // filter serves only to run buildItemList on the io thread; it always returns true, so the
        // single value passes and onNext has nothing to do.
        Observable.just(0)
                .filter(s -> {
                    buildItemList();
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handled like completion, so the list is still refreshed when building
                        // throws; if that happens after items is reassigned, items holds only the
                        // header cell.
                        itemAdapter.refresh();
                        itemAdapter.setItems(items);
                        collectAdapter.onRefreshFinished(itemAdapter.getCount());
                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread after buildItemList, clearing the adapter and
                        // loading the full list built from component.
                        itemAdapter.refresh();
                        itemAdapter.setItems(items);
                        collectAdapter.onRefreshFinished(itemAdapter.getCount());
                    }
                });
    }

    private Component component;
    private List<ChannelCell> items;


    private List<ChannelCell> buildItemList() {
        // The header cell always comes first, followed by the feed cells; with no feed cells the
        // list holds only the header. The same list is stored in items and returned.
        items = new ArrayList<>();
        items.add(new RecommendUserModel());
        List<ChannelCell> feedItems = FeedItem.buildFeedItems(component);
        if (!feedItems.isEmpty()) {
            items.addAll(feedItems);
        }
        return items;
    }

    private void showRetryView(boolean showRetry) {
        // The list and the retry layout are shown one at a time, never both.
        if (showRetry) {
            productRv.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
        } else {
            productRv.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
        }
    }

    private void initAnimators() {
        // Both animators come from animator resources and are aimed at the bound topBtn.
        hideTopBtnAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_hide_fab);
        showTopBtnAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_show_fab);
        hideTopBtnAnimator.setTarget(topBtn);
        showTopBtnAnimator.setTarget(topBtn);
    }
}
