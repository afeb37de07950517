/*
 * Keeps a private copy of the sub-categories and turns a tap on a row into a
 * CategorySelectListener call. The holder's onClick passes its position to a lambda set during
 * attach; the lambda records a tracking action and then calls onItemSelected with that position.
 * Subclasses can hook in through configureView when a view is created and configureViewHolder on
 * bind.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists sub-categories. Rows get their content and click listener on attach and lose the listener
 * on detach. onBindViewHolder only calls the configureViewHolder hook.
 */
public class SubCategoryRvAdapter extends RecyclerView.Adapter<SubCategoryRvAdapter.SubCategoryViewHolder> {
    public interface CategorySelectListener {
        void onCategorySelected(int position, Category category);
    }

    private List<Category> categories;
    private CategorySelectListener listener;

    public SubCategoryRvAdapter(List<Category> categories, CategorySelectListener listener) {
        // Copies the list, so later changes to the caller's list do not reach the adapter; a null
        // list throws here.
        this.categories = new ArrayList<>(categories);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_discover_sub_category_item, parent, false);
        configureView(view);
        return new SubCategoryViewHolder(view, this.categories);
    }

    /**
     * Modify {@code view} to build view holder for specific purpose.
     */
    void configureView(View view) {

    }

    @Override
    public void onViewAttachedToWindow(SubCategoryViewHolder holder) {
        // Each attach refills the row, so a row that scrolls out and back in is rebuilt from the
        // category at its current adapter position.
        this.bindSubCategory(holder);
    }

    @Override
    public void onViewDetachedFromWindow(SubCategoryViewHolder holder) {
        this.unbindSubCategory(holder);
    }

    /**
     * Additional view holder binding.
     */
    public void configureViewHolder(SubCategoryViewHolder viewHolder, int position) {
        // Override this method for special purpose.
    }

    public void onItemSelected(int position) {
        // Looks the Category up in the adapter's copy and throws if the position is outside it.
        this.listener.onCategorySelected(position, this.categories.get(position));
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder sCategoryhView, int position) {
        this.configureViewHolder(sCategoryhView, position);
    }
    public void bindSubCategory(SubCategoryViewHolder sCategoryhView) {
        // Calls the base attach hook first, because onViewAttachedToWindow is overridden to route
        // here.
        super.onViewAttachedToWindow(sCategoryhView);
        SubCategoryViewHolder holder = sCategoryhView;
        // Needs a valid adapter position; a holder with position -1 makes this get throw.
        Category category = this.categories.get(sCategoryhView.getAdapterPosition());
        holder.titleView.setText(category.getCategoryName());
        // The lambda captures this row's category for the tracking record, but it selects by the
        // position the holder reports at click time.
        holder.setPositionListener(position -> {

            holder.recordAction(this.buildTrack(category));
            this.onItemSelected(position);
        });

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.titleView.getLayoutParams();

        // A category id of -1 gets a text-only 60x60 dp tile with a 10 dp top margin and a
        // whitesmoke background. Any other id gets a 5 dp margin, a white background, wrap-content
        // text and its featured image.
        if(category.getCategoryId() == -1) {
            holder.imageView.setVisibility(View.GONE);
            params.setMargins(0, DensityUtils.dipToPxRounded(10), 0, 0);
            holder.titleView.setLayoutParams(params);
            holder.titleView.getLayoutParams().width = DensityUtils.dipToPxRounded(60);
            holder.titleView.getLayoutParams().height =  DensityUtils.dipToPxRounded(60);
            holder.titleView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.whitesmoke));
        }else{
            // Resets every property the -1 branch changes, because a recycled holder would
            // otherwise keep the tile look for an ordinary category.
            params.setMargins(0, DensityUtils.dipToPxRounded(5), 0, 0);
            holder.titleView.setLayoutParams(params);
            holder.titleView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.titleView.getLayoutParams().width = RecyclerView.LayoutParams.WRAP_CONTENT;
            holder.titleView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
            holder.imageView.setVisibility(View.VISIBLE);

            // Requests the small, category-sized version of the featured image and shows the brand
            // placeholder while it loads.
            String url = ImageUrlUtil.buildResizedImageUrl(category.getFeaturedImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Category);
            ImageLoader.getInstance().loadImageWithContextPlaceholder(holder.itemView.getContext(), url, R.drawable.brand_placeholder, holder.imageView);
        }

        // The holder is its own click listener and is set last, so the position listener is
        // already in place before any click can reach onClick.
        holder.itemView.setOnClickListener(holder);
    }

    /**
     * Resets view holder.
     */
    public void unbindSubCategory(SubCategoryViewHolder sCategoryhView) {
        SubCategoryViewHolder holder = sCategoryhView;
        // Removing the listener keeps a detached row from reporting taps for a category it may no
        // longer show.
        holder.itemView.setOnClickListener(null);
        super.onViewDetachedFromWindow(holder);
    }

    private Track buildTrack(Category category) {
        // sourceRef is the category id as text, so 42 becomes "42"; it stays empty when the
        // category or its id is null.
        String sourceREF = "";
        if (category != null) {
            sourceREF = category.getCategoryId() != null ? category.getCategoryId().toString() : "";
        }

        // Records a tap on a category element with the PLP view as its target and an empty
        // impression key.
        return new Track(AnalyticsApi.Type.Action)
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.CATEGORY)
                .setSourceRef(sourceREF)
                .setTargetType("View")
                .setTargetRef("PLP");
    }

    public static class SubCategoryViewHolder extends AnalysableRecyclerViewViewHolder implements View.OnClickListener {
        /**
         * Click listener with view holder position.
         */
        public interface PositionClickListener {
            void onPositionClick(int p);
        }

        View rootView;
        TextView titleView;
        ImageView imageView;
        List<Category> categories;
        PositionClickListener positionListener;

        SubCategoryViewHolder(View itemView, List<Category> categories) {
            super(itemView);
            this.categories = categories;
            this.titleView = (TextView) itemView.findViewById(R.id.tvSubCategory);
            this.imageView = (ImageView) itemView.findViewById(R.id.imgSubCategory);
            this.rootView = itemView;
        }

        void setPositionListener(PositionClickListener l) {
            this.positionListener = l;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);
            // getPosition gives the holder's position at click time, which the adapter's lambda
            // passes on to onItemSelected.
            this.positionListener.onPositionClick(this.getPosition());
        }
    }
}
