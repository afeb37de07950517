package com.mm.main.app.view.galleryview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Lays its items out in one row (or column), each the size it measures, one page centred and its
 * neighbours beside it with itemSpace between them. Scrolling moves the row by pixels; the page
 * nearest the centre is the current one. With loop on, the row goes round endlessly.
 * Subclasses style each item by its distance from the centre.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position);
    }

    private final int itemSpace;
    private int orientation = RecyclerView.HORIZONTAL;
    private OrientationHelper orientationHelper;
    private boolean loopEnabled;
    /** How many items to lay out around the current one; 0 or less lays out all that show. */
    private int visibleItemCount;
    private int initialPrefetchItemCount = 2;
    private OnPageChangeListener onPageChangeListener;

    /** Scroll offset in pixels: page p is centred when offset == p * interval. */
    private float offset;
    private int itemSize;
    private int itemSizeInOther;
    private int lastSelectedPage = -1;

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    /** Called for each laid-out item with its distance from the centre in pixels. */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            orientationHelper = null;
            requestLayout();
        }
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        requestLayout();
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        requestLayout();
    }

    public void setInitialPrefetchItemCount(int count) {
        initialPrefetchItemCount = count;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    private OrientationHelper helper() {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
        }
        return orientationHelper;
    }

    /** The distance between two pages' centres. */
    float getInterval() {
        return itemSize + itemSpace;
    }

    /** The page nearest the centre, within 0 .. itemCount - 1. */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0 || getInterval() <= 0) {
            return 0;
        }
        int page = Math.round(offset / getInterval());
        return ((page % count) + count) % count;
    }

    /** Pixels to scroll so that the page nearest the centre is centred. */
    int getOffsetToCenter() {
        if (getInterval() <= 0) {
            return 0;
        }
        return Math.round(Math.round(offset / getInterval()) * getInterval() - offset);
    }

    /** Pixels to scroll so that the page next to the centred one on that side is centred. */
    int getOffsetToPage(int direction) {
        return Math.round(getOffsetToCenter() + direction * getInterval());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (itemSize == 0) {
            View probe = recycler.getViewForPosition(0);
            addView(probe);
            measureChildWithMargins(probe, 0, 0);
            itemSize = helper().getDecoratedMeasurement(probe);
            itemSizeInOther = helper().getDecoratedMeasurementInOther(probe);
            detachAndScrapView(probe, recycler);
        }
        offset = clampOffset(offset);
        layoutItems(recycler);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        notifyPageSelected();
    }

    private float clampOffset(float value) {
        if (loopEnabled) {
            return value;
        }
        return Math.max(0, Math.min((getItemCount() - 1) * getInterval(), value));
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float interval = getInterval();
        if (interval <= 0) {
            return;
        }
        OrientationHelper helper = helper();
        float center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2f;
        int currentPage = Math.round(offset / interval);
        int reach = (int) Math.ceil(helper.getTotalSpace() / 2f / interval) + 1;
        if (visibleItemCount > 0) {
            reach = Math.min(reach, visibleItemCount / 2 + 1);
        }
        Set<Integer> laidOut = new HashSet<>();
        // Nearest pages first, so that when a short looped list would show an item twice, the copy
        // nearer the centre is the one laid out.
        for (int step = 0; step <= 2 * reach; step++) {
            int page = currentPage + (step % 2 == 0 ? step / 2 : -(step + 1) / 2);
            if (!loopEnabled && (page < 0 || page >= count)) {
                continue;
            }
            int position = ((page % count) + count) % count;
            if (!laidOut.add(position)) {
                continue;
            }
            float targetOffset = page * interval - offset;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int start = Math.round(center + targetOffset - itemSize / 2f);
            int otherStart = orientation == RecyclerView.HORIZONTAL
                    ? getPaddingTop() + (helper.getTotalSpaceInOther() - itemSizeInOther) / 2
                    : getPaddingLeft() + (helper.getTotalSpaceInOther() - itemSizeInOther) / 2;
            if (orientation == RecyclerView.HORIZONTAL) {
                layoutDecoratedWithMargins(view, start, otherStart, start + itemSize, otherStart + itemSizeInOther);
            } else {
                layoutDecoratedWithMargins(view, otherStart, start, otherStart + itemSizeInOther, start + itemSize);
            }
            setItemViewProperty(view, targetOffset);
        }
        recycler.clear();
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        float target = clampOffset(offset + delta);
        int consumed = Math.round(target - offset);
        offset = target;
        layoutItems(recycler);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(getCurrentPosition());
        }
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == RecyclerView.VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = clampOffset(position * getInterval());
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPageSelected();
        }
    }

    private void notifyPageSelected() {
        int page = getCurrentPosition();
        if (getItemCount() > 0 && page != lastSelectedPage) {
            lastSelectedPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(page);
            }
        }
    }

    @Override
    public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        int first = getCurrentPosition();
        for (int i = 0; i < Math.min(initialPrefetchItemCount, adapterItemCount); i++) {
            layoutPrefetchRegistry.addPosition((first + i) % adapterItemCount, 0);
        }
    }
}
