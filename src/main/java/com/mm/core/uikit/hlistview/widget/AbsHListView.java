/*
 * Base of a horizontal adapter list. It owns the adapter, the touch handling and a pool of
 * reusable views, and subclasses lay out children and move them in scrollContentBy. Drags and
 * flings both end in scrollContentBy: a drag passes the finger's movement since the previous
 * event, and a fling passes the OverScroller's change on each frame through computeScroll.
 * Children come from obtainView and go back through recycleView, sorted by the adapter's view
 * type. Child index i always maps to adapter position firstPosition + i, and a data change
 * recycles every child and asks for a new layout.
 */
package com.mm.core.uikit.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling list of the views a ListAdapter gives: dragged and flung sideways, a
 * tap on an item reports it to the OnItemClickListener. Views scrolled out are kept for reuse by
 * view type.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    protected ListAdapter adapter;
    private int cacheColorHint;
    /**
     * Pool of views removed from the row, keyed by view type; obtainView takes the most recently
     * added one.
     */
    private final SparseArray<List<View>> scrap = new SparseArray<>();
    /**
     * Registered with the current adapter in setAdapter; both callbacks lead to the same relayout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * downX and downY mark where the gesture began and are used for the slop test; lastX is the x
     * of the previous drag step, so each move scrolls by the difference only.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    /**
     * The scroller's x on the previous frame; flings start at x 0, so the scroller's x is the
     * total distance so far.
     */
    private int lastFlingX;

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistered so changes in the old adapter no longer relayout this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Children are recycled first and the pool then emptied, so views made for the old adapter
        // are dropped rather than passed to the new one.
        onDataChanged();
        scrap.clear();
    }

    public void setCacheColorHint(int color) {
        // Kept so that views obtained later get the same hint in obtainView.
        this.cacheColorHint = color;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setDrawingCacheBackgroundColor(color);
        }
    }

    /**
     * The adapter's data changed: the children are laid out anew from the same first position.
     */
    protected void onDataChanged() {
        recycleAll();
        // The list got shorter than the first shown position, so showing restarts at 0; for
        // example firstPosition 8 with 5 items gives 0, and an empty adapter also gives 0.
        if (firstPosition >= getCount()) {
            firstPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Moves the content by dx pixels (negative to the left), as far as the list's ends allow.
     */
    protected abstract void scrollContentBy(int dx);

    /**
     * A view for the position, reusing one scrolled out earlier when the adapter takes it.
     */
    protected View obtainView(int position) {
        int type = adapter.getItemViewType(position);
        View convert = null;
        // A negative type skips the pool, so the adapter builds the view without one to reuse.
        List<View> views = type >= 0 ? scrap.get(type) : null;
        if (views != null && !views.isEmpty()) {
            convert = views.remove(views.size() - 1);
        }
        View view = adapter.getView(position, convert, this);
        view.setDrawingCacheBackgroundColor(cacheColorHint);
        return view;
    }

    protected void recycleView(View view, int position) {
        removeViewInLayout(view);
        // Without an adapter, or for a position past the current count after the data shrank, the
        // view is only removed and not pooled.
        int type = adapter != null && position < adapter.getCount() ? adapter.getItemViewType(position) : -1;
        if (type >= 0) {
            List<View> views = scrap.get(type);
            if (views == null) {
                views = new ArrayList<>();
                scrap.put(type, views);
            }
            views.add(view);
        }
    }

    protected void recycleAll() {
        // Goes backwards so removing a child does not shift the indexes still to visit;
        // firstPosition is unchanged here, so firstPosition + i stays each child's position.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            recycleView(getChildAt(i), firstPosition + i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the children once the finger has moved sideways past
                // the slop and further than vertically; from then on the events go to
                // onTouchEvent.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    // Ancestors stop intercepting, so a vertically scrolling parent does not take
                    // the drag over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    private void startTouch(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        // A touch during a fling counts as a drag at once, so it stops the fling and is not taken
        // for a tap.
        dragging = !scroller.isFinished();
        scroller.forceFinished(true);
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker is obtained and kept; startTouch clears it at each new gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // lastX takes the raw x, so the part lost to rounding is dropped on each move
                    // rather than carried over.
                    int dx = Math.round(ev.getX() - lastX);
                    lastX = ev.getX();
                    scrollContentBy(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastFlingX = 0;
                        // The fling starts at x 0 with no x bounds and no y travel; how far the
                        // content can move is left to scrollContentBy.
                        scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    // An up without a drag counts as a tap.
                    clickAt(ev.getX(), ev.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }

    private void clickAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child bounds and touch coordinates are both in this view's coordinates, because
            // scrolling offsets the children rather than the view.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int position = firstPosition + i;
                performItemClick(child, position, adapter.getItemId(position));
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            // Each frame passes on only the change since the previous frame; for example x going
            // 0, 120, 200 scrolls by 120, then by 80.
            scrollContentBy(x - lastFlingX);
            lastFlingX = x;
            postInvalidateOnAnimation();
        }
    }
}
