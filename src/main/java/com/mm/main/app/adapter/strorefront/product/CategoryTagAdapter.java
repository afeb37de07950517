/*
 * Shows categories as selectable text tags. Each tag's selected look comes from looking up its
 * category id in the selectedIds set at bind time, and the adapter never changes that set itself.
 * Each holder gets one click listener in its constructor. On a tap, the holder reports its bound
 * category and the view's selected state to the OnTagSelectListener, so the caller must update the
 * set and refresh before a tag changes.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.main.app.schema.Category;
import com.mm.storefront.app.R;

import java.util.List;
import java.util.Set;

public class CategoryTagAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * This set is shared with the caller by reference, so ids added or removed there show on the
     * next bind.
     */
    private Set<Integer> selectedIds;
    private List<Category> categories;
    private OnTagSelectListener listener;

    public CategoryTagAdapter(Context context, List<Category> categories, Set<Integer> selectedIds, OnTagSelectListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedIds = selectedIds;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagHolder((CategoryTagHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    public CategoryTagHolder createTagHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_tag, parent, false);
        return new CategoryTagHolder(view, listener);
    }

    public void bindTagHolder(CategoryTagHolder holder, int position){
        Category tag = categories.get(position);
        // The lookup is by category id, so two categories with the same id always show the same
        // selection.
        boolean isSelected = selectedIds.contains(tag.getCategoryId());
        holder.bind(tag, isSelected);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so binding is never reached.
        return categories != null ? categories.size() : 0;
    }

    public interface OnTagSelectListener {
        void onTagSelected(Category category, boolean selected);
    }

    static class CategoryTagHolder extends RecyclerView.ViewHolder {

        TextView textView;
        Category category;
        OnTagSelectListener listener;

        CategoryTagHolder(View itemView, OnTagSelectListener listener) {
            super(itemView);

            // The whole item layout is cast to TextView, so the root of item_category_tag must be
            // one.
            this.textView = (TextView) itemView;
            this.listener = listener;
            // The listener is attached once per holder, not once per bind. It reads the category
            // field, which bind refreshes whenever the holder is reused.
            itemView.setOnClickListener(new CategoryTagClickListener(this));
        }

        final void onTagClick(View view) {
            // This reports the view's current selected state as it is; the holder does not toggle
            // it.
            boolean selected = view.isSelected();
            listener.onTagSelected(category, selected);
        }

        void bind(Category category, boolean isSelected) {
            this.category = category;
            textView.setSelected(isSelected);

            String name = category.getCategoryName();
            textView.setText(name);
        }
    }
}
