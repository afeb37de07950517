/*
 * Drives the discover-by-category list: row 0 is a gender filter header and every other row is a
 * category that shows a banner when collapsed and, when selected, a strip of brand and merchant
 * logos plus a four-column sub-category grid. Binding sets images, titles and a category
 * impression key; attaching to the window wires click and touch handlers, and detaching clears the
 * click handlers. Taps go through selectCategory and collapseCategory, which flip CategoryItem
 * selection, record action tracks and refresh rows so getItemViewType sees the new state.
 * Listeners and the activity are held weakly, so calls through them are skipped once they are
 * collected.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.CategoryItem;
import com.mm.main.app.decoration.GridSpacingEdgeDecoration;
import com.mm.main.app.fragment.DiscoverCategoriesFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscoverCategoryRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A private copy of the caller's list, but the CategoryItem objects are shared, so setSelected
     * and setDescription calls here also change the caller's items. Index 0 is treated as the
     * header row.
     */
    private List<CategoryItem> items;
    /**
     * Held weakly; onBrandMerchantClick and the sub-category callback do nothing once its target
     * has been collected.
     */
    private WeakReference<DiscoverCategoriesFragment.OnCategoryClickListener> listenerRef;
    private WeakReference<View.OnClickListener> headerClickListenerRef;
    /**
     * Supplies the view key for analytics tracks; when it is gone the key is left empty.
     */
    private WeakReference<ViewKeyProvider> activityRef;
    /**
     * Strong reference, unlike the other listeners; when set, selectCategory invokes it with rlTop
     * tagged with the selected position.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Set by selectCategory to the index of the row just selected; collapseCategory does not
     * change it.
     */
    public int selectedPosition;

    public DiscoverCategoryRVAdapter(List<CategoryItem> items, DiscoverCategoriesFragment.OnCategoryClickListener listener, ViewKeyProvider activity) {
        this.items = new ArrayList<>(items);
        listenerRef = new WeakReference<>(listener);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type -1 gets the header layout; types 0 and 1 share the expandable layout and differ
        // only in which parts onViewAttachedToWindow shows.
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_category_list_filter, parent, false);
            return new HeaderFilterHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_category_expandable_item_view, parent, false);
        return new ExpandableViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // -1: gender filter header, 1: expanded category, 0: collapsed category
        if (position == 0) return -1;
        // Distinct values for selected and collapsed rows make RecyclerView pool their holders
        // separately, so a holder left in the expanded state is only reused for another selected
        // row.
        if (items.get(position).isSelected()) return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is read by the holder's current adapter position rather than the position
        // argument.
        final CategoryItem item = items.get(holder.getAdapterPosition());

        // Header row: item 0's isExpanded flag decides which gender looks active; when true the
        // male overlay is shown and the male label disabled while the female label is enabled, and
        // when false the reverse.
        if (getItemViewType(holder.getAdapterPosition()) == -1) {
            DiscoverCategoryRVAdapter.HeaderFilterHolder filterHolder = (DiscoverCategoryRVAdapter.HeaderFilterHolder) holder;

            if (item.isExpanded()) {
                filterHolder.maleOverlay.setVisibility(View.VISIBLE);
                filterHolder.txvMale.setEnabled(false);

                filterHolder.femaleOverlay.setVisibility(View.GONE);
                filterHolder.txvFemale.setEnabled(true);
            } else {
                filterHolder.maleOverlay.setVisibility(View.GONE);
                filterHolder.txvMale.setEnabled(true);

                filterHolder.femaleOverlay.setVisibility(View.VISIBLE);
                filterHolder.txvFemale.setEnabled(false);
            }
            return;
        }

        DiscoverCategoryRVAdapter.ExpandableViewHolder expandableViewHolder = (DiscoverCategoryRVAdapter.ExpandableViewHolder) holder;

        // The banner URL is built from the category code at large size.
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(
                item.getCode(),
                ImageUrlUtil.ImageSize.Large,
                ImageUrlUtil.ImageType.Category
        );

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(imageUrl, expandableViewHolder.bannerImageView);

        // The impression key returned by recordImpression is kept in the item's description field;
        // buildCategoryActionTrack later reads it back through getDescription as the impression
        // key of expand and collapse actions.
        if (!ValidationUtil.isReferenceTextEmpty(activityRef)) {
            item.setDescription(
                    expandableViewHolder.recordImpression(
                            buildCategoryImpressionTrack(item, holder.getAdapterPosition())));
        }

        expandableViewHolder.tvCategoryTitle.setText(item.getName());
        expandableViewHolder.tvCategoryTitle2.setText(item.getName());
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        // Click and touch wiring is done here, not in onBindViewHolder; onViewDetachedFromWindow
        // clears the click listeners again.
        super.onViewAttachedToWindow(holder);

        final CategoryItem item = items.get(holder.getAdapterPosition());

        if (getItemViewType(holder.getAdapterPosition()) == -1) {
            DiscoverCategoryRVAdapter.HeaderFilterHolder filterHolder = (DiscoverCategoryRVAdapter.HeaderFilterHolder) holder;

            // The header listener is optional: if setHeaderClickListener was never called or its
            // target has been collected, the two gender areas get no click listener here.
            if (headerClickListenerRef != null && headerClickListenerRef.get() != null) {
                filterHolder.rlFemale.setOnClickListener(headerClickListenerRef.get());
                filterHolder.rlMale.setOnClickListener(headerClickListenerRef.get());
            }

            return;
        }

        final DiscoverCategoryRVAdapter.ExpandableViewHolder expandableViewHolder = (DiscoverCategoryRVAdapter.ExpandableViewHolder) holder;

        // Selected row: the banner area is hidden and the content area shown; collapsed rows skip
        // this block, so their logos and grid are not rebuilt.
        if (item.isSelected()) {
            expandableViewHolder.rlTop.setVisibility(View.GONE);
            expandableViewHolder.rlContent.setVisibility(View.VISIBLE);

            // A new SubCategoryRvAdapter is created on every attach; its callback forwards the
            // tapped category to the weakly held listener and ignores the tap once that listener
            // is gone.
            if (item.getCategory().getCategoryList() != null) {
                setupSubCategoryList(expandableViewHolder.rvSubCategory);
                final SubCategoryRvAdapter subCategoryRvAdapter = new SubCategoryRvAdapter(item.getCategory().getCategoryList(), (position, category) -> {
                    if (listenerRef != null && listenerRef.get() != null)
                        listenerRef.get().onCategoryClick(category);
                });
                expandableViewHolder.rvSubCategory.setAdapter(subCategoryRvAdapter);
            }

            List<BrandUnionMerchant> categoryBrandMerchantList = item.getCategory().getCategoryBrandMerchantList();

            ImageView[] v = new ImageView[categoryBrandMerchantList.size()];

            // Old logos are removed first because this runs on each attach; without it the strip
            // would gain another full set every time the row came back into view.
            expandableViewHolder.llLogo.removeAllViews();
            for (int p = 0; p < v.length; p++) {
                final BrandUnionMerchant categoryMerchant = categoryBrandMerchantList.get(p);
                // Each logo records its own impression and keeps the returned key on its
                // BrandUnionMerchant, which buildMerchantActionTrack reads when that logo is
                // tapped.
                categoryMerchant.setImpressionKey(
                        AnalyticsManager.getInstance().record(
                                buildMerchantImpressionTrack(categoryMerchant, p)));
                v[p] = new ImageView(MyApplication.appContext);

                // Each logo is 56 by 32 dp with 18 dp on every side, so one logo takes 92 by 68 dp
                // of the strip.
                int margins = DensityUtils.dipToPx(18);
                int widthDps = DensityUtils.dipToPx(56);
                int heightDps = DensityUtils.dipToPx(32);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthDps, heightDps);
                layoutParams.setMargins(margins, margins, margins, margins);
                v[p].setLayoutParams(layoutParams);

                // The view id is the logo's index in the list, so ids run from 0 to n-1 within the
                // strip.
                v[p].setId(p);

                v[p].setOnClickListener(new CategoryBrandClickListener(this, item, categoryMerchant));

                // Only an entity value of exactly "Brand" selects the brand image type; any other
                // value, including different casing, is treated as a merchant.
                String logoImageUrl = categoryMerchant.getEntity().equals("Brand") ?
                        ImageUrlUtil.buildResizedImageUrl(
                                categoryMerchant.getHeaderLogoImage(),
                                ImageUrlUtil.ImageSize.Small,
                                ImageUrlUtil.ImageType.Brand) :
                        ImageUrlUtil.buildResizedImageUrl(
                                categoryMerchant.getHeaderLogoImage(),
                                ImageUrlUtil.ImageSize.Small,
                                ImageUrlUtil.ImageType.Merchant
                        );

                expandableViewHolder.llLogo.addView(v[p]);

                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(logoImageUrl, v[p]);
            }
        }

        // Both listeners capture this holder and the adapter, so a tap works from whatever row the
        // holder shows at that moment.
        expandableViewHolder.rlTop.setOnClickListener(
                new CategoryCollapseClickListener(this, holder, expandableViewHolder));
        expandableViewHolder.tvCategoryTitle2.setOnClickListener(
                new CategoryExpandClickListener(this, holder, expandableViewHolder));

        // a tap on empty space of the sub-category grid collapses the category
        expandableViewHolder.rvSubCategory.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener state: set by a down event over empty grid space and read by the
            // following up event.
            boolean outsideTouch = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // findChildViewUnder returns null when the touch lands outside every grid
                        // cell; returning true claims that down event so the grid does not handle
                        // it.
                        if (expandableViewHolder.rvSubCategory.findChildViewUnder(motionEvent.getX(), motionEvent.getY()) == null) {
                            outsideTouch = true;
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The adapter position is read at up time, so the collapse applies to the
                        // row the holder shows then.
                        if (outsideTouch) collapseCategory(holder.getAdapterPosition(), expandableViewHolder);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Forwards a logo tap to the listener with the row's category and the tapped brand or
     * merchant, then records a tap action; if the listener has been collected, neither happens, so
     * no action is tracked for an unhandled tap.
     */
    final void onBrandMerchantClick(final CategoryItem item, final BrandUnionMerchant categoryBrandMerchant, View view) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onBrandClick(item.getCategory(), categoryBrandMerchant);
            AnalyticsManager.getInstance().record(buildMerchantActionTrack(categoryBrandMerchant));
        }
    }

    /**
     * Selects the category at the holder's current adapter position, not the position it had when
     * the listener was created.
     */
    final void onExpandClick(RecyclerView.ViewHolder holder, DiscoverCategoryRVAdapter.ExpandableViewHolder expandableViewHolder, View v) {
        selectCategory(holder.getAdapterPosition(), expandableViewHolder);
    }

    /**
     * Same position lookup, but collapses that row and refreshes the whole list.
     */
    final void onCollapseClick(RecyclerView.ViewHolder holder, DiscoverCategoryRVAdapter.ExpandableViewHolder expandableViewHolder, View v) {
        collapseCategory(holder.getAdapterPosition(), expandableViewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only click listeners are removed; the touch listener on rvSubCategory stays and is
        // replaced on the next attach.
        if (holder instanceof HeaderFilterHolder) {
            DiscoverCategoryRVAdapter.HeaderFilterHolder filterHolder = (DiscoverCategoryRVAdapter.HeaderFilterHolder) holder;
            filterHolder.rlFemale.setOnClickListener(null);
            filterHolder.rlMale.setOnClickListener(null);
        }

        if (holder instanceof ExpandableViewHolder) {
            DiscoverCategoryRVAdapter.ExpandableViewHolder expandableViewHolder = (DiscoverCategoryRVAdapter.ExpandableViewHolder) holder;
            expandableViewHolder.tvCategoryTitle2.setOnClickListener(null);
            expandableViewHolder.rlTop.setOnClickListener(null);

            // Logo views stay in the strip, only their listeners are cleared;
            // onViewAttachedToWindow rebuilds the strip anyway.
            for (int i = 0; i < expandableViewHolder.llLogo.getChildCount(); i++) {
                expandableViewHolder.llLogo.getChildAt(i).setOnClickListener(null);
            }
        }

        super.onViewDetachedFromWindow(holder);
    }

    private Track buildMerchantActionTrack(BrandUnionMerchant brandMerchant) {
        // A missing merchant or missing fields give empty strings rather than nulls in the track.
        String impressionKey = "";
        String categoryId = "";
        if (brandMerchant != null) {
            // This is the key stored by onViewAttachedToWindow when the logo was shown.
            impressionKey = brandMerchant.getImpressionKey() != null ? brandMerchant.getImpressionKey() : "";
            categoryId = brandMerchant.getCategoryId() != null ? brandMerchant.getCategoryId().toString() : "";
        }

        return new Track(AnalyticsApi.Type.Action)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("Merchant")
                .setSourceRef(categoryId)
                .setTargetType("View")
                .setTargetRef("PLP");
    }

    private Track buildMerchantImpressionTrack(BrandUnionMerchant brandMerchant, int position) {
        String viewKey = "";
        String impressionType = "Merchant";
        String impressionRef = "";
        String impressionVariantRef = "";
        String impressionDisplayName = "";
        String positionLocation = "BrowseByCategory";
        String positionComponent = "ExpandedView";
        // The index is 1-based: the first logo, p = 0, is reported as "1".
        String positionIndex = String.format("%d", position + 1);
        String merchantCode = "";
        String brandCode = "";
        String parentType = "";
        String parentRef = "";
        String authorType = "";
        String authorRef = "";
        String referrerType = "";
        String referrerRef = "";

        if (activityRef != null && activityRef.get() != null && activityRef.get().getViewKey() != null)
            viewKey = activityRef.get().getViewKey();

        if (brandMerchant != null) {
            // The impression reference is the category id; merchantCode and brandCode stay empty.
            impressionRef = brandMerchant.getCategoryId() != null ? brandMerchant.getCategoryId().toString() : "";
            impressionDisplayName = brandMerchant.getName() != null ? brandMerchant.getName() : "";
        }

        return new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType(impressionType)
                .setImpressionRef(impressionRef)
                .setImpressionVariantRef(impressionVariantRef)
                .setImpressionDisplayName(impressionDisplayName)
                .setPositionLocation(positionLocation)
                .setPositionComponent(positionComponent)
                .setPositionIndex(positionIndex)
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setParentType(parentType)
                .setParentRef(parentRef)
                .setAuthorType(authorType)
                .setAuthorRef(authorRef)
                .setReferrerType(referrerType)
                .setReferrerRef(referrerRef);
    }

    private void selectCategory(int position, DiscoverCategoryRVAdapter.ExpandableViewHolder viewHolder) {
        // Walks every row, row 0 included: each other selected row is cleared and redrawn, and the
        // target row is marked selected. For example, with row 3 expanded and row 5 tapped, row 3
        // is cleared and notified, row 5 becomes selected and selectedPosition becomes 5.
        for (int i = 0; i < items.size(); i++) {
            if (position != i) {
                if (items.get(i).isSelected()) {
                    items.get(i).setSelected(false);
                    notifyItemChanged(i);
                }
            } else {
                items.get(i).setSelected(true);
                viewHolder.recordAction(buildCategoryActionTrack(items.get(i), true));
                selectedPosition = i;

                // The selected position reaches the item listener only as the tag on rlTop, so
                // that listener has to read it from the view's tag.
                if (itemClickListener != null) {
                    viewHolder.rlTop.setTag(selectedPosition);
                    itemClickListener.onClick(viewHolder.rlTop);
                }
            }
        }
    }

    private Track buildCategoryActionTrack(CategoryItem categoryItem, boolean isExpand) {
        String viewKey = "";
        String impressionKey = "";
        String sourceType = "Category";
        String sourceRef = "";
        String targetType = "ExpandedView";
        // The target reference carries the direction: "SubCategoryListing-Show" for expand and
        // "SubCategoryListing-Hide" for collapse.
        String targetRef = isExpand ? "SubCategoryListing-Show" : "SubCategoryListing-Hide";

        if (activityRef != null && activityRef.get() != null)
            viewKey = activityRef.get().getViewKey() != null ? activityRef.get().getViewKey() : "";

        if (categoryItem != null) {
            // The impression key comes from the description field that onBindViewHolder filled
            // with the category's impression key; before that bind it is empty.
            impressionKey = categoryItem.getDescription() != null ? categoryItem.getDescription() : "";
            if (categoryItem.getCategory() != null)
                sourceRef = categoryItem.getCategory().getCategoryId() != null ? categoryItem.getCategory().getCategoryId().toString() : "";
        }

        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(sourceType)
                .setSourceRef(sourceRef)
                .setTargetType(targetType)
                .setTargetRef(targetRef);
    }

    private void collapseCategory(int position, DiscoverCategoryRVAdapter.ExpandableViewHolder viewHolder) {
        items.get(position).setSelected(false);
        viewHolder.recordAction(buildCategoryActionTrack(items.get(position), false));
        // Refreshes every row rather than just this one, so the row is rebound and getItemViewType
        // now reports it as collapsed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setupSubCategoryList(RecyclerView rvSubCategory) {
        // A new four-column layout manager replaces the old one on each call.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyApplication.appContext, 4);
        rvSubCategory.setLayoutManager(gridLayoutManager);
        rvSubCategory.setClipToPadding(false);
        rvSubCategory.setClipChildren(false);
        int spacing = DensityUtils.dipToPx(1);
        // The tag keyed by R.id.rvSubCategory marks that the spacing decoration is already
        // present; addItemDecoration stacks, so without this check every attach would add another
        // 1 dp gap.
        if (rvSubCategory.getTag(R.id.rvSubCategory) == null) {
            rvSubCategory.addItemDecoration(new GridSpacingEdgeDecoration(4, spacing, false));
            rvSubCategory.setTag(R.id.rvSubCategory, Boolean.TRUE);
        }

        // Full screen width and wrap-content height, placed below the horizontal logo strip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.horizontal_scroll);
        rvSubCategory.setLayoutParams(params);
    }

    private Track buildCategoryImpressionTrack(CategoryItem categoryItem, int position) {
        String viewKey = "";
        String impressionType = "Category";
        String impressionRef = "";
        String impressionVariantRef = "";
        String impressionDisplayName = "";
        String positionLocation = "BrowseByCategory";
        String positionComponent = "CategoryListing";
        // Same 1-based index as the merchant track, but taken from the adapter position, so the
        // first category after the header, position 1, is reported as "2".
        String positionIndex = String.format("%d", position + 1);
        String merchantCode = "";
        String brandCode = "";
        String parentType = "";
        String parentRef = "";
        String authorType = "";
        String authorRef = "";
        String referrerType = "";
        String referrerRef = "";

        if (activityRef != null && activityRef.get() != null)
            viewKey = activityRef.get().getViewKey() != null ? activityRef.get().getViewKey() : "";

        if (categoryItem != null) {
            // Only the display name is filled; impressionRef stays empty for category impressions.
            impressionDisplayName = categoryItem.getCategory() != null ? (categoryItem.getCategory().getCategoryName() != null ? categoryItem.getCategory().getCategoryName() : "") : "";
        }

        return new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType(impressionType)
                .setImpressionRef(impressionRef)
                .setImpressionVariantRef(impressionVariantRef)
                .setImpressionDisplayName(impressionDisplayName)
                .setPositionLocation(positionLocation)
                .setPositionComponent(positionComponent)
                .setPositionIndex(positionIndex)
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setParentType(parentType)
                .setParentRef(parentRef)
                .setAuthorType(authorType)
                .setAuthorRef(authorRef)
                .setReferrerType(referrerType)
                .setReferrerRef(referrerRef);
    }

    public void updateItems(List<CategoryItem> list) {
        // Like the constructor, it copies the new list before the full refresh, so later edits to
        // the caller's list do not reach the adapter.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setHeaderClickListener(View.OnClickListener clickListener) {
        // Only a weak reference is stored; the caller must keep the listener alive, or header
        // areas get no listener on their next attach.
        headerClickListenerRef = new WeakReference<>(clickListener);
    }

    /**
     * Returns the reference itself, so callers must check get() for null.
     */
    public WeakReference<DiscoverCategoriesFragment.OnCategoryClickListener> getListener() {
        return listenerRef;
    }

    public void setListener(DiscoverCategoriesFragment.OnCategoryClickListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holder for row 0; its four images are set once, at creation, because the header shows fixed
     * drawables.
     */
    static class HeaderFilterHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.rlFemale) RelativeLayout rlFemale;
        @BindView(R.id.rlMale) RelativeLayout rlMale;

        @BindView(R.id.txvFemale) TextView txvFemale;
        @BindView(R.id.femaleOverlay) ImageView femaleOverlay;
        @BindView(R.id.txvMale) TextView txvMale;
        @BindView(R.id.maleOverlay) ImageView maleOverlay;

        @BindView(R.id.imgFemale) ImageView imgFemale;
        @BindView(R.id.imgMale) ImageView imgMale;

        HeaderFilterHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);

            imgFemale.setImageResource(R.drawable.woman);
            imgMale.setImageResource(R.drawable.man);
            femaleOverlay.setImageResource(R.drawable.discover_women);
            maleOverlay.setImageResource(R.drawable.discover_men);
        }
    }

    /**
     * Holder for every category row; its base class provides the recordImpression and recordAction
     * calls the adapter uses.
     */
    public static class ExpandableViewHolder extends AnalysableRecyclerViewViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.rlTop) RelativeLayout rlTop;
        @BindView(R.id.bannerImageView) ImageView bannerImageView;
        @BindView(R.id.tvCategoryTitle) TextView tvCategoryTitle;

        @BindView(R.id.rlContent) RelativeLayout rlContent;
        @BindView(R.id.tvCategoryTitle2) TextView tvCategoryTitle2;
        @BindView(R.id.rlLowerDetail) RelativeLayout rlLowerDetail;
        @BindView(R.id.horizontal_scroll) HorizontalScrollView horizontal_scroll;
        @BindView(R.id.llLogo) LinearLayout llLogo;

        @BindView(R.id.rvSubCategory) RecyclerView rvSubCategory;

        ExpandableViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
