package com.mm.main.app.library.swipemenu.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The same base as {@link RecyclerSwipeAdapter}, under the name some lists extend.
 */
public abstract class SwipeRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerSwipeAdapter<VH> {
}
