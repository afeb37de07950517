/*
 * Feeds a RecyclerView for the browse-by-brand screen with a fixed layout: a banner carousel at
 * adapter position 0, a row with Recommend and All buttons at position 1, and one logo tile per
 * brand or merchant from position 2 onward. getItemViewType maps positions to BrandItem.BrandType
 * ordinals and records each type's position in enumCounts, which onEnumUpdated uses to refresh a
 * single row such as the banner. Images and padding are set in onBindViewHolder, while click
 * listeners and impression tracking are set when a row attaches and removed when it detaches.
 * Clicks go to an OnBrandMerchantClickListener held weakly, as are the activity, deep-link
 * listener and view-key provider.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.adapter.strorefront.cart.BannerPagerAdapter;
import com.mm.main.app.adapter.strorefront.core.KeyedRVAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.checkout.BrandItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.AdvBanner;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DiscoverBrandMainRvAdapter extends KeyedRVAdapter {
    /**
     * Tile padding in pixels, computed once from dp: 3.5dp between tiles and 14dp on the outer
     * edge, whose side bindMerchant picks by position parity.
     */
    private static final int VERTICAL_PADDING = DensityUtils.dipToPxRounded(3.5f);
    private static final int LEFT_PADDING = DensityUtils.dipToPxRounded(14f);
    private static final int RIGHT_PADDING = DensityUtils.dipToPxRounded(14f);

    /**
     * Held weakly so the adapter does not keep these objects alive; once the listener is
     * collected, tiles are no longer bound or given clicks.
     */
    private final WeakReference<StorefrontActivity> activityRef;
    private final WeakReference<OnBrandMerchantClickListener> listenerRef;

    /**
     * fragmentRef is handed to each banner's pager adapter; baseActivityRef supplies the analytics
     * view key, which falls back to an empty string when it is gone.
     */
    private WeakReference<DeepLinkListener> fragmentRef;
    private WeakReference<ViewKeyProvider> baseActivityRef;

    private List<BrandItem> headerItems;
    /**
     * The merchant at index i is shown at adapter position i + 2.
     */
    private List<BrandUnionMerchant> brandMerchants;
    private List<AdvBanner> banners;

    /**
     * Each list is copied, so later changes to the caller's lists do not reach the adapter; a null
     * list leaves its field null, and a null merchant list adds no tiles.
     */
    public DiscoverBrandMainRvAdapter(StorefrontActivity a, List<BrandItem> types, List<BrandUnionMerchant> merchants, OnBrandMerchantClickListener listener, List<AdvBanner> adBannerList, DeepLinkListener deepLinkListener, ViewKeyProvider baseActivity) {
        super();
        if (types != null) {
            headerItems = new ArrayList<>(types);
        }
        if (merchants != null) {
            brandMerchants = new ArrayList<>(merchants);
        }
        if (adBannerList != null) {
            banners = new ArrayList<>(adBannerList);
        }
        activityRef = new WeakReference<>(a);
        listenerRef = new WeakReference<>(listener);
        fragmentRef = new WeakReference<>(deepLinkListener);
        baseActivityRef = new WeakReference<>(baseActivity);
    }

    @Override
    public int getItemViewType(int position) {
        // Remembers the position of each view type so it can be refreshed later

        if (position == 0) {
            if (enumCounts != null) enumCounts.put(BrandItem.BrandType.TYPE_BRAND_BANNER, position);
            return BrandItem.BrandType.TYPE_BRAND_BANNER.ordinal();
        } else if (position == 1) {
            if (enumCounts != null)
                enumCounts.put(BrandItem.BrandType.TYPE_TWO_COLUMN_BRAND, position);
            return BrandItem.BrandType.TYPE_TWO_COLUMN_BRAND.ordinal();
        } else {
            // This entry is overwritten for every tile queried, so it holds the latest tile
            // position asked for, e.g. 7 after position 7 is laid out.
            if (enumCounts != null)
                enumCounts.put(BrandItem.BrandType.TYPE_BRAND_IMAGE_VIEW, position);
            return BrandItem.BrandType.TYPE_BRAND_IMAGE_VIEW.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so indexing values() turns it back
        // into the enum; holder stays null only for a type outside these three cases.
        BrandItem.BrandType type = BrandItem.BrandType.values()[viewType];

        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case TYPE_BRAND_BANNER:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adv_banner, viewGroup, false);
                holder = new ViewHolderBanner(view);
                break;
            case TYPE_TWO_COLUMN_BRAND:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.discover_brand_2_column_item_view, viewGroup, false);
                holder = new RecommendAllViewHolder(view);
                break;
            case TYPE_BRAND_IMAGE_VIEW:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_discover_brands_item, viewGroup, false);
                holder = new BrandImageViewHolder(view);
                break;
        }

        return holder;
    }

    /**
     * Only banners.get(position) is shown, and it is called with the banner row's adapter
     * position, 0, so only the first AdvBanner's items appear; with a null or empty list the
     * banner view is left untouched.
     */
    private void bindBanner(@NonNull ViewHolderBanner bannerViewHolder, int position) {
        if (banners != null && banners.size() > position) {
            // A new pager adapter is built on each bind and replaces the holder's previous one.
            bannerViewHolder.bannerAdapter = new BannerPagerAdapter(activityRef, banners.get(position).getBannerItems(),
                    baseActivityRef.get(), "", "BrowseByBrand");
            bannerViewHolder.bannerAdapter.setListener(fragmentRef);
            bannerViewHolder.bannerView.setAdapterAndIndicator(bannerViewHolder.bannerAdapter, bannerViewHolder.indicator);
        }
    }

    /**
     * Runs on every attach, so the Recommend button is reselected each time the row reappears,
     * while allButton's selection is left as it was.
     */
    private void bindButtons(@NonNull final RecommendAllViewHolder recommendAllViewHolder) {
        recommendAllViewHolder.allButton.setOnClickListener(view -> {
            onAllBrandsClick(view);
        });

        recommendAllViewHolder.recommendButton.setOnClickListener(view ->
                onRecommendToggle(recommendAllViewHolder, view));
        recommendAllViewHolder.recommendButton.setSelected(true);
    }

    /**
     * Reports an All-brands tap to the listener as a null merchant with sender 1 (tiles use sender
     * 0), then records a tap action track; if the listener has been collected neither happens.
     */
    void onAllBrandsClick(@SuppressWarnings("unused") View btnView) {
        if (listenerRef.get() != null) {
            listenerRef.get().onMerchantClick(null, 1);

            String viewKey = "";
            if (baseActivityRef != null && baseActivityRef.get() != null) {
                viewKey = baseActivityRef.get().getViewKey();
            }
            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(viewKey)
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType(ActionElement.BUTTON)
                    .setSourceRef("All")
                    .setTargetType(ActionElement.VIEW)
                    .setTargetRef("AllBrands");

            AnalyticsManager.getInstance().record(track);
        }
    }

    /**
     * Flips Recommend and then sets All to the opposite of its new state, so the two stay mutually
     * exclusive: a tap on a selected Recommend turns it off and All on, and a second tap reverts.
     */
    static void onRecommendToggle(@NonNull RecommendAllViewHolder recommendAllViewHolder, @SuppressWarnings("unused") View btnView) {
        recommendAllViewHolder.recommendButton.setSelected(!recommendAllViewHolder.recommendButton.isSelected());
        recommendAllViewHolder.allButton.setSelected(!recommendAllViewHolder.recommendButton.isSelected());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderBanner) {
            ViewHolderBanner viewHolderBanner = (ViewHolderBanner) holder;

            // Binds with the holder's current adapter position, which for the banner row is 0.
            bindBanner(viewHolderBanner, holder.getAdapterPosition());
        }

        if (holder instanceof BrandImageViewHolder) {
            if (listenerRef != null && listenerRef.get() != null) {
                BrandImageViewHolder viewHolder = (BrandImageViewHolder) holder;
                BrandUnionMerchant item = null;
                // merchants follow the banner and the two-column row
                int pos = holder.getAdapterPosition() - 2;
                // Example: the tile at adapter position 5 shows brandMerchants.get(3), while the
                // full adapter position is passed on to choose the padding side.
                item = brandMerchants.get(pos);
                viewHolder.bindMerchant(listenerRef.get(), item, holder.getAdapterPosition());

            }
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof RecommendAllViewHolder) {
            RecommendAllViewHolder recommendAllViewHolder = (RecommendAllViewHolder) holder;
            // Button listeners are set here and cleared in onViewDetachedFromWindow, so a detached
            // row holds no click handlers.
            bindButtons(recommendAllViewHolder);
        }

        if (holder instanceof BrandImageViewHolder) {
            if (listenerRef != null && listenerRef.get() != null) {
                BrandImageViewHolder viewHolder = (BrandImageViewHolder) holder;
                BrandUnionMerchant item = null;
                int pos = holder.getAdapterPosition() - 2;
                item = brandMerchants.get(pos);
                // The impression uses the zero-based merchant index, which buildImpressionTrack
                // turns into a one-based position index, and the key returned by recordImpression
                // is stored on the merchant.
                item.setImpressionKey(viewHolder.recordImpression(buildImpressionTrack(item, holder.getAdapterPosition() - 2)));
                viewHolder.bindClick(listenerRef.get(), item, holder.getAdapterPosition());

            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Removes the click listeners set on attach; they are set again when the row next
        // attaches, and banner rows need no cleanup.
        if (holder instanceof RecommendAllViewHolder) {
            unbindButtons((RecommendAllViewHolder) holder);
        } else if (holder instanceof BrandImageViewHolder) {
            ((BrandImageViewHolder) holder).clearClick();
        }

        super.onViewDetachedFromWindow(holder);
    }

    private void unbindButtons(RecommendAllViewHolder holder) {
        holder.allButton.setOnClickListener(null);
        holder.recommendButton.setOnClickListener(null);
    }

    /**
     * Fills an impression track from the merchant with every field defaulting to an empty string;
     * entity "Brand" (exact case) sets the brand code, any other non-null entity counts as a
     * merchant and sets the merchant code, and a null entity leaves the type and both codes empty.
     */
    private Track buildImpressionTrack(BrandUnionMerchant merchant, int position) {
        String location = "BrowseByBrand";
        String component = "BrandListing";
        String refType = "";
        String refCode = "";
        String variantCode = "";
        String refText = "";
        // Converts the zero-based index to one-based: merchant index 0 gives "1", index 3 gives
        // "4".
        String indexPosition = String.format("%d", position + 1);
        String merchantCode = "";
        String brandCode = "";

        if (merchant != null) {
            if (merchant.getEntity() != null) {
                if (merchant.getEntity().equals("Brand")) {
                    refType = "Brand";
                    if (merchant.getEntityCode() != null) {
                        brandCode = merchant.getEntityCode();
                    }
                } else {
                    refType = "Merchant";
                    if (merchant.getEntityCode() != null) {
                        merchantCode = merchant.getEntityCode();
                    }
                }
            }
            // Only positive IDs are reported, e.g. 42 becomes "42"; zero or a negative ID leaves
            // refCode empty.
            if (merchant.getEntityId() > 0) {
                refCode = String.format("%d", merchant.getEntityId());
            }
            if (merchant.getName() != null) {
                refText = merchant.getName();
            }
        }

        String viewKey = "";
        if (baseActivityRef != null && baseActivityRef.get() != null) {
            viewKey = baseActivityRef.get().getViewKey();
        }

        return new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType(refType)
                .setImpressionRef(refCode)
                .setImpressionVariantRef(variantCode)
                .setImpressionDisplayName(refText)
                .setPositionLocation(location)
                .setPositionComponent(component)
                .setPositionIndex(indexPosition)
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setParentType("")
                .setParentRef("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");

    }

    /**
     * The total is the banner row, the two-column row and one row per merchant, however many
     * banners and header items there are: 10 merchants give 12 rows, with tiles at positions 2 to
     * 11.
     */
    @Override
    public int getItemCount() {
        int count = 2;
        count += (brandMerchants != null && !brandMerchants.isEmpty() ? brandMerchants.size() : 0);
        return count;
    }

    /**
     * sender is 0 for a tile tap, which passes its merchant, and 1 for the All button, which
     * passes null.
     */
    public interface OnBrandMerchantClickListener {
        void onMerchantClick(BrandUnionMerchant merchant, int sender);
    }

    /**
     * Replaces the whole list with a copy and redraws every row, including the banner and button
     * rows.
     */
    public void updateMerchants(List<BrandUnionMerchant> items) {
        brandMerchants = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Copies the new banners and refreshes only the banner row, and only if getItemViewType has
     * already recorded its position.
     */
    public void updateBanners(List<AdvBanner> banners) {
        this.banners = new ArrayList<>(banners);
        onEnumUpdated(BrandItem.BrandType.TYPE_BRAND_BANNER);
    }

    @Override
    public void onEnumUpdated(Enum type) {
        // Types whose position was never recorded by getItemViewType are ignored, so nothing is
        // refreshed before the first layout pass.
        if (type != null && enumCounts != null && enumCounts.containsKey(type))
            notifyItemChanged(enumCounts.get(type));
    }

    @Override
    public void onItemsUpdated(List<?> items) {
        if (items != null && items.size() > 0) {
            // The count before adding is the position of the first new row: with 10 merchants (12
            // rows) and 5 new items, rows 12 to 16 are reported as inserted.
            int start = getItemCount();
            int count = items.size();
            // The cast is unchecked, so items must hold BrandUnionMerchant objects; they are
            // appended to the existing list, which must not be null.
            brandMerchants.addAll((Collection<? extends BrandUnionMerchant>) items);
            notifyItemRangeInserted(start, count);
        }
    }

    static class ViewHolderBanner extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        /**
         * The pager adapter from the latest bindBanner call, replaced on every bind.
         */
        BannerPagerAdapter bannerAdapter;

        @BindView(R.id.indicator)
        CirclePageIndicator indicator;

        @BindView(R.id.bannerView)
        BannerView bannerView;

        ViewHolderBanner(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Looks up its buttons directly with findViewById rather than through annotations; the adapter
     * wires their clicks on attach.
     */
    public static class RecommendAllViewHolder extends RecyclerView.ViewHolder {
        Button recommendButton;
        Button allButton;

        RecommendAllViewHolder(View v) {
            super(v);
            recommendButton = (Button) v.findViewById(R.id.btnRecommend);
            allButton = (Button) v.findViewById(R.id.btnAll);
        }
    }

    /**
     * Logo tile whose ivBrand is filled by the ButterKnife binding in the constructor; impression
     * recording comes from AnalysableRecyclerViewViewHolder.
     */
    static class BrandImageViewHolder extends AnalysableRecyclerViewViewHolder {
        protected Unbinder unbinder;
        @BindView(R.id.ivBrand)
        ImageView ivBrand;

        BrandImageViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        void bindMerchant(OnBrandMerchantClickListener listener, BrandUnionMerchant merchant, int position) {
            // brandUrl is always built and is used unless the entity equals "merchant" ignoring
            // case, in which case the same logo is resized as a merchant image.
            String brandUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getLargeLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Brand);

            String url = merchant.getEntity().equalsIgnoreCase("merchant")
                    ? ImageUrlUtil.buildResizedImageUrl(merchant.getLargeLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Merchant)
                    : brandUrl;
            ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.brand_placeholder, ivBrand);

            // Tags the image with the entity code, giving "ivBrand-" followed by the code, or
            // "ivBrand-null" when the code is null.
            String contentDescription = String.format("ivBrand-%s", merchant.getEntityCode());
            ivBrand.setContentDescription(contentDescription);

            // Even adapter positions (2, 4, ...) get the wide 14dp inset on the left, odd ones (3,
            // 5, ...) on the right, with 3.5dp on the other sides.
            if (position % 2 == 0) {
                itemView.setPadding(LEFT_PADDING, VERTICAL_PADDING, VERTICAL_PADDING, VERTICAL_PADDING);
            } else {
                itemView.setPadding(VERTICAL_PADDING, VERTICAL_PADDING, RIGHT_PADDING, VERTICAL_PADDING);
            }
        }

        void bindClick(OnBrandMerchantClickListener listener, BrandUnionMerchant merchant, @SuppressWarnings("unused") int position) {
            // The lambda captures the listener and merchant, so the handler refers to them until
            // clearClick removes it on detach.
            itemView.setOnClickListener(view -> onItemClick(listener, merchant, view));
        }

        static void onItemClick(OnBrandMerchantClickListener listener, BrandUnionMerchant merchant, @SuppressWarnings("unused") View view) {
            if (listener != null) {
                listener.onMerchantClick(merchant, 0);
            }
        }

        void clearClick() {
            itemView.setOnClickListener(null);
        }
    }
}
