/*
 * Holds a full-width top banner in a RecyclerView and shows the first item of the banner list it
 * is given. The banner height is fixed once in the constructor from the screen width and the zone,
 * and the zone also decides the variant and location names sent with analytics. Binding records an
 * impression and stores the returned key on the banner item; a later tap records an action that
 * carries that key and then opens the banner link through the navigation listener.
 */
package com.mm.main.app.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProductBannerTopViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stored but not read by any method of this class.
     */
    private final String sourceScreen;

    @BindView(R.id.imgBanner)
    ImageView imgBanner;

    private ThemeColor zone;

    public ProductBannerTopViewHolder(View view, ThemeColor zone, String sourceScreen) {
        super(view);
        this.sourceScreen = sourceScreen;
        ButterKnife.bind(this, view);

        this.zone = zone;

        int width = DensityUtils.getScreenWidth();
        // Height is screen width divided by a zone-specific ratio, truncated to int: at 1080 px
        // wide, RED gives 1080 / 2.027... = 532.8, so 532, and any other zone gives 1080 /
        // 1.468... = 735.6, so 735.
        int height = (int) (width / ((zone == ThemeColor.RED) ? 2.027027027027027 : 1.4680851063829787));
        imgBanner.getLayoutParams().height = height;
        // Only the image has a fixed height; the row wraps around it.
        view.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        view.setVisibility(View.VISIBLE);
    }

    public void bindBanner(Activity context, int position, final List<BannerItem> bannerItems, ViewKeyProvider viewKeyProvider) {
        if (context == null || bannerItems == null || bannerItems.isEmpty()) {
            return;
        }

        if (itemView.getLayoutParams() == null) {
            return;
        }

        // Only the first item is shown, even when the list holds more; an empty image URL falls
        // back to the small placeholder.
        BannerItem bannerItem = bannerItems.get(0);
        if (bannerItem.getBannerImage() != null && !bannerItem.getBannerImage().isEmpty()) {
            String url = ImageUrlUtil.buildResizedImageUrl(bannerItem.getBannerImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
            ImageLoader.getInstance().loadImageWithContextPlaceholder(context, url, R.drawable.img_post_placeholder, imgBanner);
        } else {
            imgBanner.setImageResource(R.drawable.img_post_placeholder_small);
        }

        trackImpression(bannerItem, viewKeyProvider, position);
    }

    private void trackImpression(BannerItem bannerItem, ViewKeyProvider viewKeyProvider, int position) {
        if (bannerItem == null || viewKeyProvider == null) {
            return;
        }

        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKeyProvider.getViewKey() != null ? viewKeyProvider.getViewKey() : "")
                .setImpressionType("Banner")
                .setImpressionRef(bannerItem.getBannerKey() != null ? bannerItem.getBannerKey() : "")
                .setImpressionVariantRef(zone == ThemeColor.RED ? "RedZone" : "BlackZone")
                .setImpressionDisplayName(bannerItem.getBannerName() != null ? bannerItem.getBannerName() : "")
                .setPositionLocation(zone == ThemeColor.RED ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone")
                .setPositionComponent("ProductBanner")
                .setPositionIndex(String.format("%d-%d", position + 1, 0))
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");

        // The recorded key is kept on the item so trackClick can link the tap to this impression.
        bannerItem.setImpressionKey(AnalyticsManager.getInstance().record(track));
    }

    public void clearClickListener() {
        itemView.setOnClickListener(null);
    }

    public void setClickListener(final List<BannerItem> bannerItems, final ViewKeyProvider viewKeyProvider, final WeakReference<NavigationListener> navigationListener) {
        if (null == bannerItems || bannerItems.isEmpty()) {
            return;
        }

        // The lambda captures the list, so the click always uses the list passed here, not
        // whatever is bound later.
        itemView.setOnClickListener(v -> onBannerClicked(navigationListener, bannerItems, viewKeyProvider, v));
    }

    /**
     * If the navigation listener has been collected, the tap does nothing, and no click is tracked
     * either.
     */
    final void onBannerClicked(WeakReference<NavigationListener> weakList, List<BannerItem> bannerItems, ViewKeyProvider viewKeyProvider, View v) {
        if (weakList == null || weakList.get() == null) {
            return;
        }

        BannerItem firstBanner = bannerItems.get(0);
        // The click is recorded before navigating, so it is logged even if navigation leaves the
        // screen.
        DeepLink deepLink = new DeepLink(firstBanner.getLink());
        trackClick(viewKeyProvider, firstBanner);
        weakList.get().onDeepLink(deepLink);
    }

    private void trackClick(ViewKeyProvider viewKeyProvider, BannerItem bannerItem) {
        if (viewKeyProvider == null || bannerItem == null) {
            return;
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKeyProvider.getViewKey() != null ? viewKeyProvider.getViewKey() : "")
                .setImpressionKey(bannerItem.getImpressionKey() != null ? bannerItem.getImpressionKey() : "")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("ProductBanner")
                .setSourceRef(bannerItem.getBannerName())
                .setTargetType("URL")
                .setTargetRef(bannerItem.getLink());

        AnalyticsManager.getInstance().record(track);
    }
}
