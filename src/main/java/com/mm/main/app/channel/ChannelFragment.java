/*
 * Shows a channel page as a two-column staggered list of cells built from server components.
 * loadChannel fetches the page description, then loadComponents fetches the data of each
 * API-backed or product_list component. Each of those requests, successful or not, decrements
 * pendingCount, and the last one triggers buildCells on an I/O thread before the cells are handed
 * to dataSource on the main thread. Pages with no such components are built at once instead. Later
 * pages of the last component arrive through the adapter's load-more listener, while the
 * navigation bar holds share and like controls and a floating button scrolls back to the top.
 */
package com.mm.main.app.channel;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.mm.core.uikit.view.UINavigationBar;
import com.mm.core.uikit.view.UIViewController;
import com.mm.main.app.analytics.VidFactory;
import com.mm.main.app.channel.data.BrandBannerItem;
import com.mm.main.app.channel.data.ChannelCell;
import com.mm.main.app.channel.data.ComponentSection;
import com.mm.main.app.channel.data.CouponItem;
import com.mm.main.app.channel.data.DailyRecommendSection;
import com.mm.main.app.channel.data.DividerItem;
import com.mm.main.app.channel.data.FeedItem;
import com.mm.main.app.channel.data.HeroBannerItem;
import com.mm.main.app.channel.data.ProductListSection;
import com.mm.main.app.channel.data.RankingBannerSection;
import com.mm.main.app.channel.data.ShortcutBannerSection;
import com.mm.main.app.channel.data.SubBannerSection;
import com.mm.main.app.channel.data.TitleSection;
import com.mm.main.app.channel.data.TopBannerSection;
import com.mm.main.app.decoration.StaggeredColumnDecoration;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.LikeHelper;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.ChannelPageListData;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.ComponentTitle;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.OriginalShareData;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.response.QueueResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.view.ChildViewWatcher;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The framework calls onArgumentsParsed, createView and onViewLoaded, and these set up dataSource,
 * the list and the animators that the network callbacks and scroll handlers later use.
 */
public class ChannelFragment extends UIViewController {

    @BindView(R.id.channelList)
    UICollectView channelList;

    @BindView(R.id.llRetry)
    LinearLayout llRetry;

    @BindView(R.id.loadingView)
    ViewLoadingPlaceHolder loadingView;

    @BindView(R.id.topBtn)
    FloatingActionButton topBtn;

    /**
     * These views come from the navigation bar's right-hand item, so setupList looks them up
     * itself. ButterKnife does not bind them because they are inflated outside rootView.
     */
    ImageView shareIcon;
    ImageView likeIcon;
    TextView shareCountText;
    TextView likeCountText;
    /**
     * Local like state. setupLikeState seeds it from the page response, and onLike flips it after
     * each successful toggle.
     */
    private boolean liked = false;
    private int likeCount = 0;

    private boolean dataReady = false;

    private View rootView;

    @OnClick(R.id.topBtn)
    public void toTop() {
        // Both fields are set only after createView and setupList, so a click before then does
        // nothing.
        if (channelList == null || wrapperAdapter == null) {
            return;
        }
        // Clearing fabShown before scrolling keeps the scroll listener from starting hideAnimator
        // a second time as the list passes the top rows.
        fabShown = false;
        channelList.scrollToPosition(0);
        hideAnimator.start();
    }

    @OnClick(R.id.llRetry)
    void onHideRetry() {
        // Swaps the retry panel back for the list before reloading, so the new load result decides
        // again whether retry is shown.
        showRetry(false);
        loadChannel();
    }

    private UICollectWrapperAdapter wrapperAdapter;
    UICollectWrapperAdapter.DataSource<ChannelCell> dataSource;

    private ChannelPageListData channelData;

    public static List<Post> posts = new Vector<>();

    private String channelId;

    private String pageId;

