/*
 * Feeds a RecyclerView with the red zone's home sections. It picks a layout and holder for each
 * section type and fills that holder from the section's banners, SKU or merchant. Each section
 * type's ordinal is used as the view type, so onCreateViewHolder maps it back to the enum to
 * inflate a holder. onBindViewHolder fills in the content, onViewAttachedToWindow adds click
 * handling, and onViewDetachedFromWindow removes it. The activity, navigation listener and
 * view-key provider are held only weakly, so every pass reads them again and skips work or passes
 * null when one is gone.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.adapter.strorefront.cart.BannerPagerAdapter;
import com.mm.main.app.checkout.HomeSection;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.main.app.view.ProductBannerTopViewHolder;
import com.mm.main.app.view.TitleViewHolder;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RedZoneRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A copy-on-write list lets binding read sections while setItems replaces them without a
     * ConcurrentModificationException. setItems copies into it, so later changes to the caller's
     * list are not seen here.
     */
    private final List<HomeSection> items = new CopyOnWriteArrayList<>();
    /**
     * Weak references stop the adapter from keeping the activity, navigation listener and screen
     * alive. Any get() may return null once they are collected.
     */
    private WeakReference<StorefrontActivity> activityRef;
    private WeakReference<NavigationListener> listenerRef;
    private WeakReference<ViewKeyProvider> screenRef;
    private final String sourceName;
    /**
     * Every themed holder this adapter creates gets the red theme, which ShortCutBannerViewHolder
     * turns into red zone analytics labels.
     */
    private static final ThemeColor redZone = ThemeColor.RED;

    public RedZoneRvAdapter(StorefrontActivity activity, List<HomeSection> items, NavigationListener listener, ViewKeyProvider screen, String sourceName) {
        super();
        this.activityRef = new WeakReference<>(activity);
        this.listenerRef = new WeakReference<>(listener);
        this.screenRef = new WeakReference<>(screen);
        this.sourceName = sourceName;
        setItems(items);
    }

    /**
     * Replaces all sections with the given list and rebinds every row. A null list makes addAll
     * throw after the old sections have already been cleared.
     */
    public void setItems(List<HomeSection> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns the section type's ordinal, so indexing values() recovers the
        // enum. A value outside the enum's range throws ArrayIndexOutOfBoundsException.
        HomeSection.HomeSectionType mode = HomeSection.HomeSectionType.values()[viewType];
        View view;

        // PRODUCT_BANNER_TITLE and FEATURE_MERCHANT_TITLE share the plain title layout, and their
        // text is set in onBindViewHolder. A type with no case here falls through to return null.
        switch (mode) {
            case TOP_BANNER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_red_zone_top_banner, parent, false);
                return new RedZoneTopBannerViewHolder(view, sourceName);
            case SHORT_CUT_BANNER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_short_cut_banner, parent, false);
                return new ShortCutBannerViewHolder(view, redZone, sourceName);
            case PRODUCT_BANNER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_product_banner, parent, false);
                return new ProductBannerTopViewHolder(view, redZone, sourceName);
            case PRODUCT_BANNER_CONTENT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_product_banner_content, parent, false);
                return new ProductBannerContentViewHolder(view, redZone, sourceName);
            case FEATURE_MERCHANT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_merchant, parent, false);
                return new FeatureMerchantViewHolder(view, sourceName);
            case FEATURE_MERCHANT_SHOW_ALL:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_merchant_show_all, parent, false);
                return new CallbackViewHolder(view);
            case TITLE_BANNER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_title_banner, parent, false);
                return new TitleBannerViewHolder(view, ThemeColor.RED, sourceName);
            case PRODUCT_BANNER_TITLE:
            case FEATURE_MERCHANT_TITLE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_title, parent, false);
                return new TitleViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and null sections are skipped, which leaves whatever the recycled
        // holder last showed.
        if(items.size() <=  position) {
            return;
        }
        if(items.get(position) == null){
            return;
        }
        HomeSection homeSection = items.get(position);
        // A missing provider is simply passed on as null. banner is the section's first banner, or
        // null when the section has none, and single-banner types such as the shortcut use it.
        final ViewKeyProvider viewKeyProvider = screenRef != null ? screenRef.get() : null;
        final List<BannerItem> banners = items.size() > position ? homeSection.getBanners() : null;
        final BannerItem banner = banners != null && !banners.isEmpty() ? banners.get(0) : null;
        final Activity activity = activityRef != null ? activityRef.get() : null;
        final int sectionPosition = items.get(position).getPosition();
        // If the activity has been collected, nothing is bound at all.
        if (activity == null) {
            return;
        }

        // Each case checks the holder's class before casting, so a holder that doesn't match the
        // section type is left unbound instead of throwing ClassCastException. TOP_BANNER passes
        // activityRef.get() because bindBanners takes a StorefrontActivity, not a plain Activity.
        switch (homeSection.getType()) {
            case TOP_BANNER:
                if (holder instanceof RedZoneTopBannerViewHolder) {
                    ((RedZoneTopBannerViewHolder) holder).bindBanners(activityRef.get(), banners, viewKeyProvider);
                }
                break;
            case SHORT_CUT_BANNER:
                if (holder instanceof ShortCutBannerViewHolder) {
                    ((ShortCutBannerViewHolder) holder).bindBanner(activity, banner, homeSection.getPosition(), viewKeyProvider);
                }
                break;
            // For example, if sections 3 and 4 are both title banners, section 4 is bound with
            // isPreviousTitle true, and section 3's value depends on section 2. Position 0 is
            // always false.
            case TITLE_BANNER:
                if (holder instanceof TitleBannerViewHolder) {
                    // whether the section right before this one is also a title banner
                    Boolean isPreviousTitle = position > 0 && items.get(position-1) != null && HomeSection.HomeSectionType.TITLE_BANNER.equals(items.get(position-1).getType());
                    ((TitleBannerViewHolder)holder).bind(activity, sectionPosition, banners, viewKeyProvider, isPreviousTitle);
                }
                break;
            // Both title types reuse TitleViewHolder and differ only in the string resource set
            // here.
            case PRODUCT_BANNER_TITLE:
                if (holder instanceof TitleViewHolder) {
                    ((TitleViewHolder) holder).setTitle(activity.getResources().getString(R.string.LB_CA_RECOMMENDATION));
                }
                break;
            case PRODUCT_BANNER:
                if (holder instanceof ProductBannerTopViewHolder) {
                    ((ProductBannerTopViewHolder) holder).bindBanner(activity, homeSection.getPosition(), banners, viewKeyProvider);
                }
                break;
            case PRODUCT_BANNER_CONTENT:
                if (holder instanceof ProductBannerContentViewHolder) {
                    ((ProductBannerContentViewHolder) holder).bind(homeSection.getSku(), viewKeyProvider, homeSection.getPosition(), homeSection.getSpan());
                }
                break;
            case FEATURE_MERCHANT_TITLE:
                if (holder instanceof TitleViewHolder) {
                    ((TitleViewHolder) holder).setTitle(activity.getResources().getString(R.string.LB_CA_HIGHLIGHT_MERCHANT));
                }
                break;
            case FEATURE_MERCHANT:
                if (holder instanceof FeatureMerchantViewHolder) {
                    ((FeatureMerchantViewHolder) holder).bindMerchant(activity, homeSection.getMerchant(), homeSection.getPosition(), viewKeyProvider);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * The ordinal becomes the view type, so holders are recycled only between sections of the same
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    public HomeSection getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Click handlers are attached here instead of in onBindViewHolder and removed on detach,
        // so only holders on screen reference the navigation listener. A holder with no adapter
        // position, such as one being removed, gets nothing.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // banners falls back to null and sectionPosition to 0 when the position is past the end of
        // the list or the section is null.
        final NavigationListener navigationListener = listenerRef != null ? listenerRef.get() : null;
        final ViewKeyProvider screen = screenRef != null ? screenRef.get() : null;
        final List<BannerItem> banners = items.size() > holder.getAdapterPosition() && items.get(holder.getAdapterPosition()) != null ? items.get(holder.getAdapterPosition()).getBanners() : null;
        final int sectionPosition = holder.getAdapterPosition() < items.size() && items.get(holder.getAdapterPosition()) != null ? items.get(holder.getAdapterPosition()).getPosition() : 0;

        if(holder instanceof RedZoneTopBannerViewHolder) {
            ((RedZoneTopBannerViewHolder)holder).setLinkHandler(navigationListener);
        } else if(holder instanceof ShortCutBannerViewHolder) {
            // ShortCutBannerViewHolder reads the weak listener only at tap time, so if the
            // listener is collected in between, the tap does nothing.
            BannerItem bannerItem = banners != null && !banners.isEmpty() ? banners.get(0) : null;
            // This repeats the sectionPosition computation. The shortcut's analytics index is this
            // value plus one.
            int position = holder.getAdapterPosition() < items.size() && items.get(holder.getAdapterPosition()) != null ? items.get(holder.getAdapterPosition()).getPosition() : 0;
            ((ShortCutBannerViewHolder)holder).bindClickListener(bannerItem, listenerRef, screen, position);
        } else if(holder instanceof TitleBannerViewHolder) {
            ((TitleBannerViewHolder) holder).setClickListener(items.get(holder.getAdapterPosition()).getBanners(), screen, listenerRef, sectionPosition);
        } else if(holder instanceof ProductBannerTopViewHolder) {
            ((ProductBannerTopViewHolder)holder).setClickListener(items.get(holder.getAdapterPosition()).getBanners(), screen, listenerRef);
        } else if(holder instanceof ProductBannerContentViewHolder) {
            ((ProductBannerContentViewHolder)holder).bindClick(navigationListener, items.get(holder.getAdapterPosition()).getSku(), screen);
        } else if(holder instanceof FeatureMerchantViewHolder) {
            ((FeatureMerchantViewHolder)holder).bindClickListener(items.get(holder.getAdapterPosition()).getMerchant(), screen, navigationListener);
        } else if(holder instanceof CallbackViewHolder) {
            ((CallbackViewHolder)holder).setCallback(navigationListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Mirrors the branches of onViewAttachedToWindow so a detached row drops its click and
        // link handlers. The top banner keeps its pager adapter and only loses the listener.
        if(holder instanceof RedZoneTopBannerViewHolder) {
            ((RedZoneTopBannerViewHolder)holder).clearListeners();
        } else if(holder instanceof TitleBannerViewHolder) {
            ((TitleBannerViewHolder) holder).clearClickListener();
        } else if(holder instanceof ProductBannerTopViewHolder) {
            ((ProductBannerTopViewHolder)holder).clearClickListener();
        } else if(holder instanceof ProductBannerContentViewHolder) {
            ((ProductBannerContentViewHolder)holder).clearClick();
        } else if(holder instanceof FeatureMerchantViewHolder) {
            ((FeatureMerchantViewHolder)holder).clearClickListener();
        } else if(holder instanceof ShortCutBannerViewHolder) {
            ((ShortCutBannerViewHolder)holder).clearClickListener();
        } else if(holder instanceof CallbackViewHolder) {
            ((CallbackViewHolder)holder).clearCallback();
        }
    }

    /**
     * Holds the red zone's top pager. The view fields are filled by ButterKnife's binding in the
     * constructor. The pager adapter is created on the first non-empty bind and reused after that.
     */
    static class RedZoneTopBannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bannerView)
        BannerView bannerView;

        @BindView(R.id.indicator)
        CirclePageIndicator indicator;

        private BannerPagerAdapter bannerAdapter;
        private DeepLinkListener linkListener;

        private final String sourceName;

        private RedZoneTopBannerViewHolder(View itemView, String sourceName) {
            super(itemView);
            this.sourceName = sourceName;
            ButterKnife.bind(this, itemView);
        }

        private void bindBanners(StorefrontActivity activity,
                                 List<BannerItem> items,
                                 ViewKeyProvider screen) {

            // Without layout params the height can't be set, so the whole bind is skipped.
            if (itemView.getLayoutParams() == null) {
                //layout params may be not created
                return;
            }

            // An empty or null banner list collapses the row to zero height instead of removing it
            // from the list.
            if (items == null || items.isEmpty()) {
                itemView.getLayoutParams().height = 0;
            } else {
                itemView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                // Each holder has one pager adapter. Later binds, including after recycling, swap
                // its banners in place through replaceBanners.
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerPagerAdapter(new WeakReference<StorefrontActivity>(activity), items, screen, "RedZone", "Newsfeed-Home-RedZone");
                } else {
                    bannerAdapter.replaceBanners(items);
                }

                bannerAdapter.setImageHeight(DensityUtils.getScreenHeight());

                // banner height relative to the screen width
                Float ratio = 0.61191624f;

                // The banner fills the full width, and its height comes from DensityUtils.scale
                // applied to the screen width and the ratio above.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.scale(DensityUtils.getScreenWidth(), ratio));

                bannerView.setLayoutParams(layoutParams);
                bannerView.requestLayout();

                if (bannerView.isAttachedToWindow() && (!bannerView.isInLayout())) {
                    bannerView.requestLayout();
                }
                bannerView.setAdapterAndIndicator(bannerAdapter, indicator);
            }

            // Re-measures the row after its height switched between 0 and WRAP_CONTENT, but only
            // when it is attached and not already in a layout pass.
            if (itemView.isAttachedToWindow() && (!itemView.isInLayout())) {
                itemView.requestLayout();
            }
        }

        /**
         * Does nothing until bindBanners has created the pager adapter. The wrapper is built once
         * and keeps forwarding to the listener from the first call, and a null listener makes taps
         * do nothing. The holder's own strong reference stops the WeakReference handed to the
         * adapter from being cleared while the holder lives.
         */
        public void setLinkHandler(final NavigationListener navigationListener) {
            if (bannerAdapter != null) {
                if (linkListener == null) {
                    linkListener = deepLink -> {
                        if (navigationListener != null) {
                            navigationListener.onDeepLink(deepLink);
                        }
                    };
                }
                bannerAdapter.setListener(new WeakReference<>(linkListener));
            }
        }

        /**
         * Detaches only the adapter's listener. linkListener stays cached, so the next attach
         * reinstalls the same wrapper.
         */
        public void clearListeners() {
            if (bannerAdapter != null) {
                bannerAdapter.setListener((WeakReference<DeepLinkListener>) null);
            }
        }
    }
}
