/*
 * Shows up to six featured merchants as logo tiles in a RecyclerView, and a tap on a tile opens
 * that merchant's landing page. onCreateViewHolder inflates a tile and wraps it in a
 * MerchantFeatureViewHolder, which keeps a weak reference back to the adapter. onBindViewHolder
 * hands the holder the merchant, context, view-key provider and position. Binding records an
 * impression and stores its key on the merchant, and a later tap records an action carrying that
 * key. The whole section stays empty unless at least six merchants are supplied.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.MerchantLandingFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class MerchantFeatureAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Merchant> merchants;
    private Context context;
    private BaseFragment fragment;
    private ViewKeyProvider viewKeyProvider;
    /**
     * Fixed tile count; getItemCount shows exactly this many tiles or none.
     */
    private static int itemLimit = 6;

    /*
    UI Bindings
     */
    @BindView(R.id.ivBrand)
    ImageView ivBrand;

    /**
     * Holds the binding from the most recent onCreateViewHolder. Each call replaces it, and the
     * adapter's ivBrand then points at the latest inflated tile.
     */
    protected Unbinder unbinder;

    public MerchantFeatureAdapter(List<Merchant> merchants, Context context, BaseFragment fragment, ViewKeyProvider viewKeyProvider) {
        this.merchants = merchants;
        this.context = context;
        this.fragment = fragment;
        this.viewKeyProvider = viewKeyProvider;
    }

    public static class MerchantFeatureViewHolder extends AnalysableRecyclerViewViewHolder {

        protected Unbinder unbinder;
        /*
        UI Binding
         */
        @BindView(R.id.ivBrand)
        ImageView ivBrand;

        @BindView(R.id.rlImageProfile)
        RelativeLayout rlImageProfile;

        /**
         * Padding in pixels: 14 dp on a tile's outer side and 3.5 dp on the other sides.
         */
        private final int edgePadding = DensityUtils.dipToPxRounded(14);
        private final int innerPadding = DensityUtils.dipToPxRounded(14);
        private final int verticalPadding = DensityUtils.dipToPxRounded(3.5f);

        /**
         * Weak so the holder does not keep the adapter and its fragment reachable. Every use
         * checks get() for null and does nothing if the adapter is gone.
         */
        WeakReference<MerchantFeatureAdapter> adapterRef;

        public MerchantFeatureViewHolder(View itemView, MerchantFeatureAdapter adapter) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            adapterRef = new WeakReference<>(adapter);
        }

        /**
         * Returns early for a null merchant or context, before any impression is recorded.
         */
        public void bind(Context context, final Merchant merchant, ViewKeyProvider viewKeyProvider, int position) {
            if (merchant == null) {
                return;
            }

            if (context == null) {
                return;
            }

            // Runs on every bind, so a tile scrolled back into view is counted again and the
            // merchant's impression key is overwritten each time.
            trackImpression(merchant, position);

            String logoImageUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getLargeLogoImage(),
                    ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Merchant);
            // Without a URL no load starts, and the image view keeps its current drawable.
            if (logoImageUrl != null && !logoImageUrl.isEmpty()) {
                ImageLoader.getInstance().loadImageWithPlaceholder(logoImageUrl, R.drawable.brand_placeholder, ivBrand);
            }

            setClickListener(context, merchant, viewKeyProvider);

            // Even positions get the wide padding on the left and odd positions get it on the
            // right. For example, position 2 gets (14, 3.5, 3.5, 3.5) dp and position 3 gets (3.5,
            // 3.5, 14, 3.5) dp.
            if (position % 2 == 0) {
                itemView.setPadding(edgePadding, verticalPadding, verticalPadding, verticalPadding);
            } else {
                itemView.setPadding(verticalPadding, verticalPadding, innerPadding, verticalPadding);
            }
        }

        private void setClickListener(final Context context, final Merchant merchant, final ViewKeyProvider viewKeyProvider) {
            // The listener captures the merchant and provider from this bind, so a recycled holder
            // opens whichever merchant it was bound to last.
            itemView.setOnClickListener(view -> openMerchant(merchant, viewKeyProvider, view));
        }

        final void openMerchant(Merchant merchant, ViewKeyProvider viewKeyProvider, View sharedView) {
            if (merchant == null) {
                return;
            }

            if(adapterRef != null && adapterRef.get() != null){
                // Once the adapter has been collected, nothing happens, not even tracking.
                // Otherwise the adapter's fragment replaces the current screen with a landing page
                // built from the merchant id, 0 and a fresh random UUID.
                adapterRef.get().fragment.replaceWithFragment(MerchantLandingFragment.newInstance(merchant.getMerchantId(), 0, UUID.randomUUID()));

                AnalyticsManager analyticsManager = AnalyticsManager.getInstance();

                String targetRef = "PLP";
                String targetType = "View";
                String sourceType = "Merchant";
                String sourceRef = String.valueOf(merchant.getMerchantId());

                Track actionTrack = new Track(AnalyticsApi.Type.Action);
                // The impression key stored on the merchant during bind ties this tap to that
                // impression.
                actionTrack.setViewKey(viewKeyProvider != null ? viewKeyProvider.getViewKey() : "")
                        .setImpressionKey(merchant.getImpressionKey())
                        .setTargetRef(targetRef)
                        .setTargetType(targetType)
                        .setSourceType(sourceType)
                        .setSourceRef(sourceRef)
                        .setActionTrigger("Tap");
                analyticsManager.record(actionTrack);
            }
        }

        private void trackImpression(Merchant merchant, int position) {
            if (merchant == null) {
                return;
            }

            if(adapterRef != null && adapterRef.get() != null){
                String impressionType = "Merchant";
                String impressionRef = String.valueOf(merchant.getMerchantId());
                String impressionVariantRef = "";
                String impressionDisplayName = merchant.getMerchantDisplayName();
                String positionLocation = "Newsfeed-Home-User";
                String positionComponent = "MerchantListing";
                // The reported index is 1-based, so position 0 is sent as "1".
                String positionIndex = String.valueOf(position + 1);
                // The merchant id is sent both as the impression ref and as the merchant code.
                String merchantCode = String.valueOf(merchant.getMerchantId());
                String brandCode = "";
                String parentType = "";
                String parentRef = "";
                String authorType = "";
                String authorRef = "";
                String referrerType = "";
                String referrerRef = "";

                AnalyticsManager analyticsManager = AnalyticsManager.getInstance();

                Track impressionTrack = new Track(AnalyticsApi.Type.Impression);
                impressionTrack.setViewKey(adapterRef.get().viewKeyProvider != null ? adapterRef.get().viewKeyProvider.getViewKey() : "")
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
                // record returns the new impression's key, which is kept on the merchant so
                // openMerchant can send it.
                String impressionKey = analyticsManager.record(impressionTrack);
                merchant.setImpressionKey(impressionKey);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feature_brand_new_feed, parent, false);
        // Binds the adapter's own ivBrand to the new tile only to reset it to the placeholder; the
        // holder binds its own fields separately in its constructor.
        unbinder = ButterKnife.bind(this, itemView);
        ivBrand.setImageResource(R.drawable.brand_placeholder);
        return new MerchantFeatureViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MerchantFeatureViewHolder merchantFeatureViewHolder = (MerchantFeatureViewHolder) holder;

        // There is no null check on merchants here, because getItemCount returns 0 for a null
        // list; this line is reached only with at least six entries.
        final Merchant merchant = merchants.get(position);
        merchantFeatureViewHolder.bind(context, merchant, viewKeyProvider, position);
    }

    @Override
    public int getItemCount() {
        // Fewer than six merchants hides the section entirely, and six or more shows only the
        // first six. For example, 5 merchants give 0 items and 9 give 6.
        if (merchants != null && !merchants.isEmpty() && merchants.size() >= itemLimit) {
            return itemLimit;
        } else {
            return 0;
        }
    }
}
