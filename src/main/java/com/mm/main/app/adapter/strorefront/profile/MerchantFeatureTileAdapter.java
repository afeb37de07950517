/*
 * Shows a merchant's feature images as clickable tiles in a RecyclerView. All binding happens in
 * onViewAttachedToWindow, not in onBindViewHolder: it loads the image at the holder's adapter
 * position, installs a FeatureTileClickListener and records an impression.
 * onViewDetachedFromWindow clears the image and the listener again. A click comes back through
 * onTileClick, which records a tap and routes the image's link as a deep link in the hosting
 * fragment's activity. Attachment reads images, merchant and viewKeyProvider, so setImages,
 * setMerchant and setViewKeyProvider must be called before any tile attaches.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.MerchantImage;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MerchantFeatureTileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ViewKeyProvider viewKeyProvider;
    private Merchant merchant;

    public void setViewKeyProvider(ViewKeyProvider viewKeyProvider) {
        this.viewKeyProvider = viewKeyProvider;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    private ArrayList<MerchantImage> images;

    /**
     * Held weakly so this adapter does not keep the fragment alive; once the fragment is gone,
     * clicks do nothing.
     */
    private WeakReference<BaseFragment> fragmentRef;

    public MerchantFeatureTileAdapter(WeakReference<BaseFragment> fragmentRef) {
        this.fragmentRef = fragmentRef;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.merchant_feature_tile_item, parent, false);

        return new FeatureImageViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        FeatureImageViewHolder iHolder = (FeatureImageViewHolder) holder;

        // The position comes from the holder instead of a bind call, because onBindViewHolder is
        // empty.
        MerchantImage image = this.images.get(holder.getAdapterPosition());

        String imageUrl = ImageUrlUtil.buildResizedImageUrl(image.getMerchantImage(),
                ImageUrlUtil.ImageSize.Medium,
                ImageUrlUtil.ImageType.Merchant);

        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.img_post_placeholder, iHolder.featureImage);
        // Each attach creates a new listener that holds this image and holder;
        // onViewDetachedFromWindow removes it.
        iHolder.itemView.setOnClickListener(new FeatureTileClickListener(this, image, holder));

        // Impression positions are one-based, so the tile at adapter position 0 is reported as 1.
        // An impression is recorded on every attach, so a tile scrolled out and back in is
        // recorded again.
        this.trackTileImpression(holder.getAdapterPosition() + 1, image);
    }

    final void onTileClick(MerchantImage image, RecyclerView.ViewHolder holder, View itemView) {
        // A null or empty link makes the click do nothing: no tap is tracked and nothing is
        // routed.
        if (!TextUtils.isEmpty(image.getLink())){
            if (fragmentRef != null && fragmentRef.get() != null) {
                this.trackTileTap(holder.getAdapterPosition() + 1, image);
                // The activity is cast to StorefrontActivity, so the fragment must be hosted by
                // one.
                DeepLinkRouter.getInstance().route(new DeepLink(image.getLink()),(StorefrontActivity) fragmentRef.get().getActivity());
            }
        }
    }

    private void trackTileTap(int position, MerchantImage image) {
        // Without a view key provider the tap is not recorded, but onTileClick still routes the
        // link.
        if (this.viewKeyProvider != null) {
            if (image == null) return;

            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(this.viewKeyProvider.getViewKey())
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType("TileBanner")
                    .setSourceRef(String.valueOf(position))
                    .setTargetType("URL")
                    .setTargetRef(image.getLink());

            AnalyticsManager.getInstance().record(track);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        FeatureImageViewHolder iHolder = (FeatureImageViewHolder) holder;
        // Clearing the drawable and the listener lets a recycled holder start blank. It also drops
        // the listener's references to the old image and holder.
        iHolder.featureImage.setImageDrawable(null);
        iHolder.itemView.setOnClickListener(null);
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private static class FeatureImageViewHolder extends RecyclerView.ViewHolder {
        ImageView featureImage;

        FeatureImageViewHolder(View itemView) {
            super(itemView);

            featureImage = (ImageView) itemView.findViewById(R.id.ivFeatureImage);
        }
    }

    private void trackTileImpression(int position, MerchantImage image) {
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKeyProvider.getViewKey())
                .setImpressionType("Merchant")
                .setImpressionRef(String.valueOf(merchant.getMerchantId()))
                .setImpressionVariantRef("")
                .setImpressionDisplayName(merchant.getMerchantName())
                .setPositionLocation("MPP")
                .setPositionComponent("TileBanner")
                .setPositionIndex(String.valueOf(position))
                .setMerchantCode(merchant.getMerchantCode() == null ? "" : merchant.getMerchantCode())
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        // The impression key that is returned is stored on the image itself.
        String key = AnalyticsManager.getInstance().record(track);
        if (image != null)
            image.setImpressionKey(key);
    }

    @Override
    public int getItemCount() {
        // The list stays null until setImages is called, and until then the adapter reports no
        // tiles.
        if (images == null)
            return 0;

        return this.images.size();
    }

    public void setImages(ArrayList<MerchantImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
