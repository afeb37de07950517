/*
 * Wraps a spring-pull list in a layout with fixed header and footer slots, and fills the list
 * through an adapter built from CellData items. A CellAdapter attaches itself when it is
 * constructed: it becomes the list's adapter, receives the list's scroll and pull events, and
 * passes scroll events on to listeners registered on the table view. The adapter keeps the item
 * list and a load-more row placed after the last item. When cell caching is on, it also keeps a
 * floating sticky cell, keyed by item height, that it adds over the list and shifts as rows
 * scroll. The table view itself hides the keyboard on drag and hands a focused EditText to its
 * cell when the view shrinks sharply.
 */
package com.mm.core.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.R;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.ScreenUtils;
import com.mm.core.foundation.TaskScheduler;
import com.mm.core.uikit.view.UITableViewCell.CellData;
import com.mm.core.uikit.view.UITableViewCell.OnCellClickListener;
import com.mm.main.app.CodeInjectPluginAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CellAdapter reads and writes cellCache, selectedCellId, listView and scrollListeners directly,
 * so the adapter must be constructed with this view before any of its methods run.
 */
public class UITableView extends RelativeLayout {

    // 保存曾经展示过的CELL，在滚动时重复利用他来显示，提高效率
    private Map<Integer, UITableViewCell> cellCache;

    // 当前显示的CELL的ID
    private int selectedCellId;

    // 主显示列表
    private UISpringListView listView;

    // 头部展示区域
    private FrameLayout headerContainer;
    // 尾部展示区域
    private FrameLayout footerContainer;

    // 数据适配类
    private CellAdapter adapter;

    // 父视图大小改变
    private OnSizeChangedListener sizeChangedListener;

    // 头部VIEW
    private View headerView;
    // 尾部VIEW
    private View footerView;

    /**
     * initViews registers this in scrollListeners, so it runs only once a CellAdapter has
     * installed its scrollForwarder on the list. It does nothing unless dismissKeyboardOnScroll is
     * set.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 如果拖动列表，则关闭键盘
            if (!dismissKeyboardOnScroll) {
                return;
            }
            // The keyboard is hidden only when a touch drag starts, not on flings or idle.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Read on every scroll-state change, so toggling it takes effect at the next drag without
     * registering anything again.
     */
    public boolean dismissKeyboardOnScroll = false;

    /**
     * Deferred call to UITableViewCell.updateCell. Each adapter reuses one instance:
     * scheduleStickyUpdate overwrites its fields and reposts it, so only the last scheduled state
     * is applied.
     */
    private static class CellRefreshTask implements Runnable {
        CellAdapter adapter;
        UITableViewCell cell;
        CellData currentItem, headerItem;
        int position;

        @Override
        public void run() {
            // A field left unset means nothing was scheduled with complete data, so the run is
            // skipped.
            if (adapter == null || cell == null || headerItem == null || currentItem == null) {
                return;
            }
            UITableViewCell.updateCell(cell, currentItem, headerItem, position);
        }
    }

    public UITableView(Context context) {
        super(context);
        initViews();
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UITableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Runs from every constructor. The list and both containers are looked up by id in the
     * inflated layout, and the adapter's setup calls into the list.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ssn_table_view_layout_v2, this);
        listView = (UISpringListView) findViewById(R.id.ssn_list_view);
        headerContainer = (FrameLayout) findViewById(R.id.ssn_header_layout);
        footerContainer = (FrameLayout) findViewById(R.id.ssn_footer_layout);

        // scrollListeners is a field initializer, so it already exists here: Java runs field
        // initializers before the constructor body that calls this method.
        addScrollListener(scrollListener);
    }

    public AbsListView getListView() {
        return listView;
    }

    /**
     * Listeners notified by the adapter's scrollForwarder. As a HashSet it gives no call order and
     * holds each listener once.
     */
    private Set<AbsListView.OnScrollListener> scrollListeners = new HashSet<>();