    @Override
    protected void onArgumentsParsed() {
        super.onArgumentsParsed();
        // Start point for the timing logs that each loading stage writes and then resets.
        lastTime = System.currentTimeMillis();
        readArguments();
        // dataSource must exist before createView, because setupList wraps it in the adapter.
        dataSource = new ItemAdapter<>();
        dataReady = true;
    }

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // A title argument is shown at once; the page response may replace it with the page's own
        // title.
        String title = Params.getString(getArguments(), "title");
        if (title != null) {
            getNavigationBarItem().setTitle(title);
        }
        getNavigationBarItem().setBarBackground(getResources().getColor(R.color.white));
        // The animators exist only after this call, and toTop and the scroll listener both start
        // them.
        initAnimators();
    }

    @Override
    public void onControllerResume() {
        super.onControllerResume();

        // Watching starts only if the page is also the visible one; setUserVisibleHint covers the
        // case where visibility arrives after resume.
        if (getUserVisibleHint()) {
            ChildViewWatcher.setActive(channelList, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && dataReady) {
            // Every time the page becomes visible, each daily recommend section picks a new random
            // index and its row is redrawn. dataReady stays false until onArgumentsParsed has run. The
            // instanceof check skips recorded positions that no longer hold a
            // DailyRecommendSection.
            final int count = dailyRecommendPositions.size();
            for (int i = 0; i < count; i++) {
                if (cells.get(dailyRecommendPositions.get(i)) instanceof DailyRecommendSection) {
                    ((DailyRecommendSection) cells.get(dailyRecommendPositions.get(i))).pickRandomIndex();
                    dataSource.notifyItemChanged(dailyRecommendPositions.get(i));
                }
            }
        }
        // Child views are watched only while the page is both visible and resumed. For example,
        // visible but paused gives false.
        ChildViewWatcher.setActive(channelList, isVisibleToUser && isResumed());
    }

    @Override
    public void onControllerPause() {
        super.onControllerPause();

        ChildViewWatcher.setActive(channelList, false);
    }

    /**
     * Leaves channelId and pageId null when there are no arguments. setupLikeState treats a null
     * or empty channelId as a page that shows likes.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = Params.getString(bundle, "chnlId");
            pageId = Params.getString(bundle, "pageId");
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_channel, null, false);
        ButterKnife.bind(this, rootView);
        loadingView.setVisibility(View.VISIBLE);

        // setupList must run before loadChannel, because the response callback writes to
        // shareIcon, likeIcon and wrapperAdapter, which setupList creates.
        setupList();
        loadChannel();
        return rootView;
    }

    /**
     * Full cell list of the built page. buildCells replaces it, loadNextPage appends to it, and
     * dailyRecommendPositions index into it.
     */
    private List<ChannelCell> cells;

    private void loadChannel() {
        AppLogger.info("timetest", "load data==" + (System.currentTimeMillis() - lastTime));
        lastTime = System.currentTimeMillis();
        // These are reset because pull-to-refresh also calls this method, and it must rebuild
        // positions and paging from the first page.
        dailyRecommendPositions.clear();
        pageCurrent = 1;
        ServiceProvider.getInstance()
                .getComponentApi()
                .getChannelPage(channelId, pageId)
                .enqueue(new Callback<ChannelPageListData>() {
                    @Override
                    public void onResponse(Call<ChannelPageListData> call, Response<ChannelPageListData> response) {
                        AppLogger.info("timetest", "load data finish==" + (System.currentTimeMillis() - lastTime));
                        lastTime = System.currentTimeMillis();
                        // An unsuccessful status or an empty body is treated like a network
                        // failure: the retry panel replaces the list and the placeholder is
                        // hidden.
                        if (!response.isSuccessful() || response.body() == null) {
                            showRetry(true);
                            loadingView.setVisibility(View.GONE);
                            return;
                        }
                        channelData = response.body();

                        if (channelData.getTitle() != null && !channelData.getTitle().isEmpty()) {
                            getNavigationBarItem().setTitle(channelData.getTitle());
                        }

                        if (channelData.getIsShareable()) {
                            shareIcon.setVisibility(View.VISIBLE);
                        } else {
                            shareIcon.setVisibility(View.GONE);
                        }

                        // Components are fetched only once channelData is set, since
                        // loadComponents reads it and locks on it.
                        loadComponents();
                        setupLikeState();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ChannelPageListData> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        showRetry(true);
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Each loadComponent call sets this from the component type, and loadNextPage reuses the value
     * left by the last call.
     */
    private int pageSize = 30;

    private final int pageSizeNormal = 50;

    private final int pageSizeLarge = 50;

    /**
     * pageCurrent and pageTotal form one pair shared by every component. Each successful component
     * response overwrites both, and loadNextPage pages from whatever values are left.
     */
    private int pageCurrent = 1;

    private int pageTotal = 99;

    /**
     * Index of the last component that needed its own data request, or -1 when none did. A value
     * of -1 makes loadComponents build the page directly.
     */
    private int apiComponentIndex = -1;

    /**
     * Number of component requests still outstanding. It goes up before each enqueue and down in
     * componentSettled, both under the channelData lock.
     */
    private volatile int pendingCount = 0;

    /**
     * Becomes true once any fetched component other than daily_recommend exists; only then is
     * load-more paging installed.
     */
    private boolean hasProductList = false;

    private boolean fabShown = false;

    /**
     * Gate for the floating button's scroll handling. Only setupLikeState turns it on, for pages
     * without a channelId.
     */
    private boolean scrollEnabled = false;

    /**
     * Indexes into cells of each DailyRecommendSection, recorded as the sections are added, so
     * setUserVisibleHint can redraw just those rows.
     */
    private List<Integer> dailyRecommendPositions = new ArrayList<>();

    private long lastTime = 0;

    private void loadComponents() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                AppLogger.info("timetest", "load component data==" + (System.currentTimeMillis() - lastTime));
                lastTime = System.currentTimeMillis();

                int count = channelData.getComs().size();
                // The lock is held for the whole loop, so a callback that arrives early blocks on
                // the same lock. That keeps pendingCount from falling to zero before every request
                // has been counted.
                synchronized (channelData) {
                for (int i = 0; i < count; i++) {
                    // A component needs its own request when it is flagged as API-backed or is a
                    // product_list. A top_banner without the flag, for example, is skipped here
                    // and drawn from the data the page response carried.
                    if (channelData.getComs().get(i).getIsAPI() || channelData.getComs().get(i).getComType().equals("product_list")) {
                        if (!channelData.getComs().get(i).getComType().equals("daily_recommend")) {
                            hasProductList = true;
                        }
                        apiComponentIndex = i;

                        // Reset before each enqueue so every initial request asks for the first
                        // page.
                        pageCurrent = 1;
                        pendingCount++;
                        loadComponent(i, channelData.getComs().get(i).getComId(), channelData.getComs().get(i).getComType());
                    }
                }
                }
                // Completes as soon as every request is enqueued; the responses arrive later
                // through the Retrofit callbacks.
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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

                    }

                    @Override
                    public void onComplete() {
                        // While requests are in flight, the page is built later by
                        // componentSettled, so here only load-more is wired up.
                        if (apiComponentIndex != -1) {
                            if (hasProductList) {
                                // The listener pages whichever component sits last in the page's
                                // list, reading it again on each call.
                                wrapperAdapter.setLoadMoreListener(() -> loadNextPage(
                                        channelData.getComs().get(channelData.getComs().size() - 1).getComId(),
                                        channelData.getComs().get(channelData.getComs().size() - 1).getComType()));
                            }
                        } else {
                            buildCellsAndShow();
                        }

                        // Runs on both branches, whether or not component requests are still
                        // pending.
                        PostCache.getInstance().flushQueuedPosts();
                    }
                });
    }

    private void loadNextPage(String componentId, String componentType) {
        // Example: pageCurrent 1 and pageTotal 3 request page 2, and the server's own pageCurrent
        // and pageTotal then replace the local values.
        if (pageCurrent < pageTotal) {
            ServiceProvider.getInstance()
                    .getComponentApi()
                    .getComponentData(componentId, componentType, ++pageCurrent, pageSize)
                    .enqueue(new Callback<Component>() {
                        @Override
                        public void onResponse(Call<Component> call, Response<Component> response) {
                            synchronized (channelData) {
                                if (response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    pageCurrent = response.body().getPageCurrent();
                                    pageTotal = response.body().getPageTotal();

                                    // Appended rows are kept in the component's data too, so that
                                    // list holds every page loaded so far.
                                    channelData.getComs().get(channelData.getComs().size() - 1).getData().addAll(
                                            response.body().getData());
                                    List<ChannelCell> sectionsAdded = FeedItem.buildFeedItems(response.body());
                                    // cells stays the full list, while only the new sections are
                                    // handed to the data source.
                                    cells.addAll(sectionsAdded);
                                    dataSource.setItems(sectionsAdded);
                                    wrapperAdapter.onRefreshFinished(dataSource.getCount());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Component> call, Throwable t) {
                            t.printStackTrace();
                            // Undoes the pre-increment so the next load-more asks for the same
                            // page again.
                            pageCurrent--;
                            wrapperAdapter.onRefreshFinished(dataSource.getCount());
                        }
                    });
        } else {
            // At the last page, no request is made and the adapter's load-more state is set to
            // true.
            wrapperAdapter.setLoadMoreState(true);
        }
    }

    private void loadComponent(final int index, final String componentId, final String componentType) {
        Call request;
        Callback callback;
        // The pageSize chosen here is shared state, and later loadNextPage calls use it too.
        if (componentType.equals("product_list")) {
            pageSize = pageSizeLarge;
        } else {
            pageSize = pageSizeNormal;
        }

        //dailyRecommend
        if (componentType.equals("daily_recommend")) {
            // daily_recommend asks for a list of components, six at a time, instead of one
            // component's paged data.
            request = ServiceProvider.getInstance()
                    .getComponentApi()
                    .getComponentDataArray(componentId, componentType, pageCurrent, 6);
            callback = new Callback<List<Component>>() {
                @Override
                public void onResponse(Call<List<Component>> call, Response<List<Component>> response) {
                    synchronized (channelData) {
                        if (response.body() != null && !response.body().isEmpty()) {
                            // The response list is copied into a new ArrayList before it is stored
                            // on the component.
                            List<Component> list = new ArrayList<>();
                            list.addAll(response.body());
                            channelData.getComs().get(index).setDataArray(list);
                            // The enable flag decides whether buildCells draws this component. An
                            // empty or failed response sets it to false.
                            channelData.getComs().get(index).setEnable(true);
                        } else {
                            channelData.getComs().get(index).setEnable(false);
                        }
                        componentSettled();
                    }
                }

                @Override
                public void onFailure(Call<List<Component>> call, Throwable t) {
                    t.printStackTrace();
                    synchronized (channelData) {
                        channelData.getComs().get(index).setEnable(false);
                        componentSettled();
                    }
                }
            };
        } else {
            request = ServiceProvider.getInstance()
                    .getComponentApi()
                    .getComponentData(componentId, componentType, pageCurrent, pageSize);
            callback = new Callback<Component>() {
                @Override
                public void onResponse(Call<Component> call, Response<Component> response) {
                    synchronized (channelData) {
                        if (response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                            pageCurrent = response.body().getPageCurrent();
                            pageTotal = response.body().getPageTotal();

                            // Coupon status is loaded only for a logged-in user.
                            if (response.body().getComType().equals("coupon") && LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
                                loadCouponStatus();
                            }
                            // An existing data list is cleared and refilled in place; otherwise
                            // the response list is set directly. Either way the component is
                            // enabled.
                            if (channelData.getComs().get(index).getData() != null) {
                                channelData.getComs().get(index).getData().clear();
                                channelData.getComs().get(index).getData().addAll(response.body().getData());

                                channelData.getComs().get(index).setEnable(true);
                            } else {
                                channelData.getComs().get(index).setData(response.body().getData());

                                channelData.getComs().get(index).setEnable(true);
                            }
                        } else {
                            channelData.getComs().get(index).setEnable(false);
                        }
                    }

                    // Called on every response, enabled or not, so pendingCount reaches zero even
                    // when components come back empty.
                    componentSettled();
                }

                @Override
                public void onFailure(Call<Component> call, Throwable t) {
                    t.printStackTrace();
                    synchronized (channelData) {
                        channelData.getComs().get(index).setEnable(false);
                        componentSettled();
                    }
                }
            };
        }
        request.enqueue(callback);
    }

    /** Counts one component request as settled; the last one builds the page. */
    private void componentSettled() {
        synchronized (channelData) {
            pendingCount--;
            // Example: three requests leave pendingCount at 3, and the third callback to arrive
            // brings it to 0 and builds the page once.
            if (pendingCount == 0) {
                onComponentsLoaded();
            }
        }
    }

    private void loadCouponStatus() {
        CouponManager.getInstance().loadCoupons(list -> {
        });
    }

    private void onComponentsLoaded() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                AppLogger.info("timetest", "load component data finish==" + (System.currentTimeMillis() - lastTime));
                lastTime = System.currentTimeMillis();

                // buildCells runs on an I/O thread, and only its result is applied on the main
                // thread, where the adapter is touched.
                buildCells();
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The data source is refreshed first and then given the full cell list.
                        dataSource.refresh();
                        dataSource.setItems(cells);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The placeholder is hidden on error as well, so it does not stay on
                        // screen.
                        loadingView.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        loadingView.setVisibility(View.GONE);
                        AppLogger.info("timetest", "create cell finish==" + (System.currentTimeMillis() - lastTime));
                        // The adapter is told the new item count so that its refresh state ends.
                        wrapperAdapter.onRefreshFinished(dataSource.getCount());
                    }
                });

    }

    private void buildCellsAndShow() {
        // Same build-then-apply path as onComponentsLoaded, used when no component needed its own
        // request.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                AppLogger.info("timetest", "create cell==" + (System.currentTimeMillis() - lastTime));
                lastTime = System.currentTimeMillis();
                buildCells();
                AppLogger.info("timetest", "create cell finish==" + (System.currentTimeMillis() - lastTime));
                lastTime = System.currentTimeMillis();
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        dataSource.refresh();
                        dataSource.setItems(cells);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        loadingView.setVisibility(View.GONE);
                        wrapperAdapter.onRefreshFinished(dataSource.getCount());
                    }
                });
    }

    private List<ChannelCell> buildCells() {
        // Turns each enabled component into cells in page order. Most types add a TitleSection
        // when the title is non-empty, then their content cells, then a white DividerItem whose
        // height is getBottom when that is non-zero. Unknown types add nothing. Callers use the
        // cells field this method replaces.
        List<Component> components = channelData.getComs();

        cells = new ArrayList<>();

        int count = components.size();
        for (int i = 0; i < count; i++) {
            //过滤掉被禁用的component
            if (!components.get(i).isEnable()) continue;

            // The index passed is the component's position in the full list, disabled components
            // included.
            VidFactory.setComponentVid(pageId, components.get(i), i);

            switch (components.get(i).getComType()) {
                case "top_banner":
                case "swiper_banner":
                    TopBannerSection topBannerSection = TopBannerSection.create(components.get(i));
                    // A null section means nothing is added for this component, not even its
                    // title.
                    if (topBannerSection != null) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            cells.add(new TitleSection(components.get(i)));
                        }
                        cells.add(topBannerSection);

                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "shortcut_banner":
                    List<ChannelCell> sections = ShortcutBannerSection.splitRows(components.get(i));
                    if (!sections.isEmpty()) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            cells.add(new TitleSection(components.get(i)));
                        }
                        cells.addAll(sections);
                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "product_banner":
                    List<ComponentSection> productBanners = ComponentSection.createSections(components.get(i));
                    if (productBanners != null && productBanners.size() > 0) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            TitleSection titleSection = new TitleSection(components.get(i));
                            // A paging title is made only when the banner yields a single
                            // product_banner section. Its total count is the item count divided by
                            // four; for example, 9 items give 2.
                            if (productBanners.size() == 1 && "product_banner".equals(productBanners.get(0).cellType())) {
                                ComponentTitle componentTitle = createTitle(productBanners.get(0), 4);
                                titleSection.setTitle(componentTitle);
                                productBanners.get(0).setTitle(componentTitle);
                            }
                            cells.add(titleSection);
                        }
                        // Unlike the other types, here a divider follows each section rather than
                        // the whole block.
                        for (ComponentSection section : productBanners) {
                            cells.add(section);
                            if (components.get(i).getBottom() != 0) {
                                cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                            }
                        }
                    }
                    break;

                case "hero_banner":
                    ChannelCell section = HeroBannerItem.create(components.get(i));
                    if (section != null) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            TitleSection titleSection = new TitleSection(components.get(i));
                            // Hero banners with more than one item get a paging title whose total
                            // count is the item count.
                            if (section.getComponent().getData() != null && !section.getComponent().getData().isEmpty()
                                    && section.getComponent().getData().size() > 1) {
                                ComponentTitle componentTitle = createTitle(section);
                                titleSection.setTitle(componentTitle);
                                ((HeroBannerItem) section).setTitle(componentTitle);
                            }
                            cells.add(titleSection);
                        }
                        cells.add(section);

                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "ranking_banner":
                    ChannelCell rankingSection = RankingBannerSection.parse(components.get(i));
                    if (rankingSection != null) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            TitleSection titleSection = new TitleSection(components.get(i));
                            // Ranking banners with more than six items get a paging title whose
                            // total count is the item count divided by six; for example, 14 items
                            // give 2.
                            if (rankingSection.getComponent().getData() != null && !rankingSection.getComponent().getData().isEmpty()
                                    && rankingSection.getComponent().getData().size() > 6) {
                                ComponentTitle componentTitle = createTitle(rankingSection, 6);
                                titleSection.setTitle(componentTitle);
                                ((RankingBannerSection) rankingSection).setTitle(componentTitle);
                            }
                            cells.add(titleSection);
                        }
                        cells.add(rankingSection);

                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "sub_banner":
                    List<ChannelCell> subBannerSections = SubBannerSection.splitRows(components.get(i));
                    if (!subBannerSections.isEmpty()) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            cells.add(new TitleSection(components.get(i)));
                        }
                        cells.addAll(subBannerSections);
                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "grid_banner":
                    // grid_banner is split into sub banner rows for the subBanner and gridBanner
                    // CMS paths, and into shortcut rows for any other path.
                    if (components.get(i).getComCMSPath().equals("subBanner") || components.get(i).getComCMSPath().equals("gridBanner")) {
                        List<ChannelCell> gridSubBannerSections = SubBannerSection.splitRows(components.get(i));
                        if (!gridSubBannerSections.isEmpty()) {
                            if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                                cells.add(new TitleSection(components.get(i)));
                            }
                            cells.addAll(gridSubBannerSections);
                            if (components.get(i).getBottom() != 0) {
                                cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                            }
                        }
                    } else {
                        List<ChannelCell> gridShortcutSections = ShortcutBannerSection.splitRows(components.get(i));
                        if (!gridShortcutSections.isEmpty()) {
                            if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                                cells.add(new TitleSection(components.get(i)));
                            }
                            cells.addAll(gridShortcutSections);
                            if (components.get(i).getBottom() != 0) {
                                cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                            }
                        }
                    }
                    break;

                case "brand_list_banner":
                case "brand_shortcut_banner":
                    List<BrandBannerItem> items = BrandBannerItem.splitIntoRows(components.get(i));
                    if (!items.isEmpty()) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            cells.add(new TitleSection(components.get(i)));
                        }
                        cells.addAll(items);
                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                // Both spellings of the type build the same feed cells.
                case "newsfeed":
                case "Newsfeed":
                    List<ChannelCell> feedSections = FeedItem.buildFeedItems(components.get(i));
                    if (!feedSections.isEmpty()) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            cells.add(new TitleSection(components.get(i)));
                        }
                        cells.addAll(feedSections);
                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "product_list":
                    List<ProductListSection> productListSections = ProductListSection.parseList(components.get(i));
                    if (!productListSections.isEmpty()) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            cells.add(new TitleSection(components.get(i)));
                        }
                        cells.addAll(productListSections);
                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "coupon":
                    CouponItem couponItem = CouponItem.fromComponent(components.get(i));
                    if (couponItem != null) {
                        if (components.get(i).getTitle() != null && !components.get(i).getTitle().isEmpty()) {
                            cells.add(new TitleSection(components.get(i)));
                        }
                        cells.add(couponItem);
                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                case "daily_recommend":
                    // daily_recommend has no title cell and is drawn only when its own request
                    // filled a non-empty data array.
                    DailyRecommendSection dailyRecommendSection = null;
                    if (components.get(i).getDataArray() != null && !components.get(i).getDataArray().isEmpty()) {
                        dailyRecommendSection = DailyRecommendSection.create(components.get(i), pageId, i);
                    }
                    if(dailyRecommendSection != null) {
                        // Records the index this section is about to take. For example, with 12
                        // cells already present, 12 is stored.
                        dailyRecommendPositions.add(cells.size());
                        cells.add(dailyRecommendSection);

                        if (components.get(i).getBottom() != 0) {
                            cells.add(new DividerItem(components.get(i).getBottom(), Color.WHITE));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return cells;
    }

    /**
     * Builds a paging title whose total count is the previous cell's number of data items and
     * whose index starts at 1. Its listener redraws the title row in the adapter.
     */
    private ComponentTitle createTitle(ChannelCell previousCell) {
        ComponentTitle componentTitle = new ComponentTitle();
        // adapter position of the title cell, offset by the list's header rows
        int position = channelList.getHeaderView() == null ?
                cells.size() + 1 : cells.size() + 2;
        // position is taken before the title cell is added. For example, 10 cells built and no
        // header view give position 11.
        componentTitle.setTotalCount(previousCell.getComponent().getData().size());
        componentTitle.setCurrentIndex(1);
        // The listener redraws only when the adapter already has that position and the list is
        // idle or not computing layout. RecyclerView raises IllegalStateException when notified
        // during layout, and that exception is caught here.
        componentTitle.setListener(() -> {
            try {
                if (wrapperAdapter != null && wrapperAdapter.getItemCount() > position
                        && (channelList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        || !channelList.isComputingLayout())) {
                    wrapperAdapter.notifyItemChanged(position);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
        return componentTitle;
    }

    /**
     * Same as the other createTitle, except the total count is the item count divided by divideBy
     * with integer division; for example, 20 items divided by 6 give 3.
     */
    private ComponentTitle createTitle(ChannelCell previousCell, int divideBy) {
        ComponentTitle componentTitle = new ComponentTitle();
        // adapter position of the title cell, offset by the list's header rows
        int position = channelList.getHeaderView() == null ?
                cells.size() + 1 : cells.size() + 2;
        componentTitle.setTotalCount(previousCell.getComponent().getData().size() / divideBy);
        componentTitle.setCurrentIndex(1);
        componentTitle.setListener(() -> {
            try {
                if (wrapperAdapter != null && wrapperAdapter.getItemCount() > position
                        && (channelList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        || !channelList.isComputingLayout())) {
                    wrapperAdapter.notifyItemChanged(position);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
        return componentTitle;
    }

    private void setupList() {
        // dataSource must already exist here; the wrapper adapter built around it drives refresh
        // and load-more.
        wrapperAdapter = new UICollectWrapperAdapter(dataSource, true, true);
        channelList.addItemDecoration(new StaggeredColumnDecoration());
        // Two vertical columns. GAP_HANDLING_NONE keeps items from being moved between spans to
        // fill gaps.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        channelList.setLayoutManager(gridLayoutManager);

        // Pull-to-refresh reloads the whole channel, starting from the page request.
        wrapperAdapter.setRefreshListener(() -> loadChannel());

        channelList.setAdapter(wrapperAdapter);

        // The share and like views are inflated into the navigation bar's right item, not into
        // rootView.
        View rightViews = getLayoutInflater().inflate(R.layout.layout_share_and_like, null, false);

        shareIcon = rightViews.findViewById(R.id.shareIv);
        likeIcon = rightViews.findViewById(R.id.likeIv);
        shareCountText = rightViews.findViewById(R.id.shareCountTxt);
        likeCountText = rightViews.findViewById(R.id.likeCountTxt);

        UINavigationBar.NavigationItem.BarItem item = new UINavigationBar.NavigationItem.BarItem(rightViews);
        getNavigationBarItem().addRightItem(item);
        item.setHidden(false);
        item.setCustomView(rightViews);

        shareIcon.setOnClickListener(new ToTopClickListener(this));
        likeIcon.setOnClickListener(new RetryClickListener(this));

        // Attached once here, then switched on and off by the visibility and lifecycle callbacks.
        ChildViewWatcher.attach(channelList);
        UITrackHelper.setPageTrack(channelList, getPageTrack2());

        wrapperAdapter.setScrollListener(new UICollectView.ScrollListener() {

            @Override
            public void onHeaderHide() {
                // Every handler here returns early until setupLikeState sets scrollEnabled.
                if (!scrollEnabled) return;
                if (fabShown) {
                    hideAnimator.start();
                    fabShown = false;
                }
            }

            @Override
            public void onHeaderShow() {
                if (!scrollEnabled) return;
                int[] firstPositions = new int[((StaggeredGridLayoutManager) channelList.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) channelList.getLayoutManager()).findFirstVisibleItemPositions(firstPositions);
                // Only the first span's first visible position is checked; for example, positions
                // [8, 7] show the button.
                if (firstPositions[0] > 6) {
                    if (!fabShown) {
                        topBtn.setVisibility(View.VISIBLE);
                        showAnimator.start();
                        fabShown = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged2(int newState) {

            }

            @Override
            public void onScrolled2(int dx, int dy) {
                if (!scrollEnabled) return;
                // A scroll step of 3000 pixels or more is ignored. Otherwise the button hides once
                // the first span's first visible position is 6 or less, for example [4, 5].
                if (dy < 3000) {
                    int[] firstPositions = new int[((StaggeredGridLayoutManager) channelList.getLayoutManager()).getSpanCount()];
                    ((StaggeredGridLayoutManager) channelList.getLayoutManager()).findFirstVisibleItemPositions(firstPositions);
                    if (firstPositions[0] <= 6) {
                        if (fabShown) {
                            hideAnimator.start();
                            fabShown = false;
                        }
                    }
                }
            }
        });

    }

    final void onShare(View sender) {
        // Does nothing until the page response has set channelData. After that it shares the page
        // as a link built from the page's key, title, cover image, deep link and description.
        if (channelData == null) {
            return;
        }
        ShareManager.getInstance().shareFromActivity(getActivity(), this, getTitle2(), ShareManager.ShareType.LINK,
                new OriginalShareData(channelData.getKey(),
                        channelData.getTitle(),
                        channelData.getCoverImage(),
                        channelData.getDeepLink(),
                        channelData.getDescription()));
    }

    final void onLike(View v) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            // A user who is not logged in is sent to login with only a weak reference to this
            // fragment, so the pending action does not keep the fragment reachable.
            LoginManager.getInstance().launchLoginWithFlag(new LoginAction(new WeakReference<Fragment>(this), 880), true);
        } else {
            // The icon stays disabled until the toggle succeeds, so repeated taps cannot send a
            // second toggle in the meantime.
            likeIcon.setEnabled(false);
            LikeHelper.toggleLike(getContext(), channelData, liked, likeIcon, new ApiCallback<QueueResponse>(getContext()) {
                @Override
                public void onSuccess(Response result) {
                    likeIcon.setEnabled(true);
                    if (liked) {
                        //取消点赞
                        liked = false;
                        likeIcon.setImageResource(R.drawable.ic_page_heart_line);
                        // Unliking never takes the count below zero.
                        likeCount = Math.max(0, likeCount - 1);
                    } else {
                        //点赞
                        liked = true;
                        likeIcon.setImageResource(R.drawable.ic_page_heart_full);
                        likeCount++;
                    }
                    if (channelData != null) {
                        channelData.setLikeCount(likeCount);
                    }
                    // Counts above 999 show as 999+; for example, 1000 does.
                    if(likeCount>999) {
                        likeCountText.setText("999+");
                    } else {
                        likeCountText.setText(String.valueOf(likeCount));
                    }
                }
            });
        }
    }

    private void setupLikeState() {
        // A non-empty channelId hides the like controls and leaves scrollEnabled false. Only pages
        // without one get likes and the floating top button.
        if(channelId != null && !channelId.isEmpty()) {
            likeCountText.setVisibility(View.GONE);
            likeIcon.setVisibility(View.GONE);
        } else {
            scrollEnabled = true;
            // loadLikes answers later. A non-empty list marks the page as liked, and the callback
            // then overrides the icon set below from the current liked value.
            LikeHelper.loadLikes(channelData.getContentPageKey(),
                    new ApiCallback<List<String>>(getActivity(), true, true) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body() != null && !response.body().isEmpty()) {
                                    liked = true;
                                    likeIcon.setImageResource(R.drawable.ic_page_heart_full);
                                } else {
                                    liked = false;
                                    likeIcon.setImageResource(R.drawable.ic_page_heart_line);
                                }
                            }
                        }
                    });
            likeCountText.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.VISIBLE);
            // The count comes from the page response, not from the likes request.
            likeCount = channelData.getLikeCount();
            if(likeCount>999) {
                likeCountText.setText("999+");
            } else {
                likeCountText.setText(String.valueOf(likeCount));
            }
            if(liked) {
                likeIcon.setImageResource(R.drawable.ic_page_heart_full);
            } else {
                likeIcon.setImageResource(R.drawable.ic_page_heart_line);
            }
        }
    }

    @Override
    public void onPageLeave() {
        // Hands the list to the tracking helper when the user leaves the page.
        UITrackHelper.getInstance().trackRecyclerView(channelList);
    }

    private void showRetry(boolean showRetry) {
        // Shows either the list or the retry panel, never both.
        if (showRetry) {
            channelList.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
        } else {
            channelList.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
        }
    }

    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;

    private void initAnimators() {
        // Loaded from onViewLoaded, with topBtn as their target; toTop and the scroll listener
        // start these sets.
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_hide_fab);
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.scroll_show_fab);

        hideAnimator.setTarget(topBtn);
        showAnimator.setTarget(topBtn);
    }

}
