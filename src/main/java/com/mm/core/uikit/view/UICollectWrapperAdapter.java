/*
 * Adapts a DataSource of cells into a RecyclerView adapter and adds a refresh slot, a table header
 * and a table footer around the cells. The wrapper owns an inner CellAdapter that assigns view
 * type ids to cells and binds them. An observer shifts the inner adapter's change notifications by
 * getContentStartPosition() and forwards them to the wrapper. For creation and binding, the
 * wrapper handles the fixed slots itself and passes each other position, shifted back, to the
 * inner adapter. StickyHeaderDecoration reads the wrapper from the RecyclerView, reserves space
 * above section header rows and draws cached, measured group headers over the list.
 */
package com.mm.core.uikit.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.core.foundation.RingCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper positions run through slot, header, content and footer ranges found by the base
 * adapter's helpers. Content index = wrapper position minus getContentStartPosition().
 */
public class UICollectWrapperAdapter extends UICollectView.CollectAdapter {

    /**
     * Created in the constructor after hasSection is set, and never replaced.
     */
    private final CellAdapter innerAdapter;
    public final DataSource<?> dataSource;
    public final boolean hasSection;

    /**
     * Same as the four-argument form with sections turned off.
     */
    public UICollectWrapperAdapter(DataSource<?> dataSource,
                                   boolean hasHeader,
                                   boolean hasFooter) {
        this(dataSource, hasHeader, hasFooter, false);
    }