    /**
     * Depth-first search for the UITableViewCell that holds this exact EditText instance. Inside a
     * cell it looks the field up by id and compares identity, so if an earlier view in the cell
     * has the same id, that cell is not matched. Non-cell groups are searched recursively, and the
     * first hit ends the scan.
     */
    private UITableViewCell findCellWithEditText(ViewGroup parent, EditText editText) {
        int id = editText.getId();
        int count = parent.getChildCount();

        UITableViewCell cellFound = null;

        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof UITableViewCell) {
                View target = child.findViewById(id);
                if (target == editText) {
                    cellFound = (UITableViewCell) child;
                    break;
                }
            } else if (child instanceof ViewGroup) {
                // A nested group may itself contain cells, so the search goes down into it. A null
                // result lets the loop continue with the next sibling.
                cellFound = findCellWithEditText((ViewGroup) child, editText);
                if (cellFound != null) {
                    break;
                }
            }
        }
        return cellFound;
    }

    private void scrollEditTextIntoView(EditText editText) {
        // The lookup relies on findViewById, so an EditText without a positive id cannot be
        // located and is only logged.
        if (editText.getId() <= 0) {
            Log.e("UITableViewCell", "请务必保证cell上的EditText的id被设置");
            return;
        }
        UITableViewCell cellFound = findCellWithEditText(this, editText);
        // A cell without bound data has nothing to pair with the field, so binding is skipped.
        if (cellFound != null && cellFound.getData() != null) {
            UITableViewCell.bindEditText(cellFound, editText);
        }
    }

    /**
     * Final, so subclasses see size changes only through OnSizeChangedListener, which is called
     * after the superclass handler.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {

        // 高度明显变小（键盘弹出）时，把获得焦点的EDITTEXT交给所在的CELL处理
        int diff = oldh - h;
        try {
            // A shrink of at least 100dp that leaves a positive height counts as the keyboard
            // opening. Example at density 3: oldh 1800 and h 1000 give diff 800, above 300px, so
            // the focused field is handled. A diff equal to oldh, which means a new height of 0,
            // is excluded.
            if (diff >= ScreenUtils.dp2px(100.0F) && diff < oldh) {
                InputMethodManager inputManager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View curViews = findFocus();
                if (inputManager != null && inputManager.isAcceptingText() && curViews != null) {
                    // The focused view is cast to EditText without a check. Any other focused view
                    // throws, and the catch below absorbs it so the size change still completes.
                    scrollEditTextIntoView((EditText) curViews);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        // Reached whatever happened above, since the try swallows every Throwable.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    /**
     * Swaps the footer's content: the previous view is detached first, and null just clears the
     * slot. Setting the same view again removes it and adds it back.
     */
    public void setFooterView(View view) {
        if (footerView != null) {
            footerContainer.removeView(footerView);
        }

        this.footerView = view;

        if (footerView != null) {
            footerContainer.addView(footerView);
        }
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }

        this.headerView = view;

        if (headerView != null) {
            headerContainer.addView(headerView);
        }
    }

    public void setStackFromBottom(boolean bottom) {
        if (listView != null)
            listView.setStackFromBottom(bottom);
    }

    /**
     * Null and already registered listeners are ignored. Listeners are called through the
     * adapter's scrollForwarder, so they receive events only after a CellAdapter is attached.
     */
    public void addScrollListener(AbsListView.OnScrollListener listener) {
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    // ----------------------------------------- ADAPTER -----------------------------------------//

    public static class CellAdapter extends BaseAdapter {

        /**
         * 回调
         */
        public interface CellAdapterListener {
            /**
             * 加载数据
             *
             * @param adapter this
             * @return 数据
             */
            List<? extends CellData> loadItems(CellAdapter adapter);

            /**
             * 单击事件回调
             *
             * @param adapter adapter
             * @param data    数据
             * @param idx     索引
             */
            void onCellClick(CellAdapter adapter, CellData data, int idx);

            /**
             * 长按事件回调
             *
             * @param adapter adapter
             * @param data    数据
             * @param idx     索引
             * @return 是否已处理
             */
            boolean onCellLongClick(CellAdapter adapter, CellData data, int idx);

            /**
             * Called when scrolling nears the end and when a failed load-more row is tapped.
             * loadingMore stays true until finishLoadMore runs, so no further scroll-triggered
             * call happens before that.
             */
            void onLoadMore(CellAdapter adapter);

            /**
             * Called on a top pull. When no delegate is set, the adapter calls finishLoadMore
             * itself, which cancels the list's spring.
             */
            void onPullRefresh(CellAdapter adapter);
        }

        // 默认ITEM类型，一般来说有这个类型就足够 [可重复利用]
        private boolean singleViewType = false;

        // 加载数据
        private CellAdapterListener delegate;

        // 能否缓存CELL
        private boolean cachesCells;

        // 能否加载更多，contentFromBottom
        private boolean loadMoreFromBottom, hasLoadMore, loadingMore;

        /**
         * Accessed through getLoadMoreItem, which creates it on first use and reapplies its click
         * listener and non-selectable flag.
         */
        private LoadingMoreCellConfig loadMoreItem;

        // 视图类型数量
        private int viewTypeLimit;

        private static int animationDuration = 300;

        /**
         * While true, scheduleNotify does nothing; performNotify clears it.
         */
        private boolean notifySuspended;

        /**
         * Maps a cell name to the view type handed out by getItemViewType. Entries are only ever
         * added, so each name keeps its type for the adapter's lifetime.
         */
        private Map<String, Integer> viewTypeIds = new HashMap<>();

        /**
         * Holds data rows only. The load-more row is not stored here; it appears at position
         * items.size() when hasLoadMore is set.
         */
        protected List<CellData> items = new ArrayList<>();

        /**
         * Last key from hasScrollPositionChanged, used to drop onScroll calls that repeat the
         * previous layout.
         */
        private long lastScrollKey;

        /**
         * The single reused CellRefreshTask. recycleCell cancels it when the cell it targets is
         * taken down.
         */
        private CellRefreshTask pendingUpdate;

        /**
         * Owning table view. setup assigns it before anything else, because updateSpringHeader and
         * bindListeners dereference it.
         */
        private UITableView tableView;

        /**
         * Wires this adapter to the table view. Non-recyclable mode reports a single view type and
         * builds a fresh cell on every getView call. Caching creates the table's cellCache, which
         * the sticky-cell code reads.
         */
        private void setup(UITableView view, int typeCount, boolean recyclable, boolean cacheCells) {
            this.tableView = view;
            this.singleViewType = !recyclable;
            this.cachesCells = cacheCells;

            if (cacheCells) {
                tableView.cellCache = new HashMap<>();
            }

            if (recyclable) {
                // At least 20 types are declared: typeCount 5 gives 20, and typeCount 30 gives 30.
                // getItemViewType numbers names from 1 and uses 0 for missing data, so a limit of
                // 20 covers types 0 to 19, that is 19 names.
                this.viewTypeLimit = typeCount < 20 ? 20 : typeCount;
            } else {
                this.viewTypeLimit = 0;
            }

            tableView.listView.setDivider(null);
            tableView.listView.setDividerHeight(0);
            tableView.listView.setEnableTopSpring(true);
            tableView.listView.setEnableBottomSpring(true);

            // This also calls finishLoadMore, which cancels the list spring, so tableView must
            // already be set above.
            updateSpringHeader(true);

            // The adapter is also stored on the table view, so the table refers to the most
            // recently set-up adapter.
            tableView.listView.setAdapter(this);
            tableView.adapter = this;

            bindListeners();
        }

        /**
         * Retry handler for the load-more row. Only state 1, which finishLoadMore(false) sets,
         * reacts; other states and other data types are ignored.
         */
        private OnCellClickListener loadMoreClickListener = new OnCellClickListener() {
            @Override
            public void onCellClick(View view, CellData data) {
                if (!(data instanceof LoadingMoreCellConfig)) {
                    return;
                }
                LoadingMoreCellConfig item = (LoadingMoreCellConfig) data;

                // 加载失败时可以手动加载更多
                if (delegate != null && item.getState() == 1) {
                    try {
                        // The state is reset to 0 and the row redrawn before more data is
                        // requested, so the row leaves the failed state even if onLoadMore throws.
                        item.setState(0);

                        // 手动刷新
                        replaceItem(data);

                        delegate.onLoadMore(CellAdapter.this);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        /**
         * Bottom pulls are ignored, because load-more is driven by scroll position in
         * checkLoadMore.
         */
        UISpringListView.ListPullListener springListener = new UISpringListView.ListPullListener() {

            @Override
            public void onTopPull(ListView lv, int state) {
                if (delegate != null) {
                    delegate.onPullRefresh(CellAdapter.this);
                } else {
                    // With no delegate to refresh, the pull is closed at once, since
                    // finishLoadMore cancels the spring.
                    finishLoadMore(true);
                }
            }

            @Override
            public void onBottomPull(ListView lv, int state) {
            }
        };

        /**
         * Row click handler attached to cells created in getView. It runs in this order: analytics
         * hooks, keyboard dismissal, the item's own listener, then the delegate. Clicks on views
         * that are not cells, or that carry no data, stop after the keyboard step.
         */
        private EventTracker.ClickTracker clickHandler = EventTracker.wrapClick(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.trackView(v);
                // A focused EditText loses focus and the keyboard closes before any callback runs,
                // so handlers see an unfocused list.
                InputMethodManager inputMethodManager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager && inputMethodManager.isAcceptingText()) {
                    View curView = tableView.findFocus();
                    if (curView != null && curView instanceof EditText) {
                        inputMethodManager.hideSoftInputFromWindow(curView.getWindowToken(), 0); // 强制隐藏键盘
                        curView.clearFocus();
                    }
                }
                CellData data = v instanceof UITableViewCell ? ((UITableViewCell) v).getData() : null;
                if (data == null) {
                    return;
                }
                // The load-more item maps to items.size(), and an item not in the list gives -1.
                int idx = indexOfItem(data);


                Log.e("onClick", "idx=" + idx + "model=" + data.getClass().getSimpleName());

                // 如果有事件附加到data上
                if (data.clickListener != null) {
                    // A failing item listener is logged and does not stop the delegate call below.
                    try {
                        data.clickListener.onCellClick(v, data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // 回调给外部的事件
                if (delegate != null) {
                    delegate.onCellClick(CellAdapter.this, data, idx);
                }
            }
        });

        /**
         * The item's listener and then the delegate are both asked. A delegate returning true
         * consumes the long click. Otherwise the item listener's answer is returned, which is
         * false if it threw or is absent.
         */
        private EventTracker.LongClickTracker longClickHandler = EventTracker.wrapLongClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CellData data = v instanceof UITableViewCell ? ((UITableViewCell) v).getData() : null;
                if (data == null) {
                    return false;
                }
                int idx = indexOfItem(data);
                boolean flag = false;
                if (data.longClickListener != null) {
                    try {
                        flag = data.longClickListener.onCellLongClick(v, data);
                    } catch (Throwable e) {
                        flag = false;
                        e.printStackTrace();
                    }
                }

                // Runs even when the item listener already returned true. If this call throws, the
                // earlier result is returned.
                if (delegate != null) {
                    try {
                        if (delegate.onCellLongClick(CellAdapter.this, data, idx)) {
                            return true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return flag;
            }
        });

        /**
         * Takes the list's single scroll listener slot. Outside listeners are reached only through
         * scrollForwarder, via addScrollListener.
         */
        private void bindListeners() {
            tableView.listView.setOnScrollListener(scrollForwarder);
            tableView.listView.setListener(springListener);
        }

        public void setDelegate(CellAdapterListener dataSource) {
            this.delegate = dataSource;
        }

        // 更新头刷新状态
        public void updateSpringHeader(boolean reset) {
            // Every call first resets the loading state. reset true adds a pull header only if
            // none exists, so repeated calls keep the existing one; reset false removes it.
            finishLoadMore(true);
            if (!tableView.listView.hasSpringHeader() && reset) {
                tableView.listView.setSpringHeader(new UIPullFishHeaderView(tableView.listView.getContext()));
            } else if (!reset) {
                tableView.listView.setSpringHeader(null);
            }
        }

        /**
         * Recyclable, at least 20 view types and no cell caching. So cellCache is not created, and
         * the sticky-cell paths guarded by cachesCells stay off.
         */
        public CellAdapter(UITableView tableView) {
            setup(tableView, 20, true, false);
        }

        /**
         * 判断滚动是否改变
         *
         * @param view             视图
         * @param firstVisibleItem 第一个可见项
         * @param visibleItemCount 可见项数量
         * @return 是否改变 true 改变
         */
        private boolean hasScrollPositionChanged(AbsListView view, int firstVisibleItem, int visibleItemCount) {
            // Builds a fingerprint of the visible layout rather than comparing positions alone, so
            // onScroll calls in which neither the rows nor their offsets moved can be detected.
            // The key starts from the list's hash.
            long localScrollKey = view.hashCode();

            if (view.getChildCount() > 0) {
                // With two or more children the second-to-last child is sampled. Its hash is
                // subtracted and its bottom plus height added, so a change in pixel offset, or in
                // which view fills that slot, changes the key.
                View lastChild = view.getChildAt(view.getChildCount() > 1 ? view.getChildCount() - 2 : view.getChildCount() - 1);
                if (lastChild != null) {
                    localScrollKey -= lastChild.hashCode();
                    localScrollKey += lastChild.getBottom() + lastChild.getHeight();
                }
            } else if (view.getChildCount() == 1) {
                View lastChild = view.getChildAt(0);
                if (lastChild != null) {
                    localScrollKey -= lastChild.hashCode();
                    localScrollKey += lastChild.getBottom() + lastChild.getHeight();
                }
            }

            // Positions are mixed in with a factor of 13: firstVisibleItem 4 and visibleItemCount
            // 6 add 4 + 78 = 82. The new key is stored either way, so the next call compares
            // against this one.
            localScrollKey += firstVisibleItem + 13 * visibleItemCount;
            boolean flag = lastScrollKey != localScrollKey;
            lastScrollKey = localScrollKey;
            return flag;
        }

        /**
         * True only when row 0 is the first visible child and its top is not above the list's top
         * edge. Any exception reads as not at top.
         */
        private boolean isAtTop(AbsListView view, int y) {
            try {
                if (view.getFirstVisiblePosition() == 0) {
                    View v = view.getChildAt(0);
                    if (v != null && v.getTop() >= 0) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                return false;
            }
            return false;
        }

        /**
         * Triggers at most one onLoadMore per loading cycle. It returns early when there is no
         * delegate, when load-more is off, while loading, or while the row shows the failed state
         * 1, which waits for a tap instead.
         */
        private void checkLoadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // 此处判断是否去触发延迟更多
            if (delegate == null || !hasLoadMore || loadingMore || getLoadMoreItem().getState() == 1) {
                return;
            }

            boolean checked = false;

            // Bottom mode fires within three rows of the end: totalItemCount 50, firstVisibleItem
            // 40 and visibleItemCount 8 give 40 + 8 + 3 = 51, which is at least 50. The total
            // includes the load-more row that getCount adds.
            if (loadMoreFromBottom && totalItemCount > 0 && ((visibleItemCount + firstVisibleItem + 3) >= totalItemCount)) {
                checked = true;
            }

            // Otherwise the last row must be visible or next. The same numbers give 49, below 50,
            // so nothing happens until one more row comes into view.
            if (!loadMoreFromBottom && totalItemCount > 0 && (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)) {
                checked = true;
            }

            if (checked) {
                // 将要加载更多，则不需要再滑动
                loadingMore = true;
                Log.e("PULL", "可以出发加载更多");

                // 加载更多了
                try {
                    // loadingMore was set before this call, so a delegate that throws still leaves
                    // loading blocked until finishLoadMore.
                    delegate.onLoadMore(CellAdapter.this);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Installed as the list's scroll listener by bindListeners. State changes reach every
         * registered listener, but scroll events are first filtered by hasScrollPositionChanged.
         */
        AbsListView.OnScrollListener scrollForwarder = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView lv, int state) {
                if (tableView.scrollListeners.size() > 0) {

                    for (AbsListView.OnScrollListener array : tableView.scrollListeners) {
                        try {
                            array.onScrollStateChanged(lv, state);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the layout is unchanged, the only work is hiding the sticky cell once the
                // list is back at the top. Registered listeners are not called for these repeats.
                if (!hasScrollPositionChanged(view, firstVisibleItem, visibleItemCount)) {
                    // 判断当前是否处于顶部
                    if (cachesCells && tableView.selectedCellId != 0 && isAtTop(view, firstVisibleItem)) {
                        hideCell(tableView.selectedCellId);
                        return;
                    }
                } else {
                    if (cachesCells) {
                        // firstVisibleItem - 1 is passed, so with row 0 first the position is -1
                        // and updateStickyHeader hides the sticky cell.
                        updateStickyHeader(firstVisibleItem - 1, visibleItemCount);
                    }

                    // 触发加载更多
                    if (hasLoadMore) checkLoadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);

                    // Each listener has its own try, so one that throws does not block the rest.
                    for (AbsListView.OnScrollListener listener: tableView.scrollListeners) {
                        try {
                            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        /**
         * Recomputes the sticky cell from the list's current range. performNotify posts it so the
         * cell updates after a data change without waiting for a scroll. The count is last minus
         * first: positions 3 to 9 give 6.
         */
        private Runnable visibleRangeChecker = new Runnable() {
            @Override
            public void run() {
                int first = tableView.listView.getFirstVisiblePosition();
                int visibleCount = tableView.listView.getLastVisiblePosition() - first;
                updateStickyHeader(first - 1, visibleCount);
            }
        };

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * 获取或创建可重用头
         */
        private UITableViewCell getOrCreateCell(CellData data, int idx) {
            // Cells are cached by item height, one per height, so all items with the same height
            // share a single sticky cell. A failed creation is logged, returns null and is not
            // cached, so the next call tries again.
            int height = data.getHeight();
            UITableViewCell cell = tableView.cellCache.get(height);
            if (cell != null) return cell;
            try {
                cell = UITableViewCell.createCell(data, tableView.getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (cell != null) {
                tableView.cellCache.put(height, cell);
            }
            return cell;
        }

        /**
         * 更新可重用 cell 数据
         */
        private void bindCell(UITableViewCell cell, CellData data, int idx) {
            // Ignores null input, and configure failures are logged so a single item cannot break
            // a scroll pass.
            if (cell == null || !(cell instanceof UITableViewCell) || data == null) return;

            try {
                UITableViewCell.configure(cell, data, idx);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取当前索引
         *
         * @param data data
         * @return 数据索引
         */
        public int indexOfItem(CellData data) {
            // indexOf compares with equals and returns the first match, so two equal items both
            // report the earlier index.
            if (data == null) return -1;
            return data == getLoadMoreItem() ? items.size() : items.indexOf(data);
        }

        /**
         * Replaces the item at i and redraws it in place when possible. For the load-more item at
         * items.size(), the visible row showing it is reconfigured directly; if that row is not on
         * screen, the range check below ends the call.
         */
        public void setItemAt(CellData data, int i) {
            if (data == getLoadMoreItem() && i == items.size()) {
                AbsListView absListView = tableView.getListView();
                int childCount = absListView.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View childView = absListView.getChildAt(j);
                    if (childView instanceof UITableViewCell) {
                        UITableViewCell cell =  (UITableViewCell)childView;
                        if (cell.getData() == data) {
                            UITableViewCell.configure(cell, data, j);
                            return;
                        }
                    }
                }
            }
            // Out-of-range indexes, including -1 from replaceItem on an unknown item, change
            // nothing.
            if (i < 0 || i >= items.size()) {
                return;
            }

            CellData currentItem = items.get(i);

            // remove(Object) drops the first element equal to the old item, then the new one is
            // inserted at i. Passing the same instance skips the swap but still redraws.
            if (currentItem != data && data != null && currentItem != null) {
                items.remove(currentItem);
                items.add(i, data);
            }

            // With caching on, notifications suspended or no table view, the whole list goes
            // through scheduleNotify instead of a single row being patched. scheduleNotify does
            // nothing while notifications are suspended.
            if (notifySuspended || cachesCells || tableView == null) {
                scheduleNotify();
                return;
            }
            AbsListView listView = tableView.getListView();
            int count = listView.getChildCount();
            for (int j = 0; j < count; j++) {
                View child = listView.getChildAt(j);
                if (!(child instanceof UITableViewCell)) {
                    continue;
                }

                UITableViewCell cell = (UITableViewCell) child;
                // Only the on-screen row bound to the old item is updated. If that row is off
                // screen, getView shows the new item when it next scrolls in.
                if (cell.getData() != currentItem) {
                    continue;
                }

                UITableViewCell.configure(cell, data, j);
                if (data.hasCustomHeight()) {
                    UITableViewCell.updateCell(cell, data, data, j);
                }
                return;
            }
        }

        /**
         * Redraws an item already in the list. An absent item gives index -1 and is ignored.
         */
        public void replaceItem(CellData data) {
            int i = indexOfItem(data);
            this.setItemAt(data, i);
        }

        /**
         * 是否可用
         *
         * @param pos idx
         * @return flag
         */
        @Override
        public boolean isEnabled(int pos) {
            return true;
        }

        /**
         * Picks the cell to float at the top for the row at pos, given last visible rows. Heights
         * act as section keys. A custom-height item is its own header; otherwise the header is the
         * nearest custom-height item above with the same height, or the item's header if that
         * header has a custom height. With nothing visible or pos below 0, the current floating
         * cell is hidden.
         */
        private void updateStickyHeader(int pos, int last) {
            if (last == 0) {
                if (!cachesCells || tableView.selectedCellId == 0) {
                    return;
                }
                hideCell(tableView.selectedCellId);
                return;
            }
            if (pos < 0) {
                if (!cachesCells || tableView.selectedCellId == 0) {
                    return;
                }
                hideCell(tableView.selectedCellId);
                return;
            }
            CellData currentItem = this.getItemAt(pos);
            if (currentItem == null) {
                return;
            }
            UITableViewCell cell;
            // The top row is itself a header. It floats, and its margin is worked out from the
            // rows below it.
            if (currentItem.hasCustomHeight()) {
                cell = this.getOrCreateCell(currentItem, pos);
                if (cell == null) {
                    return;
                }
                this.showCell(cell, currentItem, pos);
                applyStickyMargin(currentItem, cell, pos, pos, last);
                return;
            }

            // Height 0 marks an item outside any section. hideCell ignores a selectedCellId of 0.
            if (currentItem.getHeight() == 0) {
                hideCell(tableView.selectedCellId);
            } else if (currentItem.header == null || !currentItem.header.hasCustomHeight()) {
                // 判断上面数据是否为统一的头的范围
                int targetIdx = -1;
                CellData target = null;

                // Walks upward while heights match; a height change ends the section with no
                // header found. The first match stops the walk.
                for (int i = pos - 1; i >= 0; i--) {
                    CellData data = this.getItemAt(i);
                    if (data.getHeight() != currentItem.getHeight()) {
                        break;
                    }
                    if (data.hasCustomHeight()) {
                        target = data;
                        targetIdx = i;
                    } else if (data.header != null && data.header.hasCustomHeight()) {
                        target = data.header;
                        targetIdx = indexOfItem(target);
                    }
                    if (target != null) {
                        break;
                    }
                }
                // After the header is shown, its content refresh is deferred by 100 ms and merged
                // with any refresh already pending.
                if (target != null) {
                    // 找到对应的一块
                    cell = this.getOrCreateCell(target, targetIdx);
                    if (cell == null) {
                        return;
                    }
                    this.showCell(cell, target, targetIdx);
                    this.scheduleStickyUpdate(cell, target, currentItem, targetIdx);
                    applyStickyMargin(target, cell, targetIdx, pos, last);
                } else {
                    if (tableView.selectedCellId == 0) {
                        return;
                    }
                    hideCell(tableView.selectedCellId);
                }

            } else {
                // The item names its own header, which floats. indexOfItem gives -1 if that header
                // is not in the list.
                cell = this.getOrCreateCell(currentItem.header, indexOfItem(currentItem.header));
                if (cell == null) {
                    return;
                }
                this.showCell(cell, currentItem.header, indexOfItem(currentItem.header));

                // A null result means no visible child of this header was found, so the refresh
                // and margin steps are skipped.
                CellData nextItem = this.findStickyChild(pos, last, currentItem.header, cell.getHeight());
                if (nextItem == null) {
                    return;
                }
                this.scheduleStickyUpdate(cell, currentItem.header, nextItem,
                        indexOfItem(currentItem.header));
                applyStickyMargin(currentItem.header, cell, indexOfItem(currentItem.header),
                        pos, last);

            }
        }

        @Override
        public int getCount() {
            return hasLoadMore ? items.size() + 1 : items.size();

        }

        public CellData getItemAt(int i) {
            // Past the data, only position items.size() with hasLoadMore set maps to the load-more
            // item. Every other position, including negatives, gives null.
            return (i >= 0 && i < items.size()) ? items.get(i) : (hasLoadMore && i == items.size() ? getLoadMoreItem() : null);
        }

        /**
         * Ends a load or pull. It clears loadingMore so checkLoadMore can fire again and cancels
         * the spring. It then sets the load-more row to 1 on failure, which makes it tappable for
         * retry, or 0 on success, and redraws the row.
         */
        public void finishLoadMore(boolean success) {
            loadingMore = false;

            tableView.listView.cancelSpring();

            if (hasLoadMore) {
                // 失败时状态为1，可点击重试
                if (!success) {
                    getLoadMoreItem().setState(1);
                } else {
                    getLoadMoreItem().setState(0);
                }

                replaceItem(getLoadMoreItem());
            }
        }

        /**
         * The listener and selectable flag are reapplied on every call, so outside changes to them
         * are undone the next time the item is fetched.
         */
        private LoadingMoreCellConfig getLoadMoreItem() {
            if (loadMoreItem == null) {
                loadMoreItem = new LoadingMoreCellConfig();
            }
            if (loadMoreItem.clickListener != loadMoreClickListener) {
                loadMoreItem.clickListener = loadMoreClickListener;
            }
            loadMoreItem.selectable = false;
            return loadMoreItem;
        }

        @Override
        public long getItemId(int pos) {
            CellData current = getItemAt(pos);
            // Out-of-range positions get pos - 1, while real items use their hash key.
            return current != null ? current.getHashKey() : pos - 1;
        }

        @Override
        public int getViewTypeCount() {
            // Fixed once in setup. ListView requires every getItemViewType result to be below this
            // count.
            return singleViewType ? 1 : viewTypeLimit;
        }

        @Override
        public int getItemViewType(int pos) {
            // Types are assigned the first time each cell name appears: the first name gets 1, the
            // second 2, and so on. 0 is kept for single-type mode and for positions without data.
            if (singleViewType) {
                return 0;
            }
            CellData data = getItemAt(pos);
            if (data == null) {
                return 0;
            }

            String cls = data.getCellName();
            Integer rc = viewTypeIds.get(cls);
            if (rc != null) {
                return rc;
            }
            rc = viewTypeIds.size() + 1;
            viewTypeIds.put(cls, rc);
            return rc;
        }

        /**
         * Positions without data get a blank TextView, or the recycled view when one is given.
         * Otherwise a new cell is created in single-type mode or when there is no recycled cell,
         * and the data is bound to it.
         */
        @Override
        public View getView(int idx, View view, ViewGroup viewGroup) {
            CellData data = getItemAt(idx);
            if (data == null) {
                if (singleViewType || view == null) {
                    return new TextView(viewGroup.getContext());
                }
                return view;
            }

            UITableViewCell inflatedCell;
            if (singleViewType || view == null || !(view instanceof UITableViewCell)) {
                inflatedCell = UITableViewCell.createCell(data, tableView.getContext());
                if (inflatedCell != null) {
                    // Click handlers are attached only when a cell is created; recycled cells keep
                    // the handlers they got then.
                    inflatedCell.setOnClickListener(this.clickHandler);
                    inflatedCell.setOnLongClickListener(this.longClickHandler);
                }
            } else {
                inflatedCell = (UITableViewCell) view;
            }
            if (inflatedCell != null && inflatedCell instanceof UITableViewCell) {
                UITableViewCell.configure(inflatedCell, data, idx);
                // Custom-height items also run updateCell, with the item as both current and
                // header item, the same call setItemAt makes.
                if (data.hasCustomHeight()) {
                    UITableViewCell.updateCell(inflatedCell, data, data, idx);
                }
            }
            // A failed creation yields a blank TextView, so the list does not receive null.
            return inflatedCell == null ? (view = new TextView(viewGroup.getContext())) : inflatedCell;


        }

        private void scheduleNotify() {
            if (this.notifySuspended) {
                return;
            }
            performNotify();
        }

        /**
         * Full reload: the floating cell is removed at once, the cache is emptied, and items are
         * rebuilt from the delegate. With no delegate or an empty result, the list ends up empty.
         */
        public void reload() {
            if (cachesCells) {
                if (tableView.selectedCellId != 0) {
                    recycleCell(tableView.selectedCellId, true);
                }
                tableView.cellCache.clear();
            }
            items.clear();
            List<? extends CellData> loadItems = delegate == null ? null : delegate.loadItems(this);
            if (loadItems != null && loadItems.size() > 0) {
                items.addAll(loadItems);
            }
            performNotify();
        }

        /**
         * Refreshes the list unless the context is missing or its Activity is finishing. The
         * suspended flag is cleared first, so it is cleared even when the refresh is skipped.
         */
        private void performNotify() {
            this.notifySuspended = false;
            Context context = this.tableView.getContext();
            if (context == null) {
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // Cache entries whose height no current custom-height item has are dropped, so cells
            // for sections that no longer exist are released.
            if (this.cachesCells && tableView.cellCache.size() > 0) {

                Set<Integer> heightSet = new HashSet<>();

                for (CellData data : items) {
                    if (data.hasCustomHeight()) {
                        heightSet.add(data.getHeight());
                    }
                }
                Iterator<Map.Entry<Integer, UITableViewCell>> it = tableView.cellCache.entrySet().iterator();
                while (it.hasNext()) {
                    if(!heightSet.contains(it.next().getKey())){
                        it.remove();
                    }
                }
            }
            // With caching on, the sticky cell is recomputed in a task posted through
            // TaskScheduler, so it runs after this call returns.
            this.notifyDataSetChanged();
            if (this.cachesCells) {
                TaskScheduler.getInstance().post(visibleRangeChecker);
            }
        }


        /**
         * Takes the floating cell for this height off screen, but only if it is the cached cell
         * currently shown. change true removes it at once. false posts the removal, so a scroll
         * that selects the same height again can keep it.
         */
        private void recycleCell(final int height, boolean change) {
            if (height == 0) {
                return;
            }
            final UITableViewCell cell = tableView.cellCache.get(height);
            if (cell == null || tableView.selectedCellId != height) {
                return;
            }
            // Cleared before removal so showCell treats the next header as new. Any pending
            // content refresh for this cell is also cancelled.
            tableView.selectedCellId = 0;
            if (this.pendingUpdate != null && this.pendingUpdate.cell == cell) {
                TaskScheduler.getInstance().removeCallbacks(this.pendingUpdate);
            }
            if (cell.getParent() == null) {
                return;
            }
            if (change) {
                tableView.removeView(cell);
            } else {
                TaskScheduler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        CellData data = cell.getData();
                        if (data != null) {
                            int vh = data.getHeight();
                            // The posted removal is dropped if, by the time it runs, the cell's
                            // height has been selected again. A header hidden and re-shown within
                            // one burst of scrolling therefore stays attached.
                            if (vh == tableView.selectedCellId) {
                                return;
                            }
                        }
                        if (cell.getParent() != null) {
                            tableView.removeView(cell);
                        }
                    }
                });
            }
        }


        /**
         * Points the reused refresh task at the new cell and items and restarts its 100 ms delay.
         * Calls that arrive faster than that run updateCell once, with the last values, as
         * updateCell(cell, currentItem, next, nextHdrIdx).
         */
        private void scheduleStickyUpdate(UITableViewCell cell, CellData currentItem, CellData next, int nextHdrIdx) {
            if (this.pendingUpdate == null) {
                this.pendingUpdate = new CellRefreshTask();
                this.pendingUpdate.adapter = this;
            }

            this.pendingUpdate.cell = cell;
            this.pendingUpdate.currentItem = currentItem;
            this.pendingUpdate.headerItem = next;
            this.pendingUpdate.position = nextHdrIdx;

            TaskScheduler.getInstance().removeCallbacks(this.pendingUpdate);
            TaskScheduler.getInstance().postDelayed(this.pendingUpdate, 100L);
        }


        /**
         * Converts an adapter position to a child index by subtracting the first visible position:
         * first 10 and position 12 give child 2. Positions above the first, positions past the
         * last child, and non-cell children give null.
         */
        private UITableViewCell getCellAt(int firstVisibleItem, int positionInGroups) {
            if (positionInGroups < firstVisibleItem) {
                return null;
            }
            int childIndex = positionInGroups - firstVisibleItem;
            if (childIndex >= tableView.listView.getChildCount()) {
                return null;
            }
            View tableViewCell = tableView.listView.getChildAt(childIndex);
            return tableViewCell instanceof UITableViewCell ? (UITableViewCell) tableViewCell : null;
        }

        private void hideCell(int height) {
            this.recycleCell(height, false);
        }

        /**
         * Makes this cell the floating one, using its item's height as the id. Any other floating
         * cell is hidden first. The cell is added and bound only if it was not already attached,
         * and null data or height 0 does nothing.
         */
        private void showCell(UITableViewCell cell, CellData currentItem, int position) {
            if (currentItem == null) {
                return;
            }
            int height = currentItem.getHeight();
            if (height == 0) {
                return;
            }
            boolean addCell = false;
            if (tableView.selectedCellId != height) {
                if (tableView.selectedCellId != 0 && tableView.selectedCellId != height) {
                    this.hideCell(tableView.selectedCellId);
                }

                if (tableView.selectedCellId != height) {
                    if ((cell).getParent() == null) {
                        tableView.addView(cell);
                        addCell = true;
                    }
                }
            }
            tableView.selectedCellId = currentItem.getHeight();
            if (addCell) {
                this.bindCell(cell, currentItem, position);
            }
        }

        /**
         * Scans visible positions from firstVisibleItem for up to cellCount rows. It returns the
         * first row of this header whose bottom lies below the header's height, or, on reaching
         * another header's row, the last own row seen. Example: with header height 120, rows with
         * bottoms 60 and 180 return the second row.
         */
        private CellData findStickyChild(int firstVisibleItem, int cellCount, CellData header, int headerViewHeight) {
            CellData lastChild = null;
            int card = firstVisibleItem + cellCount;
            int i = firstVisibleItem;
            UITableViewCell tableViewCell;
            CellData cellData;
            do {
                tableViewCell = getCellAt(firstVisibleItem, i);
                cellData = getItemAt(i);
                // 只有当前可见cell的数据与该位置数据一致时才判断
                if (tableViewCell != null && tableViewCell.getData() == cellData) {
                    if (cellData.header != header) {
                        return lastChild;
                    }
                    int bottom = tableViewCell.getBottom();
                    if (bottom > headerViewHeight) {
                        return cellData;
                    }
                    lastChild = cellData;
                }
                ++i;
            } while (tableViewCell != null && cellData != null && i < card);
            return null;
        }

        /**
         * Sets the floating cell's top margin so the next section pushes it up. The first visible
         * row after position that has another header or another height sets the limit. Example:
         * with cell height 100, a next-section top of 60 gives -40, moving the cell up 40px; a top
         * of 150 gives 50, which is clamped to 0.
         */
        private void applyStickyMargin(CellData header, UITableViewCell cell, int headerPosition, int position, int cellCount) {
            int cellTop;
            // A header below the current position cannot be overlapped yet, so its margin stays at
            // 0.
            if (headerPosition > position) {
                cellTop = 0;
            } else {
                UITableViewCell nextCellView = null;
                int card = position + cellCount;
                // Checks positions position+1 to position+cellCount-1, and stops early when a
                // child or its data is missing.
                for (int i = position + 1; ; i++) {
                    UITableViewCell tableViewCell = getCellAt(position, i);
                    CellData cellData = getItemAt(i);
                    if (tableViewCell != null && tableViewCell.getData() == cellData
                            && (cellData.header != null && cellData.header != header
                            || cellData.getHeight() != header.getHeight())) {
                        nextCellView = tableViewCell;
                        break;
                    }
                    if (tableViewCell == null || cellData == null) {
                        break;
                    }
                    if (i + 1 >= card) {
                        break;
                    }
                }
                if (nextCellView == null || nextCellView.getTop() < 0) {
                    cellTop = 0;
                } else {
                    cellTop = nextCellView.getTop() - cell.getHeight();
                    if (cellTop >= 0) {
                        cellTop = 0;
                    }
                }
            }

            // Whichever of the three MarginLayoutParams subclasses is in use is updated in place,
            // keeping the other margins. setLayoutParams then requests a new layout.
            ViewGroup.LayoutParams params = cell.getLayoutParams();
            if (params != null) {
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                    layoutParams.setMargins(layoutParams.leftMargin, cellTop, layoutParams.rightMargin, layoutParams.bottomMargin);
                } else if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                    layoutParams.setMargins(layoutParams.leftMargin, cellTop, layoutParams.rightMargin, layoutParams.bottomMargin);
                } else if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    layoutParams.setMargins(layoutParams.leftMargin, cellTop, layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                cell.setLayoutParams(params);
            }
        }
    }


}
