/*
 * Adds pull-to-refresh to a RecyclerView by reading raw touch movement at the top of the list and
 * passing it to a UserProfileRefreshHeader. setRefreshHeader has to run before setAdapter, because
 * only then is the header given to a HeaderFooterAdapter as its header provider. Between events,
 * lastY holds the previous raw Y. While the header shows, moves are kept from the list's own
 * scrolling, and when the owner's refresh work ends it calls refreshComplete to reset the header.
 */
package com.mm.main.app.view.userprofile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mm.main.app.view.userprofile.listener.OnActionListener;

/**
 * The profile's post list with pull-to-refresh: pulled down at its top, the refresh header (the
 * list's first row, through HeaderFooterAdapter) grows by half the pull; let go with the header
 * expanded, the refresh listener runs.
 */
public class UserProfileRecyclerView extends RecyclerView {

    /**
     * Finger travel is divided by this before it reaches the header: a 40 px pull passes 20 px.
     */
    private static final float DRAG_RATE = 2f;

    private UserProfileRefreshHeader refreshHeader;
    private OnActionListener onRefreshListener;
    /**
     * -1 means no earlier position in the current gesture; up and cancel set it back.
     */
    private float lastY = -1;

    public UserProfileRecyclerView(Context context) {
        super(context);
    }

    public UserProfileRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshHeader(UserProfileRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public void setOnRefreshListener(OnActionListener listener) {
        onRefreshListener = listener;
    }

    /** The refresh is over: the header goes back to rest. */
    public void refreshComplete() {
        if (refreshHeader != null) {
            refreshHeader.reset();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A header set after this call is not passed to the adapter by it, and a plain adapter
        // never gets one.
        if (adapter instanceof HeaderFooterAdapter && refreshHeader != null) {
            ((HeaderFooterAdapter) adapter).setHeaderProvider(refreshHeader);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshHeader == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive without a down seen here, for instance after a child took the
                // down. Then the first move only records its position and gives a dy of 0.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // This applies only when the list can't scroll further up. Either the finger moves
                // down, or the header already shows, so an upward move also reaches the header.
                if (!canScrollVertically(-1) && (dy > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    refreshHeader.onScrollProgress(dy / DRAG_RATE, refreshHeader.getVisibleHeight());
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // While the header is visible, the event skips RecyclerView's own
                        // handling, so the list doesn't scroll under the header.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Cancel clears the tracking but never starts a refresh. Only a real lift with the
                // header both visible and expanded does, and only if a listener is set.
                if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.isHeaderExpanded()
                        && onRefreshListener != null && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    onRefreshListener.onAction();
                }
                break;
            default:
                break;
        }
        // Down, up and cancel always reach RecyclerView, so its own gesture state stays in step.
        return super.onTouchEvent(e);
    }
}
