/*
 * Reports each RecyclerView child as an impression once the list is at rest. Attached children are
 * queued in pendingViews; when scrolling stops, or when a child attaches while the list is already
 * idle, flushPendingImpressions sends each queued view that is still attached and not yet
 * impressed to UITrackHelper, then clears the queue. A per-view flag tag stops repeats. The flag
 * is reset only for views detached mid-scroll, so items scrolled away and back count again. The
 * tracker is stored as a tag on the RecyclerView so detach can find it and flush.
 */
package com.mm.core.uikit.tracking;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.core.AppResources;

import java.util.LinkedHashSet;
import java.util.Set;

public class ImpressionTracker extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Tag ids: one stores the tracker on the RecyclerView, the other the impressed flag on each
     * child.
     */
    private static final int viewTrackerTagKey, viewFlagTagKey;

    static {
        viewTrackerTagKey = AppResources.IdRes2.data_track_view_tracker;
        viewFlagTagKey = AppResources.IdRes2.data_track_view_flag;
    }

    private RecyclerView recyclerView;
    /**
     * LinkedHashSet keeps attach order for reporting and ignores a view attached twice before a
     * flush.
     */
    private Set<View> pendingViews = new LinkedHashSet<>();
    /**
     * Page params are cached from the RecyclerView's own tag on the first flush; this stays null
     * if no page is tagged there, so the lookup repeats on every flush.
     */
    private FragmentParams pageTrack;

    ImpressionTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static void attach(RecyclerView recyclerView) {
        ImpressionTracker tracker = new ImpressionTracker(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(tracker);
        recyclerView.addOnScrollListener(tracker);
        recyclerView.setTag(viewTrackerTagKey, tracker);
    }

    public static void detach(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (recyclerView.getTag(viewTrackerTagKey) != null) {
                ImpressionTracker tracker = (ImpressionTracker) recyclerView.getTag(viewTrackerTagKey);
                tracker.flushPendingImpressions();
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        try {
            pendingViews.add(view);
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                flushPendingImpressions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        try {
            pendingViews.remove(view);
            // Detaching while idle, e.g. on a data refresh, keeps the flag, so a rebinding view is
            // not reported again.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                setImpressed(view, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                flushPendingImpressions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void flushPendingImpressions() {
        if (pageTrack == null) {
            pageTrack = UITrackHelper.getPageTrack(recyclerView);
        }
        // When a page is cached but the activity now reports a different object, the flush is
        // skipped and the queue is kept for a later flush.
        if (pageTrack != null && UITrackHelper.findPageTrack(recyclerView.getContext()) != pageTrack) {
            return;
        }

        for (View item : pendingViews) {
            if (!isImpressed(item) && item.isAttachedToWindow()) {
                setImpressed(item, true);
                UITrackHelper.getInstance().trackViewImpression(item);
            }
        }
        pendingViews.clear();
    }

    private boolean isImpressed(View view) {
        // The identity check works because setImpressed stores only the canonical Boolean
        // constants.
        Object flag = view.getTag(viewFlagTagKey);
        return flag == Boolean.TRUE;
    }

    private void setImpressed(View view, boolean impressed) {
        view.setTag(viewFlagTagKey, impressed ? Boolean.TRUE : Boolean.FALSE);
    }
}
