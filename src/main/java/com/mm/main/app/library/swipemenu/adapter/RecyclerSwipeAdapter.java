package com.mm.main.app.library.swipemenu.adapter;

import android.support.v7.widget.RecyclerView;

import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.library.swipemenu.manager.SwipeItemManager;

/**
 * Base of the lists whose rows carry a swipe menu; itemManager keeps the rows' open state.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends AnalysableRecyclerView.Adapter<VH>
        implements SwipeItemManager.SwipeLayoutProvider {

    protected final SwipeItemManager itemManager = new SwipeItemManager(this);

    /** Redraws the list after its data changed. */
    public void refreshItems() {
        notifyDataSetChanged();
    }
}
