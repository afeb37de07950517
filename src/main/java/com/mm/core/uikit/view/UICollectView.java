/*
 * A RecyclerView that adds pull-to-refresh, load-more, one optional header view, one optional
 * footer view and an empty-state view, and it only accepts a CollectAdapter. Touch moves pass a
 * damped pull distance to a RefreshHeader. On release, if the header reports it is ready, the
 * adapter's refreshing flag is set and its RefreshListener fires. On each scroll the view finds
 * the last visible position for its layout manager, and at the end of the list it shows the
 * load-more view and calls the LoadMoreListener once, until the adapter clears loadMoreTriggered
 * in onRefreshFinished or setLoadMoreState. The view and the adapter point at each other, and the
 * adapter works out its slot, header and footer counts from the view's state. For that reason a
 * custom refresh header or load-more footer must be set before setAdapter.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.view.inc.BallHeader;
import com.mm.core.uikit.view.inc.DefaultLoadingFooter;
import com.mm.core.uikit.view.inc.MMRefreshHeader;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * 支持下拉刷新、加载更多、头尾 view 与空视图的 RecyclerView，需配合 {@link CollectAdapter} 使用
 */
public final class UICollectView extends RecyclerView {
    /**
     * Touch-down coordinates in view space. On each move, onInterceptTouchEvent compares against
     * them to decide whether the gesture is horizontal.
     */
    private float downX, downY;

    public enum LayoutType {
        LinearLayout,//全屏一个清单
        StaggeredGridLayout,//瀑布流
        GridLayout,//网格
    }

    /**
     * 刷新头部，默认 {@link BallHeader}
     */
    private RefreshHeader refreshHeader;
    /**
     * 加载更多，自己实现接口，完全自由定制
     * {@link DefaultLoadingFooter}
     */
    private LoadMoreFooter loadMoreFooter;
    /**
     * 是否允许下拉刷新
     */
    private boolean pullRefreshEnabled = true;
    /**
     * 空视图和加载更多的 view
     */
    private View emptyView, loadMoreView;

    /**
     * 头部和尾部的布局
     */
    private View headerView, footerView;
    /**
     * The bound adapter. It also holds the refreshing, loadingMore and loadMoreTriggered flags
     * that gate refresh and load-more here.
     */
    private CollectAdapter adapter;
    /**
     * Handed to the adapter in setAdapter. Whenever the adapter invokes it, updateEmptyState swaps
     * visibility between the empty view and this list.
     */
    private AdapterCallback adapterListener = new AdapterCallback() {
        @Override
        public void onAdapterAttached(CollectAdapter adapter) {
            UICollectView.this.updateEmptyState(adapter);
        }
    };
    /**
     * Last raw screen Y seen by onTouchEvent. -1 means no gesture is being tracked, and the next
     * event reseeds it.
     */
    private float lastRawY = -1;

    /**
     * Sum of the halved Y deltas since ACTION_DOWN, passed to RefreshHeader.onPull as the total
     * pull.
     */
    private float pullDistance;
    /**
     * Set once a move is judged horizontal. The rest of that gesture is then left to the children
     * until DOWN, UP or CANCEL clears it.
     */
    private boolean scrollIntercepted;
    /**
     * Highest visible adapter position from the latest onScrolled. It is used to detect that the
     * last item is on screen.
     */
    private int lastVisiblePosition;
    /**
     * Vertical scroll counted only in the direction that would flip headerShown. Passing +20 or
     * -20 fires the matching header callback and resets it to 0.
     */
    private int scrollDistance = 0;
    /**
     * Whether onHeaderShow was the last header callback. It starts true, so the first hide needs
     * more than 20 px of downward scroll.
     */
    private boolean headerShown = true;
    /**
     * Running scroll totals passed to ScrollListener.onScrolled2. Both are clamped at 0 after each
     * event.
     */
    private int totalDy = 0;
    private int totalDx = 0;
    /**
     * The platform's scaled distance a pointer must travel before the movement counts as a drag.
     */
    private int touchSlop;
    /**
     * Latest state of an enclosing AppBarLayout. Pulls only reach the refresh header while it is
     * EXPANDED, which is also the value kept when no AppBarLayout is found.
     */
    private AppBarStateListener.AppBarState appBarState = AppBarStateListener.AppBarState.EXPANDED;
    private AppBarLayout attachedAppBar;
    private AppBarStateListener appBarStateListener;

    /**
     * Set from the layout manager's class on the first onScrolled and reused after that. Being
     * protected, it can also be set beforehand.
     */
    protected LayoutType layoutType;
    /**
     * Per-span buffer for StaggeredGridLayoutManager queries. It is sized to the span count on
     * first use and reused for both the last-visible and first-completely-visible lookups.
     */
    private int[] lastPositions;

