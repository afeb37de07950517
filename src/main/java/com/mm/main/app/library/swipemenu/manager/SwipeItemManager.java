package com.mm.main.app.library.swipemenu.manager;

import android.view.View;

import com.mm.main.app.library.swipemenu.SwipeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open rows of a swipe-menu list by adapter position, so that recycled rows come back
 * in the state of the position they now show. At most one row is open at a time.
 */
public class SwipeItemManager implements SwipeLayout.OnOpenStateChangeListener {

    /** Gives the id of the SwipeLayout inside the row at a position. */
    public interface SwipeLayoutProvider {
        int getSwipeLayoutResourceId(int position);
    }

    private final SwipeLayoutProvider provider;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Map<SwipeLayout, Integer> boundLayouts = new HashMap<>();

    public SwipeItemManager(SwipeLayoutProvider provider) {
        this.provider = provider;
    }

    /**
     * Ties the row's SwipeLayout to the position. A row recycled from another position forgets
     * that position's open state and comes back closed.
     */
    public void bindView(View itemView, int position) {
        View view = itemView instanceof SwipeLayout ? itemView
                : itemView.findViewById(provider.getSwipeLayoutResourceId(position));
        if (!(view instanceof SwipeLayout)) {
            return;
        }
        SwipeLayout layout = (SwipeLayout) view;
        Integer previous = boundLayouts.put(layout, position);
        if (previous != null && previous != position) {
            openPositions.remove(previous);
        }
        layout.setOnOpenStateChangeListener(this);
        if (!openPositions.contains(position) && layout.isOpen()) {
            layout.close(false);
        }
    }

    public void closeItem(SwipeLayout layout) {
        if (layout != null) {
            layout.close();
        }
    }

    /** Closes every row but the given one. */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout other : boundLayouts.keySet()) {
            if (other != layout && other.isOpen()) {
                other.close();
            }
        }
        Integer position = boundLayouts.get(layout);
        openPositions.clear();
        if (position != null && layout.isOpen()) {
            openPositions.add(position);
        }
    }

    @Override
    public void onOpenStateChanged(SwipeLayout layout, boolean open) {
        Integer position = boundLayouts.get(layout);
        if (position == null) {
            return;
        }
        if (open) {
            closeAllExcept(layout);
            openPositions.add(position);
        } else {
            openPositions.remove(position);
        }
    }
}
