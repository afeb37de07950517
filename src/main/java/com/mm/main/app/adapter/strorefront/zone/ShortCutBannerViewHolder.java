/*
 * Shows one shortcut banner image and records analytics around it. bindBanner loads the image and
 * records an impression, then stores the returned impression key on the banner. bindClickListener
 * builds the banner's deep link, and a later tap records an action carrying that stored key before
 * passing the link to the navigation listener. The zone decides whether every zone-named analytics
 * field gets red or black labels.
 */
package com.mm.main.app.adapter.strorefront.zone;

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
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

public class ShortCutBannerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imgShortCut)
    ImageView imgShortCut;

    private final ThemeColor zone;
    private final String sourceName;

    public ShortCutBannerViewHolder(View itemView, ThemeColor zone, String sourceName) {
        super(itemView);
        this.sourceName = sourceName;
        ButterKnife.bind(this, itemView);
        this.zone = zone;
    }

    /**
     * A null banner leaves the image view unchanged, so a recycled holder can still show its
     * previous banner.
     */
    public void bindBanner(Activity activity, BannerItem banner, int positionIndex, ViewKeyProvider viewKeyProvider) {
        if (banner != null) {
            trackImpression(banner, viewKeyProvider, positionIndex);
            String bannerUrl = ImageUrlUtil.buildResizedImageUrl(banner.getBannerImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Banner);
            ImageLoader.getInstance().loadImageWithContextPlaceholder(activity, bannerUrl, R.drawable.img_post_placeholder, imgShortCut);
        }
    }

    /**
     * The deep link is built at attach time from the banner's link and name. With a null banner no
     * listener is set, and any earlier one stays in place.
     */
    public void bindClickListener(BannerItem banner, final WeakReference<NavigationListener> listener, final ViewKeyProvider viewKeyProvider, final int positionIndex) {
        if (banner != null) {
            final DeepLink deepLink = new DeepLink(banner.getLink());
            deepLink.setName(banner.getBannerName());
            imgShortCut.setOnClickListener(view -> onBannerClick(listener, banner, viewKeyProvider, positionIndex, deepLink, view));
        }
    }

    final void onBannerClick(WeakReference listener, BannerItem banner, ViewKeyProvider viewKeyProvider, int positionIndex, DeepLink deepLink, View view) {
        // The listener is resolved at tap time. If it has been collected, the tap records nothing
        // and navigates nowhere.
        if (listener != null && listener.get() != null) {
            trackAction(banner, viewKeyProvider, positionIndex);
            ((NavigationListener) listener.get()).onDeepLink(deepLink);
        }
    }

    public void clearClickListener() {
        if (imgShortCut != null) {
            imgShortCut.setOnClickListener(null);
        }
    }

    private void trackImpression(BannerItem banner, ViewKeyProvider viewKeyProvider, int positionIndex) {
        // Without a view-key provider no impression is recorded, so the banner's impression key is
        // not updated for the later click.
        if (banner == null || viewKeyProvider == null) {
            return;
        }
        Track track = new Track(AnalyticsApi.Type.Impression);
        String viewKey = viewKeyProvider.getViewKey() != null ? viewKeyProvider.getViewKey() : "";
        // For a red zone banner at positionIndex 2, this gives display name "r3" and position
        // index "3", and a black zone banner gives "b3". The remaining fields are set to empty
        // strings.
        track = track.setViewKey(viewKey)
                .setImpressionType("Banner")
                .setImpressionRef(banner.getBannerKey())
                .setImpressionVariantRef(zone == ThemeColor.RED ? "RedZone" : "BlackZone")
                .setImpressionDisplayName(String.format("%s%d", zone == ThemeColor.RED ? "r" : "b", positionIndex + 1))
                .setPositionLocation(zone == ThemeColor.RED ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone")
                .setPositionComponent("ShortcutBanner")
                .setPositionIndex(String.valueOf(positionIndex + 1))
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        // The key returned by the analytics manager is kept on the banner so trackAction can link
        // the tap to this impression.
        String impressionKey = AnalyticsManager.getInstance().record(track);
        banner.setImpressionKey(impressionKey);

    }

    private void trackAction(BannerItem banner, ViewKeyProvider viewKeyProvider, int positionIndex) {
        // A missing provider, view key, impression key or link each becomes an empty string
        // instead of null.
        String viewKey = "";
        if (viewKeyProvider != null && viewKeyProvider.getViewKey() != null) {
            viewKey = viewKeyProvider.getViewKey();
        }

        String impressionKey = "";
        String targetRef = "";
        if (banner != null) {
            if (banner.getImpressionKey() != null) {
                impressionKey = banner.getImpressionKey();
            }
            if (banner.getLink() != null) {
                targetRef = banner.getLink();
            }
        }
        Track track = new Track(AnalyticsApi.Type.Action).setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("ShortcutBanner")
                .setSourceRef(String.format("%s%d", zone == ThemeColor.RED ? "r" : "b", positionIndex + 1))
                .setTargetType("URL")
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(track);
    }
}
