/*
 * Shows one featured merchant as a logo and reports it to analytics. bindMerchant records an
 * impression, loads the resized logo and sets the content description. bindClickListener installs
 * a listener that leads to onMerchantClicked, which records a tap and then asks the navigation
 * listener to open the merchant. The impression stores its returned key on the Merchant and the
 * tap sends that key back, so the two events are linked only when the impression was recorded
 * first.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

public class FeatureMerchantViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imgMerchant)
    ImageView imgMerchant;

    private final String source;


    FeatureMerchantViewHolder(View itemView, String source) {
        super(itemView);
        this.source = source;
        ButterKnife.bind(this, this.itemView);
    }

    /**
     * index is zero-based, and the impression reports index + 1, so the first merchant is position
     * 1.
     */
    public void bindMerchant(Context context, Merchant merchant, int index, ViewKeyProvider provider) {
        this.recordMerchantImpression(provider, merchant, index);

        String imgUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getLargeLogoImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Merchant);
        // An empty URL skips the load, which leaves the view's current image in place.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.brand_placeholder, imgMerchant);
        }

        imgMerchant.setContentDescription(merchant.getMerchantCode());
    }

    public void bindClickListener(Merchant merchant, ViewKeyProvider screen, NavigationListener actionListener) {
        if (merchant == null)
            return;

        imgMerchant.setOnClickListener(new FeatureMerchantClickListener(this, merchant, screen, actionListener));
    }

    final void onMerchantClicked(Merchant merchant, ViewKeyProvider screen, NavigationListener actionListener, View view) {
        recordMerchantTap(merchant, screen, actionListener);
    }

    /**
     * Navigation happens here after the tap is recorded, and a null listener still lets the tap be
     * recorded.
     */
    private void recordMerchantTap(Merchant merchant, ViewKeyProvider screen, NavigationListener actionListener) {
        if (merchant == null)
            return;

        Track track = new Track(AnalyticsApi.Type.Action);


        track.setViewKey(screen != null ? screen.getViewKey() : "")
                .setImpressionKey(merchant.getImpressionKey()).setTargetRef("MPP")
                .setTargetType("View").setSourceType("Merchant")
                .setSourceRef(String.valueOf(merchant.getMerchantId()))
                .setActionTrigger("Tap");

        AnalyticsManager.getInstance().record(track);

        if (actionListener != null) {
            actionListener.onMerchant(merchant);
        }
    }

    private void recordMerchantImpression(ViewKeyProvider screen, Merchant merchant, int index) {

        if (merchant == null) return;

        // The location follows the red flag: getIsFeaturedRed() equal to 1 gives
        // Newsfeed-Home-RedZone, and any other value gives Newsfeed-Home-BlackZone.
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(screen != null ? screen.getViewKey() : "")
                .setImpressionType("Merchant")
                .setImpressionRef(String.valueOf(merchant.getMerchantId()))
                .setImpressionVariantRef("RedZone")
                .setImpressionDisplayName(merchant.getMerchantDisplayName())
                .setPositionLocation(merchant.getIsFeaturedRed() == 1 ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone")
                .setPositionComponent("MerchantListing")
                .setPositionIndex(String.valueOf(index + 1))
                .setMerchantCode(merchant.getMerchantCode())
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        // The key is stored on the merchant so recordMerchantTap can attach it to the later tap
        // event.
        String impressionKey = AnalyticsManager.getInstance().record(track);
        merchant.setImpressionKey(impressionKey);
    }

    void clearClickListener() {
        // The null check covers imgMerchant after the view binding's unbind has cleared it.
        if (imgMerchant != null) {
            imgMerchant.setOnClickListener(null);
        }
    }
}
