/*
 * Shows the top-level category menu as a RecyclerView list in which exactly one row is marked as
 * selected. setCategories fills the list and selects the first entry. Selecting an entry, from
 * setCategories or from a row tap through MainMenuClickListener, refreshes every row and reports
 * the position and category to the CategoryActionListener. bindItem finds the selected row by
 * comparing each category with selectedCategory using equals. That row gets a checked title and a
 * visible underline; every other row gets an unchecked title and a hidden underline.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.fragment.category.CategoryActionListener;
import com.mm.main.app.schema.Category;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryMainMenuAdapter extends RecyclerView.Adapter<CategoryMainMenuAdapter.MainMenuViewHolder> {
    private Context context;

    private CategoryActionListener listener;
    /**
     * The adapter owns this list and refills it in place, so later changes to the caller's list
     * have no effect here.
     */
    private List<Category> categories;
    private Category selectedCategory;

    public CategoryMainMenuAdapter(Context context, CategoryActionListener listener) {
        this.context = context;
        this.categories = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Any list with at least one entry selects its first item, which triggers the listener
     * callback. A null or empty list clears the selection and only refreshes the rows, so the
     * listener is not called.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
            selectedCategory = this.categories.get(0);
            selectCategory(0, selectedCategory);
        } else {
            selectedCategory = null;
            notifyDataSetChanged();
        }
    }

    /**
     * The whole data set is refreshed because the previously selected row also has to be rebound
     * to drop its highlight.
     */
    private void selectCategory(int position, Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        this.notifyDataSetChanged();
        if (listener != null) {
            listener.onCategoryClick(position, selectedCategory);
        }
    }

    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MainMenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_categoty_main_menu, parent, false);
        return new MainMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainMenuViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(final MainMenuViewHolder holder, final int position) {
        final Category category = categories.get(position);
        holder.titleTv.setText(category.getCategoryName());

        // Equality with the stored selection, not the position, decides the highlight. For
        // example, after setCategories([A, B]) only A's row is checked until B is tapped.
        if (category.equals(selectedCategory)) {
            holder.titleTv.setChecked(true);
            holder.lineTv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTv.setChecked(false);
            holder.lineTv.setVisibility(View.INVISIBLE);
        }
        // The position and category are fixed when the row is bound, so a tap reports the values
        // from the latest bind.
        holder.itemView.setOnClickListener(new MainMenuClickListener(this, position, category));
    }

    final void onItemClicked(int position, Category category, View view) {
        selectCategory(position, category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class MainMenuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_title)
        CheckedTextView titleTv;
        @BindView(R.id.category_menu_line)
        TextView lineTv;

        MainMenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
