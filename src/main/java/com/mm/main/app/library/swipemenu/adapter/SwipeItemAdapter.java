package com.mm.main.app.library.swipemenu.adapter;

import android.support.v7.widget.RecyclerView;

import com.mm.main.app.library.swipemenu.manager.SwipeItemManager;

/**
 * Base of a list with swipe-menu rows that keeps its own SwipeItemManager.
 */
public abstract class SwipeItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemManager.SwipeLayoutProvider {
}
