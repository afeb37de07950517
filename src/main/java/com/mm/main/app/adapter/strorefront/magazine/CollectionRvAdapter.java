/*
 * Shows a horizontal or vertical list of content-page collection names, one row per collection.
 * The first row uses a holder type for the whole list. Every later row uses a holder whose back
 * arrow is hidden. The adapter works on its own copy of the input list. It tags each row with its
 * position and gives every row one shared click listener, so the listener can tell which row was
 * tapped.
 */
package com.mm.main.app.adapter.strorefront.magazine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.schema.ContentPageCollection;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnClickListener itemClickListener;
    private List<ContentPageCollection> collections;

    public CollectionRvAdapter(List<ContentPageCollection> cols) {
        // The list is copied, so later changes to the caller's list are not shown. A null argument
        // throws here.
        collections = new ArrayList<>(cols);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View type equals position (see getItemViewType), so only position 0 gets a
        // CollectionAllView. Both branches inflate the same layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_view, parent, false);
            vh = new CollectionAllView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection_view, parent, false);
            vh = new CollectionFilterView(view);
        }

        return  vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentPageCollection col = collections.get(position);

        // This cast relies on position 0 always having been created as CollectionAllView, and
        // every other position as CollectionFilterView.
        TextView name = position == 0
                ? ((CollectionAllView)holder).collectionName
                : ((CollectionFilterView)holder).collectionName;

        name.setText(col.getContentPageCollectionName());
        // The shared click listener reads this tag to know which collection was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        if (collections == null) return 0;
        return collections.size();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses a holder made for one
        // position at another.
        return position;
    }

    static class CollectionAllView extends RecyclerView.ViewHolder {
        @BindView(R.id.collectionName) TextView collectionName;

        protected Unbinder unbinder;

        public CollectionAllView(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    static class CollectionFilterView extends RecyclerView.ViewHolder {
        @BindView(R.id.collectionName) TextView collectionName;
        @BindView(R.id.backArrow) ImageView backArrow;

        protected Unbinder unbinder;

        public CollectionFilterView(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
            // The arrow is hidden once at creation. Nothing in this adapter shows it again.
            backArrow.setVisibility(View.GONE);
        }
    }
}
