/*
 * Shows a single full-width title banner in a newsfeed zone and reports its impressions and taps
 * to analytics. bind lays out the row from the first banner item, loads its image and records an
 * impression whose key is stored on that item. setClickListener then attaches a
 * TitleBannerClickListener, which calls back into onBannerClicked. That method builds an action
 * track reusing the stored impression key, records it, and asks the navigation listener to open
 * the banner's link. The zone colour given at construction selects the red or black labels used in
 * every track.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class TitleBannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only RED is tested for; any other colour, including null, produces the black-zone labels.
     */
    private final ThemeColor zone;
    private final String tag;

    public TitleBannerViewHolder(View itemView, ThemeColor zone, String tag) {
        super(itemView);
        this.tag = tag;
        ButterKnife.bind(this, itemView);
        this.zone = zone;
        // Fixes the banner height at half the screen width, a 2:1 slot; on a 1080-pixel-wide
        // screen the image is 540 pixels tall. It must follow ButterKnife.bind, which is what sets
        // imgBanner.
        this.imgBanner.getLayoutParams().height = (int) (DensityUtils.getScreenWidth() / 2.00);
    }

    @BindView(R.id.imgBanner)
    ImageView imgBanner;

    /**
     * Set from the activity on each successful bind.
     */
    private Context context;

    public void bind(Activity activity, int position, List<BannerItem> items,
                     ViewKeyProvider page, boolean hasMargin) {
        // With nothing to show, the row is collapsed to zero height instead of being removed, so
        // the list keeps the slot but it takes no space; requestLayout still runs when there are
        // no layout params.
        if (activity == null || items == null || items.isEmpty() || this.itemView.getLayoutParams() == null) {
            if (this.itemView.getLayoutParams() != null) {
                this.itemView.getLayoutParams().height = 0;
            }
            this.itemView.requestLayout();
            return;
        }

        // Holders are recycled, so padding is set again on every bind. The top margin is read
        // from the activity passed to this bind.
        if (!hasMargin) {
            this.itemView.setPadding(0, 0, 0, 0);
        } else {
            this.itemView.setPadding(0,
                    activity.getResources().getDimensionPixelOffset(R.dimen.newsfeed_title_item_margin),
                    0, 0);
        }
        context = activity;
        // Only the first banner item is displayed and tracked; the rest of the list is ignored
        // here.
        BannerItem item = items.get(0);
        // Undoes the zero height an earlier empty bind may have set on this reused holder.
        this.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.itemView.setVisibility(View.VISIBLE);
        // A null or empty image URL shows the small placeholder; otherwise a large banner-sized
        // URL is loaded with the regular placeholder shown meanwhile.
        if (item.getBannerImage() != null && !item.getBannerImage().isEmpty()) {
            String imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getBannerImage(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
            ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.img_post_placeholder, this.imgBanner);
        } else {
            this.imgBanner.setImageResource(R.drawable.img_post_placeholder_small);
        }
        // Every successful bind records a new impression, so rebinding the same item replaces its
        // stored impression key.
        recordImpression(item, page, position);
    }

    /**
     * Position arrives zero-based and is reported one-based.
     */
    private void recordImpression(BannerItem item, ViewKeyProvider page,
                                  int position) {
        if (item == null) {
            return;
        }
        // For a red zone at position 0 the display name is r1, the index 1 and the location
        // Newsfeed-Home-RedZone; any other zone at position 2 gives b3. Reference fields not used
        // here are sent as empty strings.
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(page != null ? page.getViewKey() : "")
                .setImpressionType("Banner")
                .setImpressionRef(item.getBannerKey())
                .setImpressionVariantRef(zone == ThemeColor.RED ?
                        "RedZone" : "BlackZone")
                .setImpressionDisplayName(String.format("%s%d",
                        zone == ThemeColor.RED ? "r" : "b", position + 1))
                .setPositionLocation(zone == ThemeColor.RED ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone")
                .setPositionComponent("TileBanner")
                .setPositionIndex(String.valueOf(position + 1))
                .setMerchantCode("")
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");
        // The key returned by the analytics manager is kept on the item so a later tap can link
        // its action track to this impression.
        item.setImpressionKey(AnalyticsManager.getInstance().record(track));
    }

    /**
     * A null banner or null fields become empty strings, so the impression key and target link in
     * the track are never null; the source ref follows the same r or b plus one-based position
     * rule.
     */
    private Track buildActionTrack(ViewKeyProvider page, BannerItem bannerItem, int position) {
        String impressionKey = "";
        String bannerKey = "";
        String bannerLink = "";
        if (bannerItem != null) {
            impressionKey = bannerItem.getImpressionKey() != null ? bannerItem.getImpressionKey() : "";
            bannerKey = bannerItem.getBannerName() != null ? bannerItem.getBannerName() : "";
            bannerLink = bannerItem.getLink() != null ? bannerItem.getLink() : "";
        }
        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(page != null ? page.getViewKey() : "")
                .setImpressionKey(impressionKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("TileBanner")
                .setSourceRef(String.format("%s%d", zone == ThemeColor.RED ? "r" : "b", position + 1))
                .setTargetType("URL")
                .setTargetRef(bannerLink)

                ;
    }


    /**
     * Removes the row's click handler, leaving the view inert until setClickListener runs again.
     */
    void clearClickListener() {
        this.itemView.setOnClickListener(null);
    }

    /**
     * No listener is installed for a null or empty list, so a handler from a previous bind stays
     * unless clearClickListener was called first.
     */
    public void setClickListener(List<BannerItem> items,
                                 ViewKeyProvider page,
                                 WeakReference<NavigationListener> callbackReference,
                                 int position) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // The listener keeps only a weak reference to the navigation listener, so the row does not
        // keep it alive.
        this.itemView.setOnClickListener(new TitleBannerClickListener(
                this, callbackReference, items, page, position
        ));
    }

    final void onBannerClicked(WeakReference callback, List items, ViewKeyProvider page, int position, View v) {
        // Taps are dropped once the navigation listener has been collected or if none was
        // supplied; nothing is recorded in that case.
        if (callback == null || callback.get() == null) {
            return;
        }
        // Expects the list to still hold BannerItem objects with at least one entry, as checked
        // when the listener was set.
        BannerItem item = (BannerItem) items.get(0);
        DeepLink link = new DeepLink(item.getLink());
        // The action is recorded before navigation, so the track is logged even if the deep link
        // leaves the screen.
        AnalyticsManager.getInstance().record(buildActionTrack(page, item, position));
        ((NavigationListener) callback.get()).onDeepLink(link);
    }
}