    public UICollectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public UICollectView(Context context) {
        this(context, null);
    }

    public UICollectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        // Fixed size lets adapter content changes skip re-measuring this view itself.
        setHasFixedSize(true);
    }

    /**
     * 只接受 CollectAdapter，并把本控件绑定到 adapter 上
     */
    @Override
    public final void setAdapter(Adapter adapter) {
        // Any other adapter type is rejected, because header slots, footers and refresh state all
        // live in CollectAdapter.
        if (!(adapter instanceof CollectAdapter)) {
            throw new RuntimeException("need CollectAdapter adapter");
        }
        // Rebinding the same adapter does nothing. Switching adapters clears the old one's
        // collectView, which drops its slot, header and footer counts to 0.
        if (this.adapter != null) {
            if (this.adapter == adapter) return;
            this.adapter.collectView = null;
        }

        // The back reference is set before super.setAdapter, so the adapter's slot and footer
        // helpers already see this view when the RecyclerView first queries it.
        this.adapter = (CollectAdapter) adapter;
        this.adapter.collectView = this;
        super.setAdapter(this.adapter);
        this.adapter.setAdapterCallback(adapterListener);
        // Forces a full rebind so positions reflect the newly attached header slot and footer.
        this.adapter.notifyDataSetChanged();

    }

    /**
     * Does nothing while either the adapter or the empty view is null. Otherwise exactly one of
     * the empty view and this list is visible.
     */
    private void updateEmptyState(CollectAdapter adapter) {
        if (adapter != null && emptyView != null) {
            if (adapter.isContentEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                setVisibility(VISIBLE);
            }
        }

    }

    /**
     * 无数据时候显示的 view
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 设置刷新头部指示器, 不设置 则使用默认头部
     * <p>
     * 自己实现 {@link RefreshHeader} 完全自定义
     */
    public void setRefreshHeader(RefreshHeader refreshHeader) {
        // Throws once an adapter is bound. After that, getRefreshHeader keeps whichever header it
        // already holds or lazily chose.
        if (adapter != null) throw new RuntimeException("setRefreshHeader must been invoked before setting the adapter.");
        this.refreshHeader = refreshHeader;

    }

    /**
     * 获取刷新头部
     * 如果在 setAdapter 之前，调用过 {@link UICollectView#setRefreshHeader}，则返回的是 自己设置的
     */
    private RefreshHeader getRefreshHeader() {
        // Without an explicit header, this stays null until an adapter is bound. On the first call
        // after binding, MMRefreshHeader is chosen if the adapter has refresh and pull refresh is
        // enabled, otherwise BallHeader, and the choice is cached for all later calls.
        if (adapter != null && refreshHeader == null) {
            if (adapter.hasRefresh && pullRefreshEnabled) {
                refreshHeader = new MMRefreshHeader(getContext());
            } else {
                refreshHeader = new BallHeader(getContext());
            }
        }
        return refreshHeader;
    }

    /**
     * 设置加载更多 footer 不设置 则默认 {@link DefaultLoadingFooter}
     * <p>
     * 自己实现 {@link LoadMoreFooter} 接口，完全自定义
     */
    public void setLoadMoreFooter(LoadMoreFooter footer) {
        // Passing false makes bindLoadMoreFooter reject the call once an adapter is bound.
        bindLoadMoreFooter(footer, false);
    }

    /**
     * 获取加载更多 footer view
     * 未设置时默认使用 {@link DefaultLoadingFooter}
     */
    public View getLoadMoreView() {
        // Installs DefaultLoadingFooter lazily the first time this is called with a bound adapter
        // that has load-more. It returns null when no footer was set and the adapter is missing or
        // has load-more off.
        if (adapter != null && adapter.hasLoadMore && loadMoreFooter == null) {
            bindLoadMoreFooter(new DefaultLoadingFooter(getContext()), true);

        }
        return loadMoreView;
    }

    /**
     * The flag separates a user call (false, rejected after setAdapter) from the lazy default
     * install (true), which runs after binding.
     */
    private void bindLoadMoreFooter(LoadMoreFooter footer, boolean afterSetAdapter) {
        if (!afterSetAdapter && adapter != null)
            throw new RuntimeException("setLoadMoreFooter must been invoked before setting the adapter.");

        loadMoreFooter = footer;
        loadMoreView = loadMoreFooter.getFootView();
        // The view starts hidden; onScrolled makes it visible when the end of the list is reached.
        loadMoreView.setVisibility(GONE);
        //传进来的view 一般宽度高度是match parent 和 wrap content，要转成RV对应的布局参数
        ViewGroup.LayoutParams layoutParams = loadMoreView.getLayoutParams();
        // Without existing params, the footer defaults to full width and wrapped height.
        if (layoutParams != null) {
            loadMoreView.setLayoutParams(new LayoutParams(layoutParams));
        } else {
            loadMoreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置是否允许下拉刷新
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    //横向滑动超过 touchSlop 时不拦截，交给子 view 处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();
                scrollIntercepted = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollIntercepted = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Once the gesture is judged horizontal, every later move returns false without
                // asking RecyclerView.
                if (scrollIntercepted) return false;

                float currentY = e.getY();
                float dx = Math.abs(e.getX() - downX);
                float dy = Math.abs(currentY - downY);

                // Horizontal wins only when the movement passes the slop and exceeds the vertical
                // movement. With a slop of 8, dx 20 and dy 5 stop interception, while dx 20 and dy
                // 25 fall through to normal handling.
                if (dx > this.touchSlop && dx > dy) {
                    scrollIntercepted = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastRawY when this view did not see the DOWN, so the first move delta is 0 instead
        // of being measured from -1.
        if (lastRawY == -1) lastRawY = ev.getRawY();
        float deltaY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                pullDistance = 0;
                break;

            case MotionEvent.ACTION_MOVE:

                // Halving the finger travel gives the pull its resistance: a 100 px drag adds 50
                // to pullDistance.
                deltaY = (ev.getRawY() - lastRawY) / 2f;
                lastRawY = ev.getRawY();
                pullDistance += deltaY;
                // Pull only reaches the header while the header is in the layout, pull refresh is
                // enabled, no refresh is running and any enclosing app bar is fully expanded.
                if (isHeaderAttached()
                        && pullRefreshEnabled
                        && (adapter == null || !adapter.refreshing)
                        && appBarState == AppBarStateListener.AppBarState.EXPANDED
                        ) {
                    getRefreshHeader().onPull(deltaY, pullDistance);
                    // While the header has visible height, returning false keeps RecyclerView from
                    // also scrolling the content for this move.
                    if (getRefreshHeader().getVisibleHeight() > 0)
                        return false;
                }
                break;

            default:
                // UP, CANCEL and any other action end the pull. Resetting lastRawY makes the next
                // event reseed it.
                lastRawY = -1;

                if (isHeaderAttached() && pullRefreshEnabled) {
                    if (adapter == null || !adapter.refreshing) {
                        if (getRefreshHeader() != null) {
                            if (getRefreshHeader().isReadyToRefresh()) {
                                // Without refresh support or a listener, the header just springs
                                // back. Otherwise refreshing is set before onRefresh, which blocks
                                // further pulls and load-more until onRefreshFinished clears it.
                                if (adapter == null || !adapter.hasRefresh || adapter.getRefreshListener() == null) {
                                    getRefreshHeader().onRelease();
                                } else {
                                    adapter.refreshing = true;
                                    // The load-more view is hidden while a refresh runs.
                                    if (getLoadMoreView() != null) getLoadMoreView().setVisibility(GONE);
                                    adapter.getRefreshListener().onRefresh();
                                }
                            }
                        }
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Returns the largest entry of a per-span position array, scanning from index 1. It expects a
     * non-empty array.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        int length = lastPositions.length;

        for (int index = 1; index < length; ++index) {
            int value = lastPositions[index];
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    /**
     * 判断刷新头部 是否处于 attach 状态
     */
    public boolean isHeaderAttached() {
        // Also triggers the lazy header choice. The header counts as attached only while its view
        // currently has a parent.
        RefreshHeader header = getRefreshHeader();
        return pullRefreshEnabled && header != null && header.getHeaderView().getParent() != null;
    }

    /**
     * 设置头部
     */
    public void setHeaderView(View header) {
        if (header == null) throw new RuntimeException("header is null");
        // The header sits right after the reserved slot, at getHeaderSlotCount (1 when bound). A
        // first header is announced as an insert there, and a replacement as a change at the same
        // position.
        boolean inserted = this.headerView == null;
        this.headerView = header;
        if (adapter != null) {
            if (inserted) adapter.notifyItemInserted(adapter.getHeaderSlotCount());
            else adapter.notifyItemChanged(adapter.getHeaderSlotCount());
        }
    }

    /**
     * 设置尾部
     */
    public void setFooterView(View footer) {
        if (footer == null) throw new RuntimeException("footer is null");
        // Computed before footerView is assigned. If the load-more view already fills the last
        // position, this is not an insert, and a change is announced at getItemCount()-1 instead.
        boolean inserted = adapter != null && adapter.getFooterItemCount() == 0;
        this.footerView = footer;
        if (adapter != null) {
            if (inserted) adapter.notifyItemInserted(adapter.getItemCount() - 1);
            else adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    /**
     * 获取尾部
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * 获取头部
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 将默认 footer 切换到网络错误状态，点击后重新开始加载
     */
    @Deprecated
    public void setNetWorkErrorListener(final RetryListener retryListener) {
        // Expects the load-more view to be a DefaultLoadingFooter instance. On click the footer
        // returns to its loading state before onRetry runs.
        DefaultLoadingFooter footer = (DefaultLoadingFooter) getLoadMoreView();
        footer.setState(DefaultLoadingFooter.State.NetWorkError);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Click tracking is recorded before the footer and the retry callback react.
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackView(v);
                loadMoreFooter.onLoadingStart();
                retryListener.onRetry();
            }
        });
    }


    /**
     * 根据滚动位置处理头部显示隐藏、滚动回调和加载更多
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        final LayoutManager manager = getLayoutManager();
        // The layout manager is inspected only while layoutType is null. Any manager other than
        // the three listed throws.
        if (layoutType == null) {
            if (manager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LinearLayout;
            } else if (manager instanceof GridLayoutManager) {
                layoutType = LayoutType.GridLayout;
            } else if (manager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.StaggeredGridLayout;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        // For staggered grids this becomes the largest first-completely-visible position across
        // spans, so it is 0 only when no span reports a position above 0.
        int firstCompletelyVisibleItemPosition = 0;//可见中最顶上
        switch (layoutType) {
            case LinearLayout:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();//定位第一个可见item位置
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();//定位最底部可见
                break;
            case GridLayout:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                firstCompletelyVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();//定位第一个可见item位置
                lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();//定位最底部可见
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                // Allocated once from the span count and reused on every scroll.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);//定位最底部可见
                // For example, spans reporting {10, 12} give lastVisiblePosition 12.
                lastVisiblePosition = findMax(lastPositions);
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);//定位第一个完整可见item位置
                firstCompletelyVisibleItemPosition = findMax(lastPositions);
                break;
        }

        // Header visibility is judged on the raw dy before the totals are updated.
        handleHeaderVisibility(firstCompletelyVisibleItemPosition, dy);

        totalDx += dx;
        totalDy += dy;
        // Clamping keeps totals from going negative when scrolling back past the start. For
        // example, totalDy 30 followed by dy -50 gives 0, not -20.
        totalDx = totalDx < 0 ? 0 : totalDx;
        totalDy = totalDy < 0 ? 0 : totalDy;
        //头部显示且没有纵向滚动时，纵向累计归零
        if (headerShown && dy == 0) totalDy = 0;
        if (adapter != null && adapter.getScrollListener() != null)//回调累计滚动距离
            adapter.getScrollListener().onScrolled2(totalDx, totalDy);

        if (adapter != null && adapter.hasLoadMore && adapter.getLoadMoreListener() != null) {
            int visibleItemCount = manager.getChildCount();
            int totalItemCount = manager.getItemCount();
            // Fires when the last position is visible and the list holds more items than are laid
            // out, so a list that fits on screen never loads more. It also requires that
            // loadingMore (set via setLoadMoreState) is false and that no refresh is running. For
            // example, 30 items with 8 children reach 29 ≥ 29 and trigger.
            if ((visibleItemCount > 0)
                    && (lastVisiblePosition >= totalItemCount - 1)
                    && (totalItemCount > visibleItemCount)
                    && (adapter == null || !adapter.loadingMore)
                    && (adapter == null || !adapter.refreshing)
                    ) {
                getLoadMoreView().setVisibility(VISIBLE);
                // The view is shown on every qualifying scroll, but loadMoreTriggered limits
                // onLoadMore to once until onRefreshFinished or setLoadMoreState clears it.
                if (adapter != null && !adapter.loadMoreTriggered) {
                    adapter.loadMoreTriggered = true;
                    loadMoreFooter.onLoadingStart();
                    adapter.getLoadMoreListener().onLoadMore();
                }

            }
        }
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Records the new state, then forwards it to the adapter's ScrollListener when there is
        // one.
        this.scrollState = state;
        if (adapter != null && adapter.getScrollListener() != null)
            adapter.getScrollListener().onScrollStateChanged2(state);
    }

    /**
     * Latest state passed to onScrollStateChanged; it starts idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Without a braces block, the listener check guards only the if-else chain; the accumulation
     * below always runs. At position 0 the header is reported shown; elsewhere it flips after more
     * than 20 px of scroll against the current state.
     */
    private void handleHeaderVisibility(int firstCompletelyVisibleItemPosition, int dy) {
        if (adapter != null && adapter.getScrollListener() != null)
            if (firstCompletelyVisibleItemPosition == 0 && !headerShown) {
                headerShown = true;
                adapter.getScrollListener().onHeaderShow();
            } else if (firstCompletelyVisibleItemPosition != 0 && scrollDistance > 20 && headerShown) {
                headerShown = false;
                adapter.getScrollListener().onHeaderHide();
                scrollDistance = 0;
            } else if (firstCompletelyVisibleItemPosition != 0 && scrollDistance < -20 && !headerShown) {
                headerShown = true;
                adapter.getScrollListener().onHeaderShow();
                scrollDistance = 0;

            }

        // Only movement that could flip the state accumulates: downward while shown, upward while
        // hidden. For example, dy 8 three times while shown reaches 24, and the next call reports
        // onHeaderHide, because the check runs before the add.
        if ((headerShown && dy > 0) || (!headerShown && dy < 0)) {
            scrollDistance += dy;
        }

    }


    /**
     * Adapter-level scroll hooks. onScrolled2 receives running totals clamped at 0, not per-event
     * deltas, and the header show and hide callbacks follow the 20 px rule in
     * handleHeaderVisibility.
     */
    public interface ScrollListener {
        void onScrollStateChanged2(int newState);

        void onScrolled2(int dx, int dy);

        void onHeaderShow();

        void onHeaderHide();
    }

    /**
     * Turns AppBarLayout offsets into three states and calls onStateChanged only when the state
     * differs from the previous one. Offset 0 is EXPANDED, an absolute offset at or past the total
     * scroll range is COLLAPSED, and anything between is IDLE. For example, with a range of 300,
     * offset -150 gives IDLE.
     */
    protected abstract static class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
        private AppBarStateListener.AppBarState state;

        public AppBarStateListener() {
            // Starting at IDLE means the first report of a fully expanded or collapsed bar is
            // delivered.
            this.state = AppBarStateListener.AppBarState.IDLE;
        }

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            AppBarStateListener.AppBarState newState = AppBarStateListener.AppBarState.IDLE;
            if (i == 0) {
                newState = AppBarStateListener.AppBarState.EXPANDED;
                if (this.state != newState) {
                    this.onStateChanged(appBarLayout, newState);
                }
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                newState = AppBarStateListener.AppBarState.COLLAPSED;
                if (this.state != newState) {
                    this.onStateChanged(appBarLayout, newState);
                }
            } else {
                newState = AppBarStateListener.AppBarState.IDLE;
                if (this.state != newState) {
                    this.onStateChanged(appBarLayout, newState);
                }
            }

            this.state = newState;
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.AppBarState state);

        protected static enum AppBarState {
            EXPANDED,
            COLLAPSED,
            IDLE;
        }
    }

    /**
     * 监听外层 CoordinatorLayout 中 AppBarLayout 的状态，只有展开时才允许下拉刷新
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = this.getParent();

        // Walks up the parents to the nearest CoordinatorLayout. If there is none, it returns with
        // appBarState unchanged.
        while (!(parent instanceof CoordinatorLayout)) {
            if (parent == null) return;
            parent = parent.getParent();
        }
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;

        AppBarLayout appBarLayout = null;

        // Scans children from last to first, so the AppBarLayout latest in child order is the one
        // watched.
        for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; --i) {
            View view = coordinatorLayout.getChildAt(i);
            if (view instanceof AppBarLayout) {
                appBarLayout = (AppBarLayout) view;
                break;
            }
        }

        if (appBarLayout != null) {
            // Kept in a field so onDetachedFromWindow can unregister exactly this instance.
            appBarStateListener = new AppBarStateListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.AppBarState state) {
                    appBarState = state;
                }
            };
            attachedAppBar = appBarLayout;
            appBarLayout.addOnOffsetChangedListener(appBarStateListener);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registration from onAttachedToWindow, so attaching again does not stack
        // listeners on the app bar.
        if (attachedAppBar != null) {
            attachedAppBar.removeOnOffsetChangedListener(appBarStateListener);
            attachedAppBar = null;
            appBarStateListener = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void addOnItemTouchListener(OnItemTouchListener listener) {
        // Item touch listeners are refused. Cell taps go through the adapter's CellClickListener,
        // which bindCell wires onto each holder.
        throw new RuntimeException("please user UICollectAdapter.CellClickListener");
    }

    @Override
    public final void removeOnItemTouchListener(OnItemTouchListener listener) {
        throw new RuntimeException("please user UICollectAdapter.CellClickListener");
    }


    /**
     * adapter 回调给控件，用于切换空视图
     */
    protected interface AdapterCallback {
        void onAdapterAttached(CollectAdapter adapter);
    }

    /**
     * UICollectView 专用 adapter，统一管理头部、尾部、下拉刷新、加载更多和 cell 点击
     */
public abstract static class CollectAdapter<VH extends ViewHolder> extends Adapter<VH> {

    /**
     * Back reference set by UICollectView.setAdapter and cleared when another adapter replaces
     * this one. Most helpers here return 0, null or nothing while it is null.
     */
    private UICollectView collectView;
    private CellClickListener cellListener;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private ScrollListener scrollListener;
    /**
     * Set by UICollectView.setAdapter. Invoking it makes the view re-check the empty state.
     */
    protected AdapterCallback  adapterCallback;

    /**
     * 是否前面有头部
     */
    public final boolean hasHeader;
    /**
     * 是否需要下拉刷新
     */
    public final boolean hasRefresh;
    /**
     * 是否要上拉加载更多
     */
    public final boolean hasLoadMore;

    /**
     * 是否已经没有更多数据
     */
    private boolean loadingMore = false;
    /**
     * 标记是否正在刷新...
     */
    private boolean refreshing = false;
    /**
     * True from the moment onScrolled calls onLoadMore until onRefreshFinished or setLoadMoreState
     * clears it. Meanwhile, repeated scrolls at the bottom do not call onLoadMore again.
     */
    private boolean loadMoreTriggered = false;

    public CollectAdapter() {
        // Defaults to no header view, with both refresh and load-more enabled.
        this(false);
    }

    /**
     * 默认下拉刷新和上拉加载更多
     */
    public CollectAdapter(boolean hasHeader) {
        this(hasHeader, true, true);
    }

    /**
     * @param hasHeader   是否带有头部
     * @param hasRefresh  是否需要 下拉刷新
     * @param hasLoadMore 是否需要 上拉加载更多
     */
    public CollectAdapter(boolean hasHeader, boolean hasRefresh, boolean hasLoadMore) {
        this.hasHeader = hasHeader;
        this.hasRefresh = hasRefresh;
        this.hasLoadMore = hasLoadMore;
    }



    /**
     * 内容是否为空
     */
    public final boolean isContentEmpty() {
        return getContentCount() == 0;
    }

    /**
     * 获取头部插槽数（已绑定到 UICollectView 时为 1）
     */
    public final int getHeaderSlotCount() {
        // While bound, one position at index 0 is reserved ahead of the optional header view.
        return collectView != null ? 1 : 0;
    }

    /**
     * 除去头部插槽、头部、尾部后的内容 cell 数量
     */
    public final int getContentCount() {
        // Relies on the subclass's getItemCount counting every slot. For example, 12 items with
        // slot, header and footer leave 9 content cells.
        return getItemCount() - getHeaderItemCount() - getFooterItemCount() - getHeaderSlotCount();
    }

    /**
     * 获取头部 所占用adapter position 数量
     */
    public final int getHeaderItemCount() {
        return collectView == null || collectView.getHeaderView() == null ? 0 : 1;
    }

    /**
     * 获取尾部 所占用adapter position 数量
     * 尾部两种，footerView 优先级高于 loadMoreView
     */
    public final int getFooterItemCount() {
        // At most one footer position: footerView if set, otherwise the load-more view. Calling
        // this may lazily create the default load-more footer.
        return collectView == null ? 0 :
                collectView.getFooterView() == null ? (collectView.getLoadMoreView() == null ? 0 : 1) : 1;
    }

    /**
     * 判断是否头部
     */
    public final boolean isHeaderPosition(int adapterPosition) {
        // When bound with a header view, position 1 is the only header position.
        return getHeaderItemCount() > 0
                && adapterPosition >= getHeaderSlotCount()
                && adapterPosition < getHeaderSlotCount() + getHeaderItemCount();
    }

    /**
     * 判断是否是尾部
     */
    public final boolean isFooterPosition(int adapterPosition) {
        // For example, 12 items with one footer make position 11 the only footer position.
        int firstFooterItemPosition = getItemCount() - getFooterItemCount();
        return getFooterItemCount() > 0 && adapterPosition >= firstFooterItemPosition;
    }

    /**
     * 排除 头部 获取第一个数据（非头部 索引）
     */
    public final int getContentStartPosition() {
        // Gives 2 when bound with a header view, 1 when bound without one, and 0 when unbound.
        return getHeaderSlotCount() + getHeaderItemCount();
    }

    private void setAdapterCallback(AdapterCallback adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    public final RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public final LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public final ScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * 设置 cell 监听事件回调
     */
    public final void setCellListener(CellClickListener cellListener) {
        this.cellListener = cellListener;
    }


    /**
     * 设置 刷新监听
     */
    public final void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置 加载更多监听
     */
    public final void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置 滚动监听
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 刷新或加载更多完成时调用
     *
     * @param maxTotal 刷新完成后内容数少于该值时隐藏加载更多 view
     */
    public final void onRefreshFinished(int maxTotal) {
        // A running refresh takes precedence: it is ended, loadingMore is cleared so load-more can
        // fire again, and the header is released. Otherwise a triggered load-more is ended. With
        // neither active, nothing happens.
        if (collectView == null) return;

        if (refreshing) {
            loadingMore = false;
            refreshing = false;
            collectView.getRefreshHeader().onRelease();
            // For example, maxTotal 20 with 15 content cells after the refresh hides the load-more
            // view.
            if (getContentCount() < maxTotal && collectView.getLoadMoreView() != null)
                collectView.getLoadMoreView().setVisibility(GONE);

        } else if (loadMoreTriggered) {
            loadMoreTriggered = false;
            if (collectView.loadMoreFooter != null)
                collectView.loadMoreFooter.onLoadingEnd();
        }
    }

    /**
     * 设置 加载更多状态
     *
     * @param hasMore true  说明已经没有更多了
     *                false 说明还可以加载更多
     */
    public final void setLoadMoreState(boolean hasMore) {
        // Also clears loadMoreTriggered. With loadingMore true, onScrolled stops triggering
        // load-more and getFooter switches to footerView.
        if (collectView == null) return;
        loadMoreTriggered = false;
        loadingMore = hasMore;
        if (collectView.loadMoreFooter != null) {
            if (loadingMore) collectView.loadMoreFooter.onNoMoreData();
            else collectView.loadMoreFooter.onLoadingEnd();
        }
    }

    /**
     * 获取尾部view
     */
    protected final View getFooter() {
        if (collectView == null) return null;
        // Returns the load-more view while more can load, otherwise footerView, which may be null.
        return hasLoadMore && !loadingMore ? collectView.getLoadMoreView() : collectView.getFooterView();
    }

    /**
     * 获取头部view
     */
    protected final View getHeader() {
        if (collectView == null) return null;
        return collectView.getHeaderView();
    }

    /**
     * 获取刷新头部view
     */
    protected final View getRefreshHeaderView() {
        // When unbound or without a header, each call builds a new BallHeader on the application
        // context. Otherwise the lazily chosen header's view is returned.
        if (collectView == null || collectView.getRefreshHeader() == null) {
            return new BallHeader(AppContext.getContext());
        } else {
            return collectView.getRefreshHeader().getHeaderView();
        }
    }

    /**
     * holder 创建后调用，关联 adapter 并重置位置
     */
    protected void attachHolder(CellHolder holder) {
        // Position -1 makes the click and long-click handlers ignore taps until bindCell sets a
        // real position.
        holder.position = -1;
        holder.adapter = this;
    }

    /**
     * 绑定 cell 到 holder，并根据 cell 监听设置点击和长按
     * <p>
     * cell 为 null 时不做处理
     */
    protected void bindCell(CellHolder holder, Cell cell, int position) {
        // oldCell is captured before the reset, so onBind can learn whether the holder is rebound
        // to the same cell object.
        Cell oldCell = holder.cell;

        // A null cell leaves the holder untouched, including its previous cell, position and
        // listeners.
        if (cell == null) return;

        holder.position = position;
        // The cell is cleared during onReset, so reset code cannot see the outgoing cell.
        // Exceptions from onReset and onBind are printed and swallowed, so binding continues.
        holder.cell = null;
        try {
            holder.onReset();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        holder.cell = cell;
        holder.position = position;
        boolean sameCell = oldCell == cell;

        try {
            holder.onBind(cell, position, sameCell);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Click wiring follows the listener present at bind time. Long click is bound only when
        // that listener is a CellLongClickListener.
        if (cellListener == null) {
            holder.unbindClick();
            holder.unbindLongClick();
        } else {
            holder.bindClick();
            if (cellListener instanceof CellLongClickListener)
                holder.bindLongClick();
            else
                holder.unbindLongClick();
        }
    }

    public final boolean isFirstItem(int position) {
        // Compares the raw adapter position, without subtracting the slot or header.
        return position == 0;
    }


}

    /**
     * 用以cell 点击事件监听
     */
    public interface CellClickListener {
        void onCellClick(CellHolder holder, Cell cell, int position);
    }

    /**
     * 用以cell 长按事件监听
     */
    public interface CellLongClickListener extends CellClickListener {
        void onCellLongClick(CellHolder holder, Cell cell, int position);
    }

    /**
     * 用以 下拉刷新监听
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * 用以 上拉加载更多监听
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 顶部刷新头部 默认 {@link BallHeader}
     */
    public interface RefreshHeader {


        /**
         * isHeaderAttached tests whether the returned view has a parent.
         */
        View getHeaderView();

        /**
         * 下拉
         *
         * @param rate    本次滑动距离
         * @param offsize 累计下拉距离
         */
        void onPull(float rate, float offsize);

        /**
         * release
         */
        void onRelease();

        /**
         * 头部当前可见高度
         */
        int getVisibleHeight();

        /**
         * 是否能够触发刷新
         */
        boolean isReadyToRefresh();


    }

    /**
     * 网络错误 重试listener
     */
    public interface RetryListener {
        void onRetry();
    }

    /**
     * 底部加载更多 可自由定制 接口 默认 {@link DefaultLoadingFooter}
     */
    public interface LoadMoreFooter {


        /**
         * bindLoadMoreFooter hides the returned view and gives it RecyclerView layout params.
         */
        View getFootView();

        /**
         * 开始加载
         */
        void onLoadingStart();

        /**
         * 加载 说明无更多数据
         */
        void onNoMoreData();

        /**
         * 加载完成
         */
        void onLoadingEnd();


    }

    /**
     * 列表中的一个数据项，提供类型并创建对应的 CellHolder
     */
    public interface Cell {

        /**
         * 返回 cell 的 viewType
         */
        String cellType();

        /**
         * 创建 ViewHolder
         */
        CellHolder createCell(Context context, ViewGroup parent, String cellType);

        /**
         * 是否分组头部
         */
        boolean isSectionHeader();

        /**
         * 分组 ID
         */
        String cellGroupID();

        /**
         * 网格布局中占的列数
         */
        int cellGridSpanSize();

        /**
         * 是否独占一行
         */
        boolean isExclusiveLine();
    }

    /**
     * 绑定 cell 的 ViewHolder，内部处理点击与长按
     */
    public static class CellHolder extends ViewHolder {

        /**
         * These flags make bind and unbind idempotent, so itemView listeners change only when the
         * state changes.
         */
        private boolean clickBound;
        private boolean longClickBound;
        /**
         * Set by attachHolder; click handlers read this adapter's cellListener at tap time.
         */
        private CollectAdapter adapter;
        /**
         * -1 until bindCell runs, and taps are ignored while it is negative.
         */
        private int position = -1;
        private Cell cell;
        private SparseArray<View> viewCache;
        private View.OnClickListener clickListener = null;
        private View.OnLongClickListener longClickListener = null;
        private final boolean fullWidth;

        /**
         * 是否独占一整行（独占行或分组头部）
         */
        public final boolean isFullLine() {
            // Returns false until a cell is bound.
            return cell == null ? false : cell.isExclusiveLine() || cell.isSectionHeader();
        }

        public CellHolder(Context context, @LayoutRes int resId, ViewGroup parent, boolean fullWidth) {
            // Inflates without attaching to the parent, since RecyclerView adds item views itself.
            this(fullWidth ? LayoutInflater.from(context).inflate(resId, parent, false) :
                    LayoutInflater.from(context).inflate(resId, parent, false), fullWidth);

        }

        public CellHolder(Context context, @LayoutRes int resId, ViewGroup parent) {
            this(context, resId, parent, false);
        }

        public CellHolder(View itemView, boolean fullWidth) {
            super(itemView);
            this.fullWidth = fullWidth;
            viewCache = new SparseArray<>(1);
        }

        public CellHolder(View itemView) {
            this(itemView, false);
        }


        /**
         * The listener object is created once in getClickListener and reused across rebinds.
         */
        private void bindClick() {
            if (clickBound) return;
            clickBound = true;
            this.itemView.setOnClickListener(getClickListener());
        }

        private void unbindClick() {
            if (!clickBound) return;
            this.itemView.setOnClickListener(null);
            clickBound = false;
        }

        private void bindLongClick() {
            if (longClickBound) return;
            longClickBound = true;
            this.itemView.setOnLongClickListener(getLongClickListener());
        }

        private void unbindLongClick() {
            if (!longClickBound) return;
            this.itemView.setOnLongClickListener(null);
            longClickBound = false;
        }

        /**
         * Subclass hook. sameCell is true when the holder is rebound to the same cell object it
         * held before.
         */
        protected void onBind(Cell self, int position, boolean sameCell) {
        }

        public final Context getItemContext() {
            return itemView.getContext();
        }

        /**
         * Reads adapter, cell and position at click time, so a rebound holder reports its current
         * cell. Taps with no listener or position -1 are ignored, and exceptions from the listener
         * are printed.
         */
        private OnClickListener getClickListener() {
            if (clickListener == null) {
                clickListener = new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CodeInjectPluginAgent.trackView(v);
                        if (adapter == null || adapter.cellListener == null) return;
                        if (position < 0) return;
                        try {
                            adapter.cellListener.onCellClick(CellHolder.this, cell, position);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
            }

            return clickListener;
        }

        /**
         * Returns false, leaving the press unhandled, when the listener cannot long-click or the
         * holder is unbound. It returns true after dispatching, even if the listener threw.
         */
        private View.OnLongClickListener getLongClickListener() {
            if (longClickListener == null) {
                longClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (adapter == null || adapter.cellListener == null || !(adapter.cellListener instanceof CellLongClickListener))
                            return false;
                        if (position >= 0) {
                            try {
                                ((CellLongClickListener) adapter.cellListener).onCellLongClick(CellHolder.this, cell, position);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            return true;
                        } else {
                            return false;
                        }
                    }
                };
            }

            return longClickListener;
        }

        /**
         * Subclass hook called by bindCell before each onBind, with cell already null.
         */
        protected void onReset() {
        }
    }


}
