package com.mm.main.app.library.swipemenu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.library.swipemenu.manager.SwipeItemManager;

/**
 * Base of the sectioned lists whose rows may carry a swipe menu.
 */
public abstract class BaseSwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends AnalysableRecyclerView.Adapter<VH>
        implements SwipeItemManager.SwipeLayoutProvider {

    protected final SwipeItemManager swipeItemManager = new SwipeItemManager(this);

    /** The id of the SwipeLayout in the row at the position; lists without swipe rows keep NO_ID. */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return View.NO_ID;
    }

    /** Redraws the list after its data changed. */
    public void onDataChanged() {
        notifyDataSetChanged();
    }
}