    public UICollectWrapperAdapter(DataSource<?> dataSource,
                                   boolean hasHeader,
                                   boolean hasFooter,
                                   boolean hasSection) {

        super(hasSection, hasHeader, hasFooter);

        // Must be assigned before the CellAdapter is built, because the CellAdapter constructor
        // reads wrapper.hasSection to decide whether to track section headers.
        this.hasSection = hasSection;
        this.dataSource = dataSource;
        innerAdapter = new CellAdapter(this, dataSource);
        // Gives the data source the inner adapter, so notifications raised on it reach the
        // observer registered next.
        dataSource.adapter = innerAdapter;
        // Each range is moved into wrapper coordinates. For example, with a content start of 2, an
        // inner insert at 0 of 3 items becomes a wrapper insert at 2 of 3. onChanged, insert and
        // remove also call adapterCallback.onAdapterAttached. Range change and move do not.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {

                UICollectWrapperAdapter.this.notifyDataSetChanged();
                if (null != adapterCallback) {
                    adapterCallback.onAdapterAttached(UICollectWrapperAdapter.this);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                UICollectWrapperAdapter.this.notifyItemRangeChanged(getContentStartPosition() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {

                UICollectWrapperAdapter.this.notifyItemRangeInserted(positionStart + getContentStartPosition(), itemCount);
                if (null != adapterCallback) {
                    adapterCallback.onAdapterAttached(UICollectWrapperAdapter.this);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                UICollectWrapperAdapter.this.notifyItemRangeRemoved(positionStart + getContentStartPosition(), itemCount);
                if (null != adapterCallback) {
                    adapterCallback.onAdapterAttached(UICollectWrapperAdapter.this);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Forwarded as one notifyItemMoved of the shifted from and to positions.
                UICollectWrapperAdapter.this.notifyItemMoved(fromPosition + getContentStartPosition(), toPosition + getContentStartPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Total = header items + footer items + content cells + header slots.
        int ret = 0;
        if (innerAdapter != null) {
            ret = getHeaderItemCount() + getFooterItemCount() + innerAdapter.getItemCount();
        } else {
            ret = getHeaderItemCount() + getFooterItemCount();
        }
        return ret + getHeaderSlotCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // Only used by the content branch. The branches are checked in order, so the refresh slot
        // wins over a header test at the same position.
        int contentPosition = position - (getHeaderItemCount() + getHeaderSlotCount());
        if (isFirstItem(position)) {
            // refresh header
            return 1;
        } else if (isHeaderPosition(position)) {
            // table header
            return 2;
        } else if (isFooterPosition(position)) {
            // table footer
            return 3;
        } else if (innerAdapter != null && contentPosition < innerAdapter.getItemCount()) {
            // Real cell types get ids from 4 upward in CellAdapter, so they never collide with the
            // fixed ids 1 to 3.
            return innerAdapter.getItemViewType(contentPosition);
        } else {
            // A position past the content that is not a footer gets 0. createItemHolder then asks
            // the inner adapter for type 0. No cell key matches "U_not.found", so a blank TextView
            // holder is returned.
            return 0;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UICollectView.CellHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public final UICollectView.CellHolder createItemHolder(ViewGroup parent, int viewType) {

        UICollectView.CellHolder ret = null;

        // Ids 1, 2 and 3 get the base adapter's refresh header, table header and footer views. Any
        // other id, including 0, is built by the inner adapter.
        if (viewType == 1) {

            ret = new UICollectView.CellHolder(getRefreshHeaderView());

        } else if (viewType == 2) {
            // header
            ret = new UICollectView.CellHolder(getHeader());

        } else if (viewType == 3) {
            // footer
            ret = new UICollectView.CellHolder(getFooter());

        } else {
            ret = innerAdapter.createCellHolder(parent, viewType);
        }

        // Every holder goes through attachHolder, including the fixed slot holders.
        attachHolder(ret);

        return ret;
    }

    public final void bindViewHolder(UICollectView.CellHolder holder, int pos) {

        // Header and refresh slot views are not bound here. Footer positions fall at or past the
        // content count after the shift, so the bound check below skips them.
        if (isHeaderPosition(pos)) {
            return;
        }

        if (isFirstItem(pos)) {
            return;
        }

        pos = pos - getContentStartPosition();
        if (null != innerAdapter && pos < innerAdapter.getItemCount()) {

            innerAdapter.bindCell(holder, pos);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);

        // Only a GridLayoutManager gets a span lookup. Staggered grids are handled per holder in
        // handleViewAttached.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {

            GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            final int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Fixed slots, exclusive-line cells and section header cells span the full
                    // row. Otherwise cellGridSpanSize is used, capped at spanCount, and 1 is used
                    // when it is zero or negative. With 4 spans, sizes 2, 6 and 0 give 2, 4 and 1.
                    if (isHeaderPosition(position) || isFooterPosition(position) || isFirstItem(position)) {
                        return spanCount;
                    }

                    int contentPosition = position - getContentStartPosition();
                    UICollectView.Cell cell = (contentPosition >= 0 && contentPosition < innerAdapter.getItemCount())
                            ? innerAdapter.getCell(contentPosition, false) : null;
                    if (cell != null) {
                        if (cell.isExclusiveLine() || cell.isSectionHeader()) {
                            return spanCount;
                        }
                        else {
                            int gridSpanSize = cell.cellGridSpanSize();
                            if (gridSpanSize > 0 && gridSpanSize <= spanCount) {
                                return gridSpanSize;
                            } else {
                                if (gridSpanSize > spanCount) {
                                    return spanCount;
                                }
                            }
                        }
                    }

                    return 1;
                }
            });
        }

        // Forwarded so the inner adapter sees the same RecyclerView lifecycle as the wrapper.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        handleViewAttached((UICollectView.CellHolder) holder);
    }

    /**
     * In a staggered grid, fixed slots and holders reporting isFullLine are set full span. Other
     * holders keep whatever full-span value their layout params already carry.
     */
    public void handleViewAttached(UICollectView.CellHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (isHeaderPosition(holder.getLayoutPosition()) ||
                    isFirstItem(holder.getLayoutPosition()) ||
                    isFooterPosition(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            } else {
                if (holder.isFullLine()) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            }
        }

        innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        handleViewDetached((UICollectView.CellHolder) holder);
    }

    public void handleViewDetached(UICollectView.CellHolder holder) {
        innerAdapter.onViewDetachedFromWindow(holder);
    }


    /**
     * A cell list that the wrapper reads by index and iterates in order. The adapter field is set
     * by the wrapper constructor.
     */
    public static abstract class DataSource<T extends UICollectView.Cell> implements Iterable<T> {

        protected RecyclerView.Adapter<UICollectView.CellHolder> adapter;

        public abstract void refresh();

        public abstract void setItems(Collection<T> items);

        /**
         * Reported as a range of one item.
         */
        public void notifyItemChanged(int position) {
            notifyRangeChanged(position, 1);
        }

        public abstract void notifyRangeChanged(int start, int count);

        public abstract int getCount();

        public abstract T getItem(int position);
    }

    /**
     * Maps each cell's type key to a view type id the first time it is seen. It keeps recently
     * seen cells by id so holders can be created from a sample cell of that type.
     */
    public static class CellAdapter extends RecyclerView.Adapter {

        public CellAdapter(UICollectWrapperAdapter wrapper, DataSource<?> dataSource) {

            // init const types
            typeIds.put("U_not.found", 0);
            // Reserving ids 0 to 3 first means the first real key gets id 4, since new ids are
            // taken from typeIds.size().
            typeIds.put("R_refresh.header", 1);
            typeIds.put("H_table.header", 2);
            typeIds.put("F_table.footer", 3);

            this.wrapper = wrapper;
            this.dataSource = dataSource;

            // Observes the wrapper rather than itself and rebuilds the section header map after
            // every wrapper change.
            if (wrapper.hasSection) {
                wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        updateSectionHeaders();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        super.onItemRangeChanged(positionStart, itemCount);
                        updateSectionHeaders();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        super.onItemRangeInserted(positionStart, itemCount);
                        updateSectionHeaders();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        super.onItemRangeRemoved(positionStart, itemCount);
                        updateSectionHeaders();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                        updateSectionHeaders();
                    }
                });
            }
        }

        private UICollectWrapperAdapter wrapper;
        private DataSource<?> dataSource;

        /**
         * Section header cells keyed by their data source index.
         */
        private SparseArray<UICollectView.Cell> sectionHeaders = new SparseArray<>();

        /**
         * Sample cells keyed by view type id, built with capacity 3. When an id is not found here,
         * findCellByType falls back to a scan.
         */
        private RingCache<Integer, UICollectView.Cell> cellCache = new RingCache<>(3);
        private Map<String, Integer> typeIds = new HashMap<>(); // cell type key -> view type id

        /**
         * Rebuilds from scratch by walking the whole data source. Every cell advances the index,
         * so keys match getItem positions.
         */
        private void updateSectionHeaders() {

            if (!wrapper.hasSection) {
                return;
            }

            sectionHeaders.clear();

            int pos = 0;
            for (final UICollectView.Cell cell : dataSource) {
                if (cell.isSectionHeader()) {
                    sectionHeaders.append(pos, cell);
                }
                pos++;
            }

        }

        /**
         * Reads straight from the data source by content index.
         */
        private UICollectView.Cell getCell(int position, boolean section) {
            return dataSource.getItem(position);
        }

        /**
         * Builds the key that decides view type identity. Cells whose cellType throws, is null or
         * is empty get "C_" plus their class name. Others get "L_" when exclusive-line or a
         * section header, and "N_" otherwise, so one cellType can map to two view types. A throw
         * from cellType is printed and treated as no type.
         */
        private static String cellTypeKey(UICollectView.Cell cell) {

            String type = null;

            try {
                type = cell.cellType();
            } catch (Throwable error) {
                error.printStackTrace();
            }

            if (type == null || type.length() == 0) {
                return "C_" + cell.getClass().getName();
            } else {

                if (cell.isExclusiveLine() || cell.isSectionHeader())
                    return "L_" + type;
                else
                    return "N_" + type;
            }
        }

        /**
         * The fast path uses the sample stored by getItemViewType. The slow path finds the key for
         * the id, then scans the data source for the first cell with that key. It returns null
         * when the id is unknown or no cell matches.
         */
        private UICollectView.Cell findCellByType(int itemViewType) {

            UICollectView.Cell cell = cellCache.get(Integer.valueOf(itemViewType));
            if (cell != null) {
                return cell;
            }

            // slow path: search the data source for a cell of this type
            Log.w("UICollectAdapter", "No speed get item type : " + itemViewType);

            String key = null;
            for (Map.Entry<String, Integer> kv : typeIds.entrySet()) {
                // The stored Integer is unboxed for this comparison.
                if (kv.getValue() == itemViewType) {
                    key = kv.getKey();
                    break;
                }
            }

            if (key != null) {

                for (final UICollectView.Cell c : dataSource) {

                    String k = cellTypeKey(c);
                    if (key.equals(k)) {
                        return c;
                    }

                }
            }

            return null;
        }

        /**
         * Assigns ids lazily: the first key seen gets 4, the next new key 5, and so on. Storing
         * the cell as that id's sample lets createCellHolder, which RecyclerView calls after
         * asking for the type, find a cell on the fast path.
         */
        @Override
        public final int getItemViewType(int position) {

            UICollectView.Cell cell = getCell(position, false);
            if (cell == null) {
                return 0;
            }

            String cellKey = cellTypeKey(cell);

            Integer type = typeIds.get(cellKey);
            if (type == null) {
                type = typeIds.size();
                typeIds.put(cellKey, type);
            }

            cellCache.put(type, cell);
            return type;

        }

        /**
         * Always returns a holder. A blank TextView holder is used when no sample cell exists or
         * createCell throws or returns null. The cell receives its own type key.
         */
        public final UICollectView.CellHolder createCellHolder(ViewGroup parent, int viewType) {

            UICollectView.CellHolder ret = null;

            UICollectView.Cell cell = findCellByType(viewType);
            if (cell == null) {
                return new UICollectView.CellHolder(new TextView(parent.getContext()));
            }

            String key = cellTypeKey(cell);
            try {
                ret = cell.createCell(parent.getContext(), parent, key);
            } catch (Throwable error) {
                error.printStackTrace();
            }

            if (ret != null) {
                return ret;
            } else {
                return new UICollectView.CellHolder(new TextView(parent.getContext()));
            }
        }

        /**
         * With sections on, a cell recorded in the section header map at this index is used.
         * Otherwise the cell is read from the data source. The cell and its content index are then
         * handed to the wrapper's bindCell.
         */
        public void bindCell(UICollectView.CellHolder holder, int position) {

            UICollectView.Cell cell = null;
            if (wrapper.hasSection && (sectionHeaders.get(position) != null)) {
                cell = sectionHeaders.get(position);
            } else {
                cell = getCell(position, false);
            }

            if (cell == null) {
                return;
            }

            wrapper.bindCell(holder, cell, position);
        }

        @Override
        public int getItemCount() {
            return dataSource.getCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCell((UICollectView.CellHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCellHolder(parent, viewType);
        }
    }

    private StickyHeaderDecoration headerDecoration = null;

    /**
     * Sticky group headers built from the list's own cells. The wrapper is re-read from the
     * RecyclerView on each offset and draw pass.
     */
    public static class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

        private UICollectWrapperAdapter wrapper;
        private boolean hideHeaders;

        /**
         * One measured holder per group id, built from whichever position first asks for that
         * group.
         */
        private Map<String, RecyclerView.ViewHolder> headerCache = new HashMap<>();

        /**
         * Turns a wrapper position into a data index. It returns null for slot, header and footer
         * positions.
         */
        private UICollectView.Cell cellAt(int position) {
            int index = position - wrapper.getContentStartPosition();
            if (index < 0 || index >= wrapper.dataSource.getCount()) {
                return null;
            }
            return wrapper.dataSource.getItem(index);
        }

        /**
         * A section header row gets top space equal to its group header's height, which is 0 when
         * hideHeaders is set. Every other row gets no offset.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            wrapper = (UICollectWrapperAdapter) parent.getAdapter();
            int pos = parent.getChildAdapterPosition(view);
            int top = 0;
            if (pos != RecyclerView.NO_POSITION && isSectionHeader(pos)) {
                RecyclerView.ViewHolder holder = getHeaderHolder(parent, pos);
                top = headerHeight(holder.itemView);
            }
            outRect.set(0, top, 0, 0);
        }

        private boolean isSectionHeader(int position) {
            UICollectView.Cell cell = cellAt(position);
            if (null == cell) {
                return false;
            }

            return cell.isSectionHeader();
        }

        private String groupIdAt(int position) {
            UICollectView.Cell cell = cellAt(position);
            if (null == cell) {
                // Cells with no group id share this one key, and therefore one cached header.
                return "_LIST_DEFAULT_GROUP_KEY";
            }
            String goupId = cell.cellGroupID();
            if (goupId == null || goupId.length() == 0)
                return "_LIST_DEFAULT_GROUP_KEY";
            else
                return goupId;
        }

        /**
         * The header view is bound like a normal row and must have layout params for measuring. It
         * is measured with the parent's exact width and unbounded height, less padding, then laid
         * out at the origin. This gives it a height before it is drawn.
         */
        private RecyclerView.ViewHolder getHeaderHolder(RecyclerView parent, int position) {
            String groupId = groupIdAt(position);
            if (headerCache.containsKey(groupId)) {
                return headerCache.get(groupId);
            } else {
                // Build a new ViewHolder and cache it.
                UICollectView.CellHolder holder = wrapper.createItemHolder(parent, wrapper.getItemViewType(position));
                View headerView = holder.itemView;
                wrapper.bindViewHolder(holder, position);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);

                headerView.measure(childWidthSpec, childHeightSpec);
                headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
                headerCache.put(groupId, holder);
                return holder;
            }
        }

        private int headerHeight(View header) {
            return hideHeaders ? 0 : header.getHeight();
        }

        /**
         * Draws a group header over the first visible child and over each visible section header
         * row, moving both the canvas and the header view to the computed spot.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

            wrapper = (UICollectWrapperAdapter) parent.getAdapter();
            int count = parent.getChildCount();
            Log.e("HEADER", "count=" + count);

            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                Log.e("HEADER", "adapterPos=" + position);
                if (position != RecyclerView.NO_POSITION && (i == 0 || isSectionHeader(position))) {
                    RecyclerView.ViewHolder holder = getHeaderHolder(parent, position);
                    View headerView = holder.itemView;

                    c.save();

                    int left = child.getLeft();
                    int top = computeHeaderTop(parent, child, headerView, position, i);
                    Log.e("HEADER", "top=" + top);
                    c.translate(left, top);
                    headerView.setTranslationX(left);
                    headerView.setTranslationY(top);
                    headerView.draw(c);

                    c.restore();
                }
            }


        }

        /**
         * By default the header sits just above its row, inside the space getItemOffsets reserved.
         * For the first child, the first visible child of another group is checked. nextTop is its
         * y minus both header heights, and a negative value is returned to push the sticky header
         * up. With both headers 40 tall and that row at y 60, nextTop is -20. If nextTop is not
         * negative, the header is held at the top edge by the clamp to 0.
         */
        private int computeHeaderTop(RecyclerView parent, View child, View headerView, int position, int index) {

            int headerHeight = headerHeight(headerView);
            int top = ((int) child.getY()) - headerHeight;

            if (index == 0) {
                int count = parent.getChildCount();
                String groupId = groupIdAt(position);
                for (int i = 1; i < count; i++) {
                    // 对于其后的View
                    int nextPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
                    if (nextPosition != RecyclerView.NO_POSITION && !groupIdAt(nextPosition).equals(groupId)) {
                        int nextTop = ((int) parent.getChildAt(i).getY()) - (headerHeight + getHeaderHolder(parent, nextPosition).itemView.getHeight());
                        if (nextTop < 0) {
                            return nextTop;
                        } else {
                            break;
                        }
                    }
                }
                top = Math.max(0, top);
            }

            return top;
        }
    }
}
