/*
 * Feeds the merchant grid: the adapter keeps its own copy of the merchant list, creates one kind
 * of view holder and binds each position to the merchant at that index. Binding loads the
 * merchant's logo, attaches a click listener and records an impression built from the position and
 * the zone. A tap goes through that listener to the holder, which notifies the selection listener
 * and records a tap action. The selection listener is held weakly; once it is collected, taps no
 * longer notify anyone or record an action.
 */
package com.mm.main.app.fragment.redblackzone.merchant;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MerchantZoneAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Private copy made in the constructor and in setMerchants; changes to the caller's list are
     * not shown until setMerchants is called again.
     */
    private List<Merchant> merchants;
    /**
     * Weak, so the adapter does not by itself keep the listener alive.
     */
    private WeakReference<MerchantSelectListener> listenerRef;
    /**
     * Sets whether impressions are tagged RedZone or BlackZone; the constructor replaces this RED
     * default.
     */
    private ThemeColor zoneMode = ThemeColor.RED;

    public interface MerchantSelectListener {
        void onMerchantSelected(Merchant  product);
    }

    MerchantZoneAdapter(List<Merchant> merchants, ThemeColor zoneMode, MerchantSelectListener listener) {
        this.merchants = new ArrayList<>(merchants);
        this.listenerRef = new WeakReference<>(listener);
        this.zoneMode = zoneMode;
    }

    /**
     * Only view type 4001 gets a holder, and any other type yields null, which cannot happen here
     * because getItemViewType returns 4001 for every position. The holder takes the adapter's view
     * key, so its impressions and actions are tied to the same view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 4001: {
                MerchantViewHolder holder = new MerchantViewHolder(inflater.inflate(R.layout.merchant_zone_item, parent, false));
                holder.setViewKey(getViewKey());
                viewHolder = holder;
                break;
            }
            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 4001: {
                // Binding is skipped when the holder is of another type, the list is null or the
                // position is past its end; the cell then keeps its old content.
                if (holder instanceof MerchantViewHolder && merchants != null && position < merchants.size()) {
                    // The holder's bind records the impression, on every bind, including rebinding
                    // after scrolling back to an item.
                    ((MerchantViewHolder) holder).bind(merchants.get(position), zoneMode, listenerRef);
                }
                break;
            }
        }
    }

    /**
     * Returns 0 for a null or empty list and the list size otherwise; for example, 6 merchants
     * give 6 cells.
     */
    @Override
    public int getItemCount() {
        return merchants!=null ? (merchants.isEmpty() ? 0 : merchants.size()) : 0;
    }

    /**
     * Copies the given list and asks the view to redraw every cell; the argument must not be null,
     * because the ArrayList copy constructor throws on null.
     */
    public void setMerchants(List<Merchant> merchants) {
        this.merchants = new ArrayList<>(merchants);
        notifyDataSetChanged();
    }

    private void trackImpression(int index) {
        Merchant merchant = merchants.get(index);
        String reference = "";
        String parameters = zoneMode == ThemeColor.RED ? "RedZone" : "BlackZone";
        String displayName = "";
        String merchantCode = "";
        String position = String.valueOf(index+1);
        if (merchant != null) {
            reference = String.valueOf(merchant.getMerchantId());
            displayName = merchant.getMerchantDisplayName();
            merchantCode = merchant.getMerchantCode();
        }
        Track trackImpression = new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey()).setImpressionType("Merchant").setImpressionRef(reference).
                setImpressionVariantRef(parameters).setImpressionDisplayName(displayName).setPositionLocation("AllMerchants").setPositionComponent("MerchantListing").setPositionIndex(position).
                setMerchantCode(merchantCode).setBrandCode("").setParentType("").setParentRef("").setAuthorType(AuthorType.None.toString()).setAuthorRef("").setReferrerType(ReferrerType.None.toString()).setReferrerRef("");
        AnalyticsManager.getInstance().record(trackImpression);
    }

    @Override
    public int getItemViewType(int position) {
        return 4001;
    }

    public static class MerchantViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.ivBrand)
        ImageView ivBrand;

        protected Unbinder unbinder;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }

        /**
         * A null merchant returns at once, so a recycled holder keeps the image and click listener
         * from its previous bind.
         */
        void bind(Merchant merchant, ThemeColor zoneMode, WeakReference<MerchantSelectListener> listenerRef) {
            if (merchant == null) {
                return;
            }

            String displayImage = merchant.getLargeLogoImage();
            // The resized URL is built from the large logo. When it is null or empty no load
            // starts and the view keeps what it already shows; otherwise the placeholder shows
            // until the image arrives.
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(displayImage, ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Merchant);
            if (imageUrl != null && !imageUrl.isEmpty()) {
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.brand_placeholder, ivBrand);
            }

            itemView.setOnClickListener(new MerchantClickListener(this, listenerRef, merchant));
            // The impression uses the holder's adapter position, which buildImpressionTrack turns
            // into a one-based index.
            recordImpression(buildImpressionTrack(getAdapterPosition(), merchant, zoneMode));
        }

        /**
         * Does nothing when the reference is null or its listener has been collected; otherwise
         * the listener is notified first and the tap action is recorded after it.
         */
        final void onItemClicked(WeakReference listenerRef, Merchant merchant, View view) {
            if (listenerRef != null && listenerRef.get() != null) {
                ((MerchantSelectListener) listenerRef.get()).onMerchantSelected(merchant);
                recordAction(buildActionTrack(merchant));
            }
        }

        /**
         * Links the action to this holder's view key and impression key, with the merchant id as
         * the source, or an empty string for a null merchant.
         */
        private Track buildActionTrack(Merchant merchant) {
            return new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey()).setImpressionKey(getImpressionKey()).
                    setActionTrigger(String.valueOf(ActionTrigger.Tap)).setSourceType("Merchant").setSourceRef(merchant!=null ? String.valueOf(merchant.getMerchantId()) : "").
                    setTargetType("View").setTargetRef("PLT");
        }

        /**
         * Example: index 2 in zone RED gives position "3" and variant RedZone; for a null merchant
         * the reference, display name and merchant code stay empty.
         */
        private Track buildImpressionTrack(int index, Merchant merchant, ThemeColor zoneMode) {
            String reference = "";
            String parameters = zoneMode == ThemeColor.RED ? "RedZone" : "BlackZone";
            String displayName = "";
            String merchantCode = "";
            String position = String.valueOf(index+1);
            if (merchant != null) {
                reference = String.valueOf(merchant.getMerchantId());
                displayName = merchant.getMerchantDisplayName();
                merchantCode = merchant.getMerchantCode();
            }
            Track trackImpression = new Track(AnalyticsApi.Type.Impression).setViewKey(getViewKey()).setImpressionType("Merchant").setImpressionRef(reference).
                    setImpressionVariantRef(parameters).setImpressionDisplayName(displayName).setPositionLocation("AllMerchants").setPositionComponent("MerchantListing").setPositionIndex(position).
                    setMerchantCode(merchantCode).setBrandCode("").setParentType("").setParentRef("").setAuthorType(AuthorType.None.toString()).setAuthorRef("").setReferrerType(ReferrerType.None.toString()).setReferrerRef("");
            return trackImpression;
        }
    }
}
