/*
 * Shows a secondary category list in which one row is highlighted. setCategories copies in every
 * category whose id is not -1 and selects the first one it kept. Each selection, whether from
 * setCategories or from a row tap through SecondaryMenuClickListener, refreshes all rows and
 * passes the position and category to the listener's onCategoryRemove. bindItem draws the selected
 * row with a visible underline on an opaque white background, and every other row with a hidden
 * underline on a transparent one.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.fragment.category.CategoryActionListener;
import com.mm.main.app.schema.Category;
import com.mm.main.app.view.AutoWrapTextView;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySecondaryMenuAdapter extends RecyclerView.Adapter<CategorySecondaryMenuAdapter.SecondaryMenuViewHolder> {
    private Context context;

    private CategoryActionListener listener;
    private List<Category> categories;
    private Category selectedCategory;

    public CategorySecondaryMenuAdapter(Context context, CategoryActionListener listener) {
        this.context = context;
        this.categories = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * The list is cleared first, so calling this with null or an empty list leaves the menu empty.
     * For example, ids [-1, 5, 7] keep 5 and 7, and the category with id 5 becomes the selection.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        if (categories != null && categories.size() > 0) {
            for(Category category: categories) {
                // entries with id -1 are left out of the secondary menu
                if (category.getCategoryId() != -1) {
                    this.categories.add(category);
                }
            }
        }

        // This checks the filtered list, so input made up only of id -1 entries counts as empty
        // and no selection callback is made.
        if (this.categories.size() > 0) {
            selectCategory(0, this.categories.get(0));
        } else {
            this.notifyDataSetChanged();
        }
    }

    /**
     * The refresh comes before the callback, so the highlight moves even when no listener is set.
     */
    private void selectCategory(int position, Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        this.notifyDataSetChanged();
        if (listener != null) {
            listener.onCategoryRemove(position, selectedCategory);
        }
    }

    @Override
    public SecondaryMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SecondaryMenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_categoty_secondary_menu, parent, false);
        return new SecondaryMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SecondaryMenuViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(final SecondaryMenuViewHolder holder, final int position) {
        final Category category = categories.get(position);
        // Rows show getOriginCategoryName, while the main menu shows getCategoryName.
        holder.titleTv.setText(category.getOriginCategoryName());

        // "#FFFFFFFF" is opaque white in ARGB and "#00000000" is fully transparent, so only the
        // selected row gets a solid background.
        if (category.equals(selectedCategory)) {
            holder.lineTv.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {
            holder.lineTv.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // The bound position and category are captured here and passed back to onItemClicked when
        // the row is tapped.
        holder.itemView.setOnClickListener(new SecondaryMenuClickListener(this, position, category));
    }

    final void onItemClicked(int position, Category category, View view) {
        selectCategory(position, category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class SecondaryMenuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category_title)
        AutoWrapTextView titleTv;
        @BindView(R.id.category_menu_line)
        TextView lineTv;

        SecondaryMenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
