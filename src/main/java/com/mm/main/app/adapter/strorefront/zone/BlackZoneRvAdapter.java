/*
 * Fills a RecyclerView with the black zone's banner sections, turning each section's type into a
 * view type and a matching holder. Content is bound in onBindViewHolder, which needs the activity
 * to still be alive. Click and deep-link listeners are set in onViewAttachedToWindow and mostly
 * removed in onViewDetachedFromWindow, so rows react to taps while they are on screen. The
 * activity, navigation listener and screen are held only weakly, and each handler reads them fresh
 * and copes with them being gone. The section list is a copy-on-write list that setItems replaces
 * in full.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.adapter.strorefront.cart.BannerPagerAdapter;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.checkout.BannerSection;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.main.app.view.ProductBannerTopViewHolder;
import com.mm.main.app.view.TitleViewHolder;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlackZoneRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Theme value handed to the shortcut, product banner and product content holders when they are
     * created.
     */
    private static final ThemeColor zoneType = ThemeColor.BLACK;

    /**
     * Copy-on-write, so iterating the list while setItems replaces it does not throw
     * ConcurrentModificationException; setItems copies the caller's entries in, so later changes
     * to the caller's list are not seen.
     */
    private final List<BannerSection> items = new CopyOnWriteArrayList<>();

    /**
     * Weak references let the activity, listener and screen be collected while this adapter still
     * exists; every read checks get() for null.
     */
    private WeakReference<StorefrontActivity> activityRef;
    private WeakReference<NavigationListener> actionListenerRef;
    /**
     * Source label given to the shortcut, product banner, product content and merchant holders.
     */
    private final String sourceLabel;
    private WeakReference<ViewKeyProvider> screenRef;

    /**
     * The weak references are set before setItems runs, so they are already in place when it
     * triggers notifyDataSetChanged.
     */
    public BlackZoneRvAdapter(StorefrontActivity activity, List<BannerSection> items, NavigationListener actionListener, ViewKeyProvider screen, String source) {
        activityRef = new WeakReference<>(activity);
        actionListenerRef = new WeakReference<>(actionListener);
        // need this screen to track current view
        screenRef = new WeakReference<>(screen);
        sourceLabel = source;
        setItems(items);
    }

    /**
     * items must not be null, since addAll throws on null; every row is redrawn after the swap.
     */
    public void setItems(List<BannerSection> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder turns it back with
        // values()[viewType], so both sides depend on the same BannerSectionType order.
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come only from getItemViewType, so the index is an ordinal of this enum.
        BannerSection.BannerSectionType sectionType = BannerSection.BannerSectionType.values()[viewType];

        switch (sectionType) {
            case TOP_BANNER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_black_zone_top, parent, false);
                return new BlackZoneTopViewHolder(view);
            }
            case SHORT_CUT_BANNER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_black_zone_short_cut_banner, parent, false);
                return new ShortCutBannerViewHolder(view, zoneType, sourceLabel);
            }
            case TITE_BANNER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_banner_sub, parent, false);
                return new TileBannerViewHolder(view);
            }
            // Both title section types share item_rv_title and TitleViewHolder; onBindViewHolder
            // picks the text for each.
            case PRODUCT_BANNER_TITLE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_title, parent, false);
                return new TitleViewHolder(view);
            }
            case PRODUCT_BANNER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_product_banner, parent, false);
                return new ProductBannerTopViewHolder(view, zoneType, sourceLabel);
            }
            case PRODUCT_BANNER_CONTENT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_product_banner_content, parent, false);
                return new ProductBannerContentViewHolder(view, zoneType, sourceLabel);
            }
            case FEATURE_MERCHANT_TITLE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_title, parent, false);
                return new TitleViewHolder(view);
            }
            case FEATURE_MERCHANT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_merchant, parent, false);
                return new FeatureMerchantViewHolder(view, sourceLabel);
            }
            // The show-all row gets no data in onBindViewHolder; its only wiring is the callback
            // set when it is attached.
            case FEATURE_MERCHANT_SHOW_ALL: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_merchant_show_all, parent, false);
                return new CallbackViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BannerSection section = items.get(position);
        // screen may be null here, and it is passed on to the holders as it is.
        ViewKeyProvider screen = screenRef != null ? screenRef.get() : null;

        List<BannerItem> banners = null;
        if (items.size() > position) {
            banners = section.getBanners();
        }

        StorefrontActivity activity = activityRef != null ? activityRef.get() : null;

        // Once the activity has been collected nothing is bound, so recycled rows keep whatever
        // content they showed before.
        if (activity == null) {
            return;
        }

        // Each case checks the holder type again, so a holder that does not match its section's
        // type is skipped instead of failing on a cast.
        switch (section.getType()) {
            case TOP_BANNER: {
                if (holder instanceof BlackZoneTopViewHolder) {
                    BlackZoneTopViewHolder topHolder = (BlackZoneTopViewHolder) holder;
                    topHolder.bindBanners(activity, banners, screen);
                }
                break;
            }
            case SHORT_CUT_BANNER: {
                if (holder instanceof ShortCutBannerViewHolder) {
                    BannerItem banner = null;
                    // Shortcut sections show only their first banner; a null or empty list binds a
                    // null banner.
                    if (banners != null && !banners.isEmpty()) {
                        banner = banners.get(0);
                    }
                    ShortCutBannerViewHolder shortCutBannerViewHolder = (ShortCutBannerViewHolder) holder;
                    shortCutBannerViewHolder.bindBanner(activity, banner, section.getPosition(), screen);
                }
                break;
            }
            case TITE_BANNER: {
                if (holder instanceof TileBannerViewHolder) {
                    TileBannerViewHolder tileBannerViewHolder = (TileBannerViewHolder) holder;
                    tileBannerViewHolder.bindBanner(activity, banners, screen, section.getPosition());
                }
                break;
            }
            case PRODUCT_BANNER_TITLE: {
                if (holder instanceof TitleViewHolder) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    // The title text comes from the activity's string resources, which is one
                    // reason binding stops when the activity is gone.
                    titleViewHolder.setTitle(activity.getResources().getString(R.string.LB_CA_RECOMMENDATION));
                }
                break;
            }
            case PRODUCT_BANNER: {
                if (holder instanceof ProductBannerTopViewHolder) {
                    ProductBannerTopViewHolder productBannerViewHolder = (ProductBannerTopViewHolder) holder;
                    productBannerViewHolder.bindBanner(activity, section.getPosition(), banners, screen);
                }
                break;
            }
            case PRODUCT_BANNER_CONTENT: {
                if (holder instanceof ProductBannerContentViewHolder) {
                    ProductBannerContentViewHolder productBannerContentVH = (ProductBannerContentViewHolder) holder;
                    // Content rows bind from the section's Sku and span instead of its banner
                    // list.
                    productBannerContentVH.bind(section.getSku(), screen, section.getPosition(), section.getSpan());
                }
                break;
            }
            case FEATURE_MERCHANT_TITLE: {
                if (holder instanceof TitleViewHolder) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    titleViewHolder.setTitle(activity.getResources().getString(R.string.LB_CA_HIGHLIGHT_MERCHANT));
                }
                break;
            }
            case FEATURE_MERCHANT: {
                if (holder instanceof FeatureMerchantViewHolder) {
                    FeatureMerchantViewHolder featureMerchantViewHolder = (FeatureMerchantViewHolder) holder;
                    featureMerchantViewHolder.bindMerchant(activity, section.getMerchant(), section.getPosition(), screen);
                }
                break;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder without an adapter position has no section to read, so it gets no listeners.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        NavigationListener actionListener = actionListenerRef != null ? actionListenerRef.get() : null;
        ViewKeyProvider provider = screenRef != null ? screenRef.get() : null;

        List<BannerItem> items = null;
        // The banner list and display position are read once here; each stays null or 0 if the
        // position is past the end of the list or the section is null.
        if (this.items.size() > holder.getAdapterPosition() && this.items.get(holder.getAdapterPosition()) != null) {
            items = this.items.get(holder.getAdapterPosition()).getBanners();
        }

        int position = 0;
        if (holder.getAdapterPosition() < this.items.size() && this.items.get(holder.getAdapterPosition()) != null) {
            position = this.items.get(holder.getAdapterPosition()).getPosition();
        }

        if (holder instanceof BlackZoneTopViewHolder) {
            BlackZoneTopViewHolder topHolder = (BlackZoneTopViewHolder) holder;
            // The top holder receives the weak reference itself, so a listener that is later
            // collected just stops deep links.
            topHolder.setLinkListener(actionListenerRef);
        } else if (holder instanceof ShortCutBannerViewHolder) {
            BannerItem item = null;
            if (items != null && !items.isEmpty()) {
                item = items.get(0);
            }
            int p = 0;
            if (holder.getAdapterPosition() < this.items.size() && this.items.get(holder.getAdapterPosition()) != null) {
                p = this.items.get(holder.getAdapterPosition()).getPosition();
            }
            ShortCutBannerViewHolder shortCutBannerVH = (ShortCutBannerViewHolder) holder ;
            // Shortcut, product banner and top holders receive the weak reference, while the tile,
            // content and merchant holders get the listener already dereferenced at attach time,
            // which may be null.
            shortCutBannerVH.bindClickListener(item, actionListenerRef, provider, p);
        } else if (holder instanceof TileBannerViewHolder) {
            TileBannerViewHolder tileBannerVH = (TileBannerViewHolder) holder;
            tileBannerVH.bindClickListener(actionListener, items, provider, position);
        } else if (holder instanceof ProductBannerTopViewHolder) {
            ProductBannerTopViewHolder productBannerVH = (ProductBannerTopViewHolder) holder;
            productBannerVH.setClickListener(items, provider, actionListenerRef);
        } else if (holder instanceof ProductBannerContentViewHolder) {
            // Content rows carry a Sku instead of banners, so the click is bound to that Sku.
            Sku sku = null;
            if (this.items.size() > holder.getAdapterPosition() && this.items.get(holder.getAdapterPosition()) != null) {
                sku = this.items.get(holder.getAdapterPosition()).getSku();
            }
            ProductBannerContentViewHolder productBannerContentVH = (ProductBannerContentViewHolder) holder;
            productBannerContentVH.bindClick(actionListener, sku, provider);
        } else if (holder instanceof FeatureMerchantViewHolder) {
            Merchant merchant = this.items.get(holder.getAdapterPosition()).getMerchant();
            FeatureMerchantViewHolder featureMerchantVH = (FeatureMerchantViewHolder) holder;
            featureMerchantVH.bindClickListener(merchant, provider, actionListener);
        } else if (holder instanceof CallbackViewHolder) {
            ((CallbackViewHolder) holder).setCallback(actionListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BlackZoneTopViewHolder) {
            BlackZoneTopViewHolder topHolder = (BlackZoneTopViewHolder) holder;
            topHolder.clearLinkListener();
        } else if (holder instanceof ShortCutBannerViewHolder) {
            ShortCutBannerViewHolder shortCutBannerVH = (ShortCutBannerViewHolder) holder ;
            shortCutBannerVH.clearClickListener();
        } else if (holder instanceof ProductBannerTopViewHolder) {
            ProductBannerTopViewHolder productBannerViewHolder = (ProductBannerTopViewHolder) holder;
            productBannerViewHolder.clearClickListener();
        } else if (holder instanceof TileBannerViewHolder) {
            TileBannerViewHolder tileBannerVH = (TileBannerViewHolder) holder;
            tileBannerVH.clearClickListener();
        } else if (holder instanceof ProductBannerContentViewHolder) {
            ProductBannerContentViewHolder productBannerContentVH = (ProductBannerContentViewHolder) holder;
            productBannerContentVH.clearClick();
        } else if (holder instanceof CallbackViewHolder) {
            ((CallbackViewHolder) holder).clearCallback();
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;

        return this.items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public BannerSection getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Full-height banner pager with a page indicator, used for TOP_BANNER sections.
     */
    static class BlackZoneTopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bannerView)
        BannerView bannerView;

        @BindView(R.id.indicator)
        CirclePageIndicator indicator;

        private BannerPagerAdapter pagerAdapter;
        private DeepLinkListener linkListener;

        /**
         * Inflating against the parent without attaching gives itemView layout params, which are
         * set here to MATCH_PARENT height.
         */
        private BlackZoneTopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        /**
         * Returns early on a null or empty list, so such a section leaves the pager as it was.
         */
        private void bindBanners(StorefrontActivity activity, List<BannerItem> banners, ViewKeyProvider screen) {
            if (itemView.getLayoutParams() == null || banners == null) return;

            if (banners.isEmpty()) return;

            // The pager adapter is made once per holder and kept. Later binds hand it the new
            // banner list.
            if (pagerAdapter == null) {
                pagerAdapter = new BannerPagerAdapter(new WeakReference<>(activity), banners, screen, "BlackZone", "Newsfeed-Home-BlackZone");
            } else {
                pagerAdapter.replaceBanners(banners);
            }

            // Each image is sized to the full screen height, which matches the row's MATCH_PARENT
            // height.
            pagerAdapter.setImageHeight(DensityUtils.getScreenHeight());

            // Adapter and indicator are set again on every bind, and then a new layout is
            // requested.
            bannerView.setAdapterAndIndicator(pagerAdapter, indicator);
            bannerView.requestLayout();
        }

        /**
         * Does nothing until bindBanners has created the pager adapter; the lambda is made once
         * per holder, captures the reference passed the first time, and reads the listener from it
         * only when a link is tapped.
         */
        public void setLinkListener(WeakReference<NavigationListener> actionListenerRef) {
            if (pagerAdapter != null) {
                if (linkListener == null) {
                    linkListener = link -> {
                        if (actionListenerRef != null && actionListenerRef.get() != null) {
                            actionListenerRef.get().onDeepLink(link);
                        }
                    };
                }

                // The pager gets only a weak reference, so the linkListener field is what keeps
                // the lambda alive.
                pagerAdapter.setListener(new WeakReference<>(linkListener));
            }
        }

        private void clearLinkListener() {
            if (pagerAdapter != null) {
                // The cast selects the WeakReference overload of setListener for the null
                // argument.
                pagerAdapter.setListener((WeakReference<DeepLinkListener>) null);
            }
        }
    }

    /**
     * Single-image row for TITE_BANNER sections: it shows the first banner, opens its link on tap
     * and records impression and tap events.
     */
    static class TileBannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgBanner)
        ImageView imgBanner;

        private TileBannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        /**
         * Shows only the first banner, and an impression is recorded on every bind, so a row that
         * is rebound after scrolling is counted again.
         */
        private void bindBanner(Activity activity, List<BannerItem> banners, ViewKeyProvider screen, int position) {
            if (itemView.getLayoutParams() == null || activity == null || banners == null) return;

            if (banners.isEmpty()) return;

            BannerItem banner = banners.get(0);

            itemView.setVisibility(View.VISIBLE);

            // A null first banner gives an empty name, which falls through to the plain white
            // image below.
            String bannerImage = banner != null ? banner.getBannerImage() : "";
            if (bannerImage != null && !bannerImage.isEmpty()) {

                String imageUrl = ImageUrlUtil.buildResizedImageUrl(bannerImage, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.img_post_placeholder, imgBanner);

            } else {
                imgBanner.setImageResource(R.color.white);
            }

            recordBannerImpression(screen, banner, position);
        }

        /**
         * A null or empty list sets nothing, so the row keeps whatever click listener it already
         * had.
         */
        public void bindClickListener(NavigationListener actionListener, List<BannerItem> banners, ViewKeyProvider screen, int position) {
            if (banners != null) {
                if (banners.isEmpty()) {
                    return;
                }

                BannerItem banner = banners.get(0);
                imgBanner.setOnClickListener(new TileBannerClickListener(this, actionListener, banner, screen, position));
            }
        }

        /**
         * Builds a deep link from the banner's link and name, hands it to the navigation listener,
         * then records the tap; both steps are skipped if the listener or the banner is null.
         */
        final void onBannerClicked(NavigationListener actionListener, BannerItem banner, ViewKeyProvider screen, int position, View view) {
            if (actionListener != null && banner != null) {
                DeepLink link = new DeepLink(banner.getLink());
                link.setName(banner.getBannerName());
                actionListener.onDeepLink(link);

                recordBannerTap(screen, banner, position);
            }
        }

        private void recordBannerTap(ViewKeyProvider screen, BannerItem banner, int position) {
            if (banner == null || screen == null) return;

            // position is zero-based, so the source ref is b1 for position 0 and b2 for position
            // 1.
            Track track = new Track(AnalyticsApi.Type.Action)
                    .setViewKey(screen.getViewKey() != null ? screen.getViewKey() : "")
                    .setImpressionKey(banner.getImpressionKey() != null ? banner.getImpressionKey() : "")
                    .setActionTrigger(ActionTriggerType.TAP)
                    .setSourceType("TileBanner")
                    .setSourceRef(String.format("b%d", position + 1))
                    .setTargetType("URL")
                    .setTargetRef(banner.getLink() != null ? banner.getLink() : "");

            AnalyticsManager.getInstance().record(track);
        }

        private void clearClickListener() {
            imgBanner.setOnClickListener(null);
        }

        private void recordBannerImpression(ViewKeyProvider screen, BannerItem banner, int position) {
            if (banner == null || screen == null) return;

            // Uses the same one-based numbering as the tap; for example, position 2 gives display
            // name b3 and index 3.
            Track track = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(screen.getViewKey() != null ? screen.getViewKey() : "")
                    .setImpressionType("Banner")
                    .setImpressionRef(banner.getBannerKey() != null ? banner.getBannerKey() : "")
                    .setImpressionVariantRef("BlackZone")
                    .setImpressionDisplayName("b" + (position + 1))
                    .setPositionLocation("Newsfeed-Home-BlackZone")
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


            // The key is saved on the banner so a later recordBannerTap sends it as the impression
            // key; a banner with no stored key sends an empty string.
            String impressionKey = AnalyticsManager.getInstance().record(track);
            banner.setImpressionKey(impressionKey);
        }
    }

}
