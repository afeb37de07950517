/*
 * Shows categories in a RecyclerView as one title row, then an "all" row, then one row for each
 * remaining category. The adapter keeps its own copy of the list passed to setCategories. Row
 * positions are offset by one from list indexes because the title takes position 0. Binding
 * attaches a fresh click listener to each row that captures its position and category. That
 * listener calls onAllCategoryClick or onSubCategoryClick, and both hand the pair to the
 * CategoryActionListener given at construction.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.fragment.category.CategoryActionListener;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Category;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.AutoWrapTextView;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_TITLE = 0;
    private final int TYPE_ALL_CATEGORY = 1;
    private final int TYPE_SUB_CATEGORY = 2;

    private final int columnSpan = 1;

    /**
     * The adapter owns this list; setCategories replaces its contents but never the reference.
     */
    private List<Category> categories = new ArrayList<>();

    private CategoryActionListener listener;

    public CategoryListAdapter(Context context, CategoryActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input clears the list and leaves only the title row. The caller's list is
     * copied, so later changes to it are not seen until the next call.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        if (categories != null && categories.size() > 0)
            this.categories.addAll(categories);
        // A full refresh is needed because both the row count and every row's content may change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the title. For example, three categories give four rows: title, all,
        // sub, sub.
        return categories.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is passed back through getItemViewType, which returns 0, 1 and 2 unchanged,
        // so each type still gets its own layout.
        switch (getItemViewType(viewType)) {
            case TYPE_TITLE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_title, parent, false);
                return new TitleHolder(view);
            }
            case TYPE_ALL_CATEGORY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_all_category, parent, false);
                return new AllCategoryHolder(view);
            }
            case TYPE_SUB_CATEGORY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_sub_category, parent, false);
                return new SubCategoryHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the title row, which has no category. Returning here also keeps position -
        // 1 from going negative.
        if (position <= 0) return;

        // Rows from 1 on map to index position - 1. Position 1 takes the first category for the
        // all row, and position 2 takes the second category for the first sub row.
        Category category = categories.get(position - 1);

        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_TITLE: {
                break;
            }
            case TYPE_ALL_CATEGORY: {
                AllCategoryHolder allCategoryHolder = (AllCategoryHolder) holder;
                // A new listener is made on each bind so the captured position and category match
                // what a recycled view now shows.
                allCategoryHolder.itemView.setOnClickListener(new CategoryAllClickListener(this, position, category));
                break;
            }
            case TYPE_SUB_CATEGORY: {
                SubCategoryHolder subCategoryHolder = (SubCategoryHolder) holder;
                subCategoryHolder.titleView.setText(category.getCategoryName());

                // The URL asks for the small category image size, and the placeholder is shown in
                // the meantime.
                String imageUrl = ImageUrlUtil.buildResizedImageUrl(category.getFeaturedImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Category);
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl,
                        R.drawable.brand_placeholder, subCategoryHolder.imageView);
                subCategoryHolder.itemView.setOnClickListener(new CategorySubClickListener(this, position, category));
                break;
            }
        }
    }

    public static class TitleHolder extends AnalysableRecyclerViewViewHolder {
        TitleHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AllCategoryHolder extends AnalysableRecyclerViewViewHolder {
        AllCategoryHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SubCategoryHolder extends AnalysableRecyclerViewViewHolder {
        AutoWrapTextView titleView;
        ImageView imageView;

        SubCategoryHolder(View itemView) {
            super(itemView);
            titleView = (AutoWrapTextView) itemView.findViewById(R.id.tvSubCategory);
            imageView = (ImageView) itemView.findViewById(R.id.imgSubCategory);
        }
    }

    /**
     * Both click paths end in the same listener call with the same position and category, and the
     * view argument is not passed on.
     */
    final void onSubCategoryClick(int position, Category category, View view) {
        listener.onCategoryMove(position, category);
    }

    final void onAllCategoryClick(int position, Category category, View view) {
        listener.onCategoryMove(position, category);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, not on the data: 0 is the title, 1 is the all row,
        // and anything higher is a sub row.
        switch (position) {
            case 0:
                return TYPE_TITLE;
            case 1:
                return TYPE_ALL_CATEGORY;
            default:
                return TYPE_SUB_CATEGORY;
        }
    }
}
