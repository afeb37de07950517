/*
 * Supplies a pager with one full-width ImageView per banner item. Each view loads the banner's
 * resized image with a placeholder and, when a page view key exists, records an impression track
 * whose returned key is stored on the item. instantiateItem attaches a static BannerClickListener
 * that carries that key and the page position. On tap, the listener builds a DeepLink from the
 * item's link, passes it to the optional DeepLinkListener and records an action track linked to
 * the impression. The activity, view key provider, deep-link listener and the listener's adapter
 * are held through weak references, checked before use.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.ClickHandler;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Source of the Context for new views and image loads; once cleared, instantiateItem adds
     * nothing and returns null.
     */
    protected WeakReference<StorefrontActivity> activityRef;
    /**
     * Supplies the view key for both track types; without a non-null key no impression is recorded
     * and the impression key is empty.
     */
    protected WeakReference<ViewKeyProvider> pageRef;
    /**
     * Filled by copying, so later changes to the caller's list do not reach the pages.
     * BannerClickListener indexes into it at tap time, so an old position is checked against the
     * current size.
     */
    final List<BannerItem> items = new ArrayList<>();
    WeakReference<DeepLinkListener> listenerRef;
    /**
     * Height for views made by later instantiateItem calls; WRAP_CONTENT until setImageHeight is
     * called.
     */
    private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String variantRef = "";
    private String positionLocation = "";
    private String positionComponent = "HeroBanner";
    /**
     * When null or empty, the action track's source ref falls back to the banner name.
     */
    private String sourceRef;
    private String sourceType = "HeroBanner";

    /**
     * Sets positionComponent and sourceType to "HeroBanner" and leaves sourceRef null, so taps
     * report the banner name as source ref.
     */
    public BannerPagerAdapter(
            WeakReference<StorefrontActivity> activityRef,
            List<BannerItem> items,
            ViewKeyProvider pageRef,
            String variantRef,
            String positionLocation
    ) {
        this(
                activityRef,
                items,
                pageRef,
                variantRef,
                positionLocation,
                "HeroBanner",
                null,
                "HeroBanner"
        );
    }

    /**
     * activityRef arrives already wrapped while pageRef is wrapped here; a null items list leaves
     * the banner list empty.
     */
    public BannerPagerAdapter(
            WeakReference<StorefrontActivity> activityRef,
            List<BannerItem> items,
            ViewKeyProvider pageRef,
            String variantRef,
            String positionLocation,
            String positionComponent,
            String sourceRef,
            String sourceType
    ) {
        this.activityRef = activityRef;
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        this.pageRef = new WeakReference<>(pageRef);
        this.variantRef = variantRef;
        this.positionLocation = positionLocation;
        this.positionComponent = positionComponent;
        this.sourceRef = sourceRef;
        this.sourceType = sourceType;
    }

    /**
     * A null argument is ignored and keeps the current banners; an empty list clears them and
     * refreshes the pager.
     */
    public void replaceBanners(List<BannerItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so a page matches only its own
     * view by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With no live activity, no view is created or added, and null is returned as the page
        // key.
        if (activityRef != null && activityRef.get() != null) {
            if (items == null) {
                return null;
            }

            ImageView bannerImageView = new ImageView(activityRef.get());

            bannerImageView.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            this.imageHeight
                    )
            );

            bannerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The stored banner image reference is resized through ImageUrlUtil at Large size for
            // the Banner type before being handed to the loader with the placeholder drawable.
            String imgUrl = ImageUrlUtil.buildResizedImageUrl(
                    items.get(position).getBannerImage(),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.Banner
            );
            ImageLoader.getInstance().loadImageWithContextPlaceholder(
                    (Context) activityRef.get(),
                    imgUrl,
                    R.drawable.img_post_placeholder,
                    bannerImageView
            );

            container.addView(bannerImageView);

            // Every instantiation records a fresh impression, so a page recreated after scrolling
            // away is counted again. The key is kept both on the item and in the click listener.
            String impressionKey = buildImpressionKey(position);
            if (items.get(position) != null) {
                items.get(position).setImpressionKey(impressionKey);
            }

            bannerImageView.setOnClickListener(new BannerClickListener(this, impressionKey, position));
            // Description takes the form ivBanner-<name>; a banner named Sale gets ivBanner-Sale.
            bannerImageView.setContentDescription(String.format("ivBanner-%s", items.get(position).getBannerName()));
            return bannerImageView;
        }
        return null;
    }

    /**
     * Returns the key the analytics manager gives for the recorded track. Returns an empty string,
     * recording nothing, when no page or view key exists.
     */
    private String buildImpressionKey(int position) {
        if (pageRef != null && pageRef.get() != null && pageRef.get().getViewKey() != null) {
            Track track = buildImpressionTrack(position);
            return AnalyticsManager.getInstance().record(track);
        }
        return "";
    }

    /**
     * Position index is one-based: the page at position 0 is reported as "1". Merchant, brand,
     * parent, author and referrer fields are sent as empty strings.
     */
    private Track buildImpressionTrack(int position) {
        // impression
        Track impressionTrack = new Track(AnalyticsApi.Type.Impression);
        impressionTrack.setViewKey(pageRef.get().getViewKey())
                .setImpressionType("Banner")
                .setImpressionRef(String.valueOf(items.get(position).getBannerKey()))
                .setImpressionVariantRef(variantRef)
                .setImpressionDisplayName(items.get(position).getBannerName())
                .setPositionLocation(positionLocation)
                .setPositionComponent(positionComponent)
                .setPositionIndex(String.valueOf(position + 1))
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");
        return impressionTrack;
    }

    /**
     * Only ImageView pages get their listener and drawable cleared; any page object is then
     * removed from the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ImageView) {
            ImageView imageView = (ImageView) object;
            imageView.setOnClickListener(null);
            imageView.setImageDrawable(null);
        }
        container.removeView((View) object);
    }

    public void setListener(WeakReference<DeepLinkListener> listenerRef) {
        this.listenerRef = listenerRef;
    }

    /**
     * Only views created after this call use the new height, since the value is read in
     * instantiateItem.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        this.notifyDataSetChanged();
    }

    /**
     * An out-of-range position, a missing item or a cleared page yields a bare Action track with
     * no fields set, which onClick still records.
     */
    private Track buildActionTrack(String impressionKey, int position) {
        Track actionTrack = new Track(AnalyticsApi.Type.Action);
        if (items.size() <= position || items.get(position) == null || pageRef == null || pageRef.get() == null) {
            return actionTrack;
        }

        String ref;
        // With sourceRef "" and a banner named "Sale", the source ref is "Sale"; with sourceRef
        // "promo", every banner reports "promo".
        if (sourceRef != null && !sourceRef.isEmpty()) {
            ref = sourceRef;
        } else {
            ref = items.get(position).getBannerName();
        }
        actionTrack.setViewKey(pageRef.get().getViewKey())
                .setImpressionKey(impressionKey == null ? "" : impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(sourceType)
                .setSourceRef(ref)
                .setTargetType("URL")
                .setTargetRef(items.get(position).getLink());
        return actionTrack;
    }

    /**
     * Keeps only a weak link to the adapter; the impression key and position are fixed when the
     * page is built.
     */
    public static class BannerClickListener implements ClickHandler {
        WeakReference<BannerPagerAdapter> adapterRef;
        String impressionKey;
        int position;

        public String getImpressionKey() {
            return impressionKey;
        }

        BannerClickListener(BannerPagerAdapter adapter, String impressionKey, int position) {
            this.adapterRef = new WeakReference<>(adapter);
            this.impressionKey = impressionKey;
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Position is checked against the current list, since replaceBanners may have shrunk
            // it after the page was built.
            if (adapterRef == null || adapterRef.get() == null || adapterRef.get().items.size() <= position) {
                return;
            }

            DeepLink deepLink = new DeepLink(adapterRef.get().items.get(position).getLink());
            deepLink.setName(adapterRef.get().items.get(position).getBannerName());
            // The deep-link listener is optional; the action track is recorded whether or not one
            // is set.
            if (adapterRef.get().listenerRef != null && adapterRef.get().listenerRef.get() != null) {
                adapterRef.get().listenerRef.get().onDeepLinkClick(deepLink);
            }

            AnalyticsManager.getInstance().record(adapterRef.get().buildActionTrack(getImpressionKey(), position));
        }
    }
}
