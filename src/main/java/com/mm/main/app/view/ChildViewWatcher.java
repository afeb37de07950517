/*
 * Tracks which RecyclerView children are near the viewport and tells their ViewHolders, when those
 * implement ChildViewCallback, whether they are active. attach creates one watcher per
 * RecyclerView, stores it in a view tag and registers it as both attach-state and scroll listener;
 * setActive finds it through that tag. Visibility is checked again when the watcher turns on or
 * off, when a child attaches while scrolling is idle, and when scrolling settles to idle. While
 * the watcher is active, a child that detaches gets onInactive directly.
 */
package com.mm.main.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChildViewWatcher extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Margin of 100dp cut from each edge of the viewport when deciding whether a child counts as
     * visible.
     */
    private static final int threshold = DensityUtils.dipToPxRounded(100.0F);

    private RecyclerView recyclerView;
    /**
     * Keeps insertion order. dispatchVisibility moves off-screen views to the end, so views near
     * the viewport are visited first.
     */
    private Set<View> attachedViews = new LinkedHashSet<>();
    private boolean active;
    /**
     * Scratch list filled during iteration and emptied afterwards, because the set cannot be
     * changed while it is being iterated.
     */
    private List<View> deferredViews = new ArrayList<>();

    public static void attach(RecyclerView recyclerView) {
        if (recyclerView == null) return;

        Object tag = recyclerView.getTag(R.id.tag_recycler_child_watcher);
        // The tag check makes attach idempotent: a second call on the same RecyclerView adds no
        // second listener.
        if (tag == null) {
            ChildViewWatcher watcher = new ChildViewWatcher(recyclerView);
            recyclerView.addOnChildAttachStateChangeListener(watcher);
            recyclerView.addOnScrollListener(watcher);
            recyclerView.setTag(R.id.tag_recycler_child_watcher, watcher);
        }
    }

    public static void setActive(RecyclerView recyclerView, boolean active) {
        ChildViewWatcher watcher = findWatcher(recyclerView);
        if (watcher != null) {
            watcher.updateActive(active);
        }
    }

    private static ChildViewWatcher findWatcher(RecyclerView recyclerView) {
        Object tag = recyclerView != null ? recyclerView.getTag(R.id.tag_recycler_child_watcher) : null;
        return tag != null ? (ChildViewWatcher) tag : null;
    }

    private void updateActive(boolean active) {
        // Dispatches only on a real change. Switching off sends onInactive to every attached child
        // that has a callback.
        if (this.active != active) {
            this.active = active;
            dispatchVisibility(active);
        }
    }

    private ChildViewWatcher(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChildViewAttachedToWindow(View child) {
        try {
            attachedViews.add(child);
            // While the list is scrolling, new children are not activated here; they wait for the
            // idle scroll callback.
            if (active && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                dispatchVisibility(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View child) {
        try {
            attachedViews.remove(child);
            if (active) {
                ChildViewCallback callback = findCallback(child);
                if (callback != null) {
                    callback.onInactive();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            if (active && newState == RecyclerView.SCROLL_STATE_IDLE) {
                dispatchVisibility(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dispatchVisibility(boolean visible) {
        for (View view : attachedViews) {
            ChildViewCallback callback = findCallback(view);
            if (callback != null) {
                boolean viewVisible = isInViewport(view);
                // With visible false, every callback gets onInactive. With true, only children in
                // the viewport are activated; the rest are deactivated and queued to move to the
                // end.
                if (visible && viewVisible) {
                    callback.onActiveChanged(active);
                } else {
                    callback.onInactive();
                    if (!viewVisible) {
                        deferredViews.add(view);
                    }
                }
            }
        }

        // Move views outside the viewport to the end of the set
        if (deferredViews.size() > 0) {
            attachedViews.removeAll(deferredViews);
            attachedViews.addAll(deferredViews);
            deferredViews.clear();
        }
    }

    private boolean isInViewport(View view) {
        int recyclerViewHeight = recyclerView.getMeasuredHeight();
        int top = view.getTop();
        // Example: with a measured height of 1000px and a threshold of 300px, tops from -299 to
        // 699 count as visible, and a child whose top is 700 counts as outside.
        return top > -threshold && top < recyclerViewHeight - threshold;
    }

    private ChildViewCallback findCallback(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // The instanceof test also rejects a null holder.
        if (holder != null && holder instanceof ChildViewCallback) {
            return (ChildViewCallback) holder;
        }
        return null;
    }

    public interface ChildViewCallback {

        void onActiveChanged(boolean active);

        void onInactive();
    }
}
