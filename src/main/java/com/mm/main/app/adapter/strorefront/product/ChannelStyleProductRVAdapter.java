/*
 * Feeds a RecyclerView with product styles for a channel product list: a content cell per style
 * plus an optional loading footer after the last one. Binding a cell picks a colour from the
 * search criteria or the default colour id, loads the matching image, lays out the badge title,
 * flags and sale or retail price, and records an impression for analytics. A tap on the cell goes
 * from StyleHolder.onClick through a per-bind callback into openStyleDetail, which either hands
 * the style to the weakly held listener or starts the product detail screen. The loading and
 * showFooter flags decide both the item count and the footer position, so both getters must agree.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.post.PostBaseViewHolder;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.preference.Configurable;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.StyleCoupon;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.TextFormatter;
import com.mm.main.app.view.CrossBorderTextSpan;
import com.mm.main.app.view.RatioImageView;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelStyleProductRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only through setHostActivity; it is read when resolving a style's SKU during binding, so
     * it must be set before any style without a selected SKU is bound.
     */
    protected WeakReference<StorefrontActivity> hostActivityRef;

    /**
     * Synchronized list that the adapter owns; callers' lists are copied into it, never kept.
     */
    protected final List<Style> styles = Collections.synchronizedList(new ArrayList<Style>());
    /**
     * While true the footer is left out of both the count and the view types.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final AtomicBoolean showFooter = new AtomicBoolean(true);
    private AtomicBoolean active = new AtomicBoolean(false);
    private final Map<String, StyleCoupon> couponCache = new ConcurrentHashMap<>();
    private WeakReference<ProductActionListener> styleListener;
    protected WeakReference<ViewKeyProvider> pageInfoRef;
    protected String screenName;
    private String sourceTag;
    private WeakReference<MenuItem> menuItemRef;
    private final String pageKey;
    private ContainerProductListFragment.LandingType displayMode;
    private SearchCriteria searchCriteria;

    private WeakReference<Fragment> fragmentRef;
    private final SearchCriteria.ZoneType zoneType;
    private int defaultColorId;

    /**
     * A null or empty styles list leaves the adapter empty. The listener, menu item and fragment
     * are held weakly, so the adapter does not keep them alive.
     */
    public ChannelStyleProductRVAdapter(List<Style> styles, int defaultColor, ProductActionListener styleListener,
                                        String pageKey, MenuItem invokingMenuItem, Fragment fragment,
                                        SearchCriteria.ZoneType zoneType, ContainerProductListFragment.LandingType landingType, String screenName,
                                        UUID searchCriteriaUuid) {
        if ((styles != null) && !styles.isEmpty()) {
            this.styles.clear();
            this.styles.addAll(styles);

        }
        this.sourceTag = pageKey;
        this.styleListener = new WeakReference<>(styleListener);
        this.menuItemRef = new WeakReference<>(invokingMenuItem);
        this.fragmentRef = new WeakReference<>(fragment);
        this.zoneType = zoneType;
        this.defaultColorId = defaultColor;
        // A missing landing type falls back to OLD, which recordImpression maps to the "PLP"
        // category page.
        displayMode = landingType == null ? ContainerProductListFragment.LandingType.OLD : landingType;
        this.pageKey = screenName;
        this.screenName = screenName;

        // With no UUID a new random one is used for the registry lookup, so no earlier criteria
        // are shared with this adapter.
        searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(
                searchCriteriaUuid == null ? UUID.randomUUID() : searchCriteriaUuid);
    }

    public void setHostActivity(StorefrontActivity activity) {
        hostActivityRef = new WeakReference<>(activity);
    }

    @Override
    public int getItemCount() {
        if (styles != null) {
            if (styles.isEmpty()) {
                return 0;
            }
            // The footer adds one slot after the styles. Example: 10 styles, not loading,
            // showFooter true gives 11, and position 10 is the footer.
            return (loading.get() || !showFooter.get()) ? styles.size() : styles.size() + 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_CONTENT: {
                final View itemView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_channel_product_list, parent, false);
                // The holder gets no callback here; bindStyleHolder sets a new one on each bind.
                final StyleHolder holder = new StyleHolder(itemView, styles, null);
                initItemView(itemView);
                viewHolder = holder;
                break;
            }
            case VIEW_TYPE_FOOTER: {
                final View view =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
                viewHolder = new PostBaseViewHolder(view);
                break;
            }
            case VIEW_TYPE_NAVIGATION_BOTTOM: {
                final View view =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_product_list, parent, false);
                viewHolder = new BottomHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    /**
     * Reached from a cell tap through the callback set in bindStyleHolder. Out-of-range positions,
     * such as the -1 that getAdapterPosition can give, do nothing.
     */
    private void openStyleDetail(int position, String productImpTag) {
        if (styles != null) {
            if (position > styles.size()-1) {
                return;
            }
            String sourcePage;
            if (pageInfoRef != null && pageInfoRef.get() != null) {
                // The page info provider's view key takes priority over screenName; a null key
                // becomes an empty string.
                sourcePage = pageInfoRef.get().getViewKey() != null ? pageInfoRef.get().getViewKey() : "";
            } else {
                sourcePage = screenName;
            }

            // Only untagged taps log the list-to-detail event, using the impression key that
            // recordImpression stored on the style.
            if (productImpTag == null) {
                if (position >= 0 && position < styles.size()) {
                    String impressionId = styles.get(position).getImpressionKey();
                    AnalyticsManager.getInstance().record(TrackFactory.productListToDetail(sourcePage, impressionId, styles.get(position).getStyleCode()));
                }
            }
            if (styles.size() > position && position >= 0) {
                if (styleListener != null && styleListener.get() != null) {
                    // A live listener takes over navigation, and the activity is then not started.
                    styleListener.get().onStyleSelected(position, false, styles.get(position));
                    return;
                }
                // Started from the application context when no listener is alive, opening the
                // style with the default colour id.
                MyApplication.appContext.startActivity(ProductDetailPageActivity.createColorIntent(
                        MyApplication.appContext,styles.get(position),defaultColorId));
            }
        }
    }

    // Hook for customising a newly inflated item view; does nothing by default
    void initItemView(View itemView) {
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CONTENT: {
                if (holder instanceof StyleHolder) {
                    bindStyleHolder((StyleHolder) holder, position);
                }
                break;
            }
            case VIEW_TYPE_FOOTER: {
                if (holder instanceof PostBaseViewHolder) {
                    ((PostBaseViewHolder) holder).onBind();
                }
            }
        }

    }

    /**
     * Fills a content cell. The steps run in order: click wiring and callback, colour choice,
     * image, flags, title, brand and price. Positions past the list end only update the holder's
     * position and log it.
     */
    private void bindStyleHolder(final StyleHolder holder, int position) {
        holder.position = position;
        AppLogger.debug("Bind", "index" + holder.position);
        if ((styles != null) && (position < styles.size())) {
            // The holder is kept as its own item listener in a field so onViewAttachedToWindow can
            // put it back after a detach clears it.
            holder.itemClickListener = holder;
            holder.itemView.setOnClickListener(holder);
            // setup callback
            holder.setCallback(new StyleHolder.HolderCallback() {

                // Stays null until onTextSelected runs; a null value lets openStyleDetail record
                // the detail event.
                private String selectedText;

                @Override
                public void onItemSelected(int position) {
                    openStyleDetail(position, selectedText);
                }

                @Override
                public void onTextSelected(String text) {
                    selectedText = text;
                }
            });
            final Style style = styles.get(position);
            int selectedColorId = 0;
            final ProductColorSizeFilter filter = new ProductColorSizeFilter();
            Sku defSku = style.getDefaultSku();
            String colorKey = "";
            String colorCode = "";
            // Logged on every bind, so a style that is scrolled back into view records a new
            // impression and replaces its stored key.
            recordImpression(position);

            if (defSku != null) {
                if (holder.callback != null) {
                    // Passes the holder's brand tag into the callback, so a later tap sends it as
                    // the tag to openStyleDetail.
                    holder.callback.onTextSelected(holder.brandTag);
                }

                colorKey = defSku.getColorKey();
                colorCode = defSku.getSkuColor();

                List<Color> colors = null;
                if (searchCriteria != null) {
                    colors = searchCriteria.getColorid();
                }
                // Colour choice: the first colour in the search criteria wins, otherwise a
                // positive default colour id, otherwise 0. Example: no criteria colours and
                // defaultColorId 5 gives 5.
                if (colors != null && colors.size() > 0) {
                    selectedColorId = colors.get(0).getColorId();
                } else if (defaultColorId > 0) {
                    selectedColorId = defaultColorId;
                }
                if (selectedColorId > 0) {
                    filter.setColors(new SerializableWrapper<>(style.findColorByColorId(selectedColorId)));
                    ProductColor color = style.findColorByColorId(selectedColorId);
                    if (color != null) {
                        colorCode = color.getSkuColor();
                    }

                }

                // The colour key for the chosen id, when the style has one, replaces the default
                // SKU's key and picks which image is shown.
                if (style.getColorKeyByColorId(selectedColorId) != null) {
                    colorKey = style.getColorKeyByColorId(selectedColorId);
                }

                // The placeholder is set first so a recycled cell does not show the previous
                // style's photo while the new image loads.
                holder.photoView.setImageResource(R.drawable.simple_place_holder);
                String imageUrl;
                imageUrl = ImageUrlUtil.buildResizedImageUrl(style.getImageKey(colorKey), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
                if (imageUrl != null) {
                    // Image keys split on "_" into three or more parts carry width and height in
                    // parts 1 and 2. Example: "abc_600_800" gives 600 / 800 = 0.75.
                    String[] imageKeyInfo = style.getImageKey(colorKey).split("_");
                    int size = (null == imageKeyInfo) ? 0 : imageKeyInfo.length;
                    if (size < 3) {
                        // no dimensions in the image key: fall back to a fixed aspect ratio
                        int columnWidth = DensityUtils.getColumnWidth();
                        // Fallback ratio: the column width divided by the column width scaled by
                        // 210/180.
                        float ratio = 1.0f * columnWidth / DensityUtils.scale(columnWidth, 210.0f / 180.0f);
                        holder.photoView.setmRatio(ratio);
                    } else {
                        float ratio = 1.0f * Integer.valueOf(imageKeyInfo[1]) / Integer.valueOf(imageKeyInfo[2]);
                        holder.photoView.setmRatio(ratio);
                    }

                    // Needs the fragment to still be alive, since its activity is the image
                    // loader's context.
                    ImageLoader.getInstance().loadImageWithContextPlaceholder(fragmentRef.get().getActivity(),
                            imageUrl, R.drawable.simple_place_holder, holder.photoView);
                } else {
                    // With no image URL the cell stays square and keeps the placeholder.
                    holder.photoView.setmRatio(1.0f);
                }

            }

            // Built from the chosen colour id, key and code.
            ProductColor productColor = new ProductColor();
            productColor.setColorId(selectedColorId);
            productColor.setColorKey(colorKey);
            productColor.setSkuColor(colorCode);

            // Any positive shipping fee hides the free-shipping tag; zero or less shows it.
            if (style.getShippingFee() > 0) {
                holder.freeShippingView.setVisibility(View.GONE);
            } else {
                holder.freeShippingView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(style.getVideoURL())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            // Show title
            if (style.getBadgeName() != null && !style.getBadgeName().isEmpty() && style.getBadgeId().intValue() > 0) {
                // The badge name goes first in the text so the span below, covering its first
                // badgeName.length() characters, draws it as a boxed label before the SKU name.
                SpannableString spannableString = new SpannableString(TextFormatter.format(style.getBadgeName() + " " + (defSku != null ? defSku.getSkuName() : "")));

                CrossBorderTextSpan span = new CrossBorderTextSpan(fragmentRef.get().getContext());
                span.setHeight(14);
                span.setCornerRadius(0);
                span.setText(style.getBadgeName());
                span.setTextSize(12);
                span.setLeftPadding(3);
                span.setTopPadding(2);
                span.setTextMargin(3);
                span.setBottomPadding(2);
                span.setStrokeWidth(1);

                spannableString.setSpan(span, 0, style.getBadgeName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(spannableString);
                holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                if (defSku != null && defSku.getSkuName() != null && !defSku.getSkuName().isEmpty()) {
                    holder.titleView.setText(defSku.getSkuName());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
            }

            // Only the value 1 counts as cross-border.
            if (style.getIsCrossBorder() == 1) {
                holder.crossBorderView.setVisibility(View.VISIBLE);
            } else {
                holder.crossBorderView.setVisibility(View.GONE);
            }

            if (style.getBrandName() != null && !style.getBrandName().isEmpty()) {
                holder.brandNameView.setVisibility(View.VISIBLE);
                holder.brandNameView.setText(style.getBrandName());
            } else {
                holder.brandNameView.setVisibility(View.GONE);
            }

            if (style.getCouponCount() != null && style.getCouponCount().intValue() > 0) {
                holder.feeView.setVisibility(View.VISIBLE);
            } else {
                holder.feeView.setVisibility(View.GONE);
            }

            // New listeners are made on each bind, so they carry the current position, and are
            // kept in fields for attachListeners.
            holder.brandClickListener = new ChannelStyleClickListener(this, holder, position);
            holder.brandNameView.setOnClickListener(holder.brandClickListener);
            holder.titleClickListener = new ChannelStyleSelectListener(this, holder, position);
            holder.titleView.setOnClickListener(holder.titleClickListener);

            // The first size in the search criteria, when present, is added to the filter
            // alongside the chosen colour.
            if (searchCriteria != null) {
                List<Size> sizes = searchCriteria.getSizeid();
                if (sizes != null && sizes.size() > 0) {
                    filter.setSizes(new SerializableWrapper<>(style.findSizeBySizeId(sizes.get(0).getSizeId())));
                }
            }


            // Show price
            Sku sku;
            if (style.getSkuSelected() == null) {
                // The first bind resolves a SKU through the host activity and stores it on the
                // style, so later binds reuse that choice.
                sku = CheckoutUtils.resolveSkuAndWarn(hostActivityRef.get(), style, false);
                style.setSkuSelected(sku);
            } else {
                sku = style.getSkuSelected();
            }

            // Show price.. If sku not available show default sku
            if (sku == null) {
                // When no SKU can be resolved, the default SKU supplies the price.
                sku = defSku;
            }

            if (sku != null) {

                // Sale layout needs a positive sale price and server time inside the sale window.
                // isSale is passed as true for any non-zero value. The choice and the sale figures
                // use the resolved SKU.
                if (sku.getPriceSale() != null && sku.getPriceSale() > 0 && ServerTimeManager.getInstance().isWithinPeriod(
                        sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale() == 0 ? false : true)) {
                    holder.salesDisplayLayout.setVisibility(View.VISIBLE);
                    holder.retailPriceView.setVisibility(View.GONE);
                    // Price text is written only when the style has a default SKU, even though the
                    // figures come from the resolved SKU.
                    if (defSku != null) {
                        holder.salesPriceView.setText(PriceFormatUtil.formatCurrency(sku.getPriceSale().doubleValue()));
                        holder.originalPriceView.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail().doubleValue()));
                    }
                    DensityUtils.setStrikeThrough(holder.originalPriceView);

                } else {
                    holder.salesDisplayLayout.setVisibility(View.GONE);
                    holder.retailPriceView.setVisibility(View.VISIBLE);
                    if (defSku != null) {
                        holder.retailPriceView.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail().doubleValue()));
                    }
                }

            }

        }
    }

    /**
     * Clicks the whole cell first, so the normal item tap and navigation run, then records a
     * brand-tap event with the style's brand id.
     */
    final void onBrandLabelTap(StyleHolder holder, int position, View tagView) {
        // record card click action
        holder.itemView.performClick();

        String sourcePage = "";
        if (pageInfoRef != null && pageInfoRef.get() != null) {
            sourcePage = pageInfoRef.get().getViewKey() != null ? pageInfoRef.get().getViewKey() : "";
        } else {
            sourcePage = screenName;
        }
        AnalyticsManager.getInstance().record(TrackFactory.productListBrandTap(sourcePage, holder.brandTag, String.valueOf(styles.get(position).getBrandId())));
    }

    /**
     * Same steps as onBrandLabelTap: cell click first, then the brand-tap event for this
     * position's style.
     */
    final void onBrandTap(StyleHolder holder, int position, View brandView) {
        // record card click action
        holder.itemView.performClick();

        String sourcePage = "";
        if (pageInfoRef != null && pageInfoRef.get() != null) {
            sourcePage = pageInfoRef.get().getViewKey() != null ? pageInfoRef.get().getViewKey() : "";
        } else {
            sourcePage = screenName;
        }
        AnalyticsManager.getInstance().record(TrackFactory.productListBrandTap(sourcePage, holder.brandTag, String.valueOf(styles.get(position).getBrandId())));
    }

    /**
     * Listeners are reattached from the fields saved during bind, since detaching cleared them
     * from the views.
     */
    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        if (holder instanceof StyleHolder) {
            ((StyleHolder) holder).attachListeners();
        }
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Detached cells keep no click listeners, so taps are not handled while the cell is off
     * screen.
     */
    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        if (holder instanceof StyleHolder) {
            ((StyleHolder) holder).detachListeners();
        }
        super.onViewDetachedFromWindow(holder);
    }

    private static final int VIEW_TYPE_CONTENT = 1001;
    private static final int VIEW_TYPE_FOOTER = 1002;
    private static final int VIEW_TYPE_NAVIGATION_BOTTOM = 1003;

    /**
     * Only position size() can be the footer, and never position 0. Example: with 10 styles,
     * position 10 is the footer unless loading is true or showFooter is false.
     */
    @Override
    public int getItemViewType(int position) {
        if (!loading.get() && showFooter.get() && styles != null) {
            if (position > 0 && position == styles.size()) {
                return VIEW_TYPE_FOOTER;
            }
        }
        return VIEW_TYPE_CONTENT;
    }

    /**
     * Changing the flag changes the item count by one, so the whole list is refreshed.
     */
    public void setLoadingState(boolean isLoading) {
        loading.set(isLoading);

        notifyDataSetChanged();
    }


    /**
     * Sends an impression with the page key, the style, its default SKU name, the 1-based rank
     * (position + 1) and the category page from displayMode. The returned id is stored on the
     * style for the later detail event.
     */
    protected void recordImpression(int position) {
        Style styleRecorded = styles.get(position);
        if (styleRecorded != null) {
            Sku defSku = styleRecorded.getDefaultSku();

            String sourcePage;
            if (pageInfoRef != null && pageInfoRef.get() != null) {
                sourcePage = pageInfoRef.get().getViewKey() != null ? pageInfoRef.get().getViewKey() : "";
            } else {
                sourcePage = screenName;
            }

            String skuName = defSku != null ? defSku.getSkuName() : "";
            String catPage = "";
            // MLP maps to "MPP", BLP to "BPP" and OLD to "PLP"; any other mode sends an empty
            // category page.
            switch (displayMode) {
                case MLP:
                    catPage = "MPP";
                    break;
                case BLP:
                    catPage = "BPP";
                    break;
                case OLD:
                    catPage = "PLP";
                    break;
                default:
                    break;
            }

            String impId = AnalyticsManager.getInstance().record(TrackFactory.productListImpression(sourcePage, styleRecorded,
                    skuName, String.valueOf(position + 1), catPage));
            styleRecorded.setImpressionKey(impId);
        }
    }

    /**
     * A null list keeps the current styles but still refreshes the view; an empty list clears
     * them.
     */
    public void setStyles(List<Style> styleList) {
        if (styleList != null) {
            styles.clear();
            if (!styleList.isEmpty()) {
                styles.addAll(styleList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Cell views for one style, plus the listeners set during bind so they can be removed and
     * restored as the cell leaves and re-enters the window.
     */
    public static class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Position at the last bind, which the listeners are built with; taps use
         * getAdapterPosition instead.
         */
        int position;
        TextView titleView, retailPriceView;
        RatioImageView photoView;
        TextView brandNameView;
        LinearLayout tagLayout;
        ImageView videoIcon;
        TextView crossBorderView;
        TextView feeView;
        TextView freeShippingView;
        LinearLayout salesDisplayLayout;
        TextView salesPriceView;
        TextView originalPriceView;

        View.OnClickListener itemClickListener;
        View.OnClickListener brandClickListener;
        View.OnClickListener titleClickListener;

        HolderCallback callback;
        private String brandTag;
        View itemView;

        /**
         * Views are looked up once here by id; a missing id leaves that field null.
         */
        StyleHolder(View itemView, List<Style> data, HolderCallback itemCallback) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.user_first_name);
            retailPriceView = (TextView) itemView.findViewById(R.id.tvRetailPrice);
            salesPriceView = (TextView) itemView.findViewById(R.id.salesPrice);
            originalPriceView = (TextView) itemView.findViewById(R.id.originalPrice);
            salesDisplayLayout = (LinearLayout) itemView.findViewById(R.id.salesDisplayPrice);
            photoView = (RatioImageView) itemView.findViewById(R.id.user_photo);
            brandNameView = (TextView) itemView.findViewById(R.id.brand_name);
            videoIcon = (ImageView) itemView.findViewById(R.id.icon_has_video);
            crossBorderView = (TextView) itemView.findViewById(R.id.post_feed_product_crossborder);
            feeView = (TextView) itemView.findViewById(R.id.post_feed_product_fee);
            freeShippingView = (TextView) itemView.findViewById(R.id.post_feed_product_freeshipping);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.tag_layout);
        }

        /**
         * Each listener is restored only if both the view and the saved listener exist.
         */
        void attachListeners() {
            if (brandNameView != null && brandClickListener != null) {
                brandNameView.setOnClickListener(brandClickListener);
            }
            if (itemView != null && itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
            if (titleView != null && titleClickListener != null) {
                titleView.setOnClickListener(titleClickListener);
            }
        }

        void detachListeners() {
            brandNameView.setOnClickListener(null);
            itemView.setOnClickListener(null);
            titleView.setOnClickListener(null);
        }

        /**
         * Uses the live adapter position rather than the bound one, so a tap after items shift
         * still opens the style now shown; taps do nothing until a callback is set.
         */
        @Override
        public void onClick(View v) {
            if (callback != null) {
                final int position = getAdapterPosition();
                callback.onItemSelected(position);
            }
        }

        void setCallback(HolderCallback callback) {
            this.callback = callback;
        }

        /**
         * Set per bind: onTextSelected stores a tag and onItemSelected opens the style with that
         * tag.
         */
        public interface HolderCallback {
            void onItemSelected(int position);

            void onTextSelected(String keyword);
        }
    }

    /**
     * Bottom navigation row; its fields are filled by the generated view binding class.
     */
    static class BottomHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txvTotalItem)
        TextView txvTotalItem;
        @BindView(R.id.txvNavigate)
        TextView txvNavigate;
        @BindView(R.id.ibNavigateArrowToBlack)
        ImageView ibNavigateArrowToBlack;
        @BindView(R.id.ibNavigateArrowToRed)
        ImageView ibNavigateArrowToRed;
        @BindView(R.id.bottom_item_upper_space)
        View bottom_item_upper_space;
        @BindView(R.id.bottom_item_lower_space)
        View bottom_item_lower_space;

        BottomHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped style and its position; the adapter passes false for forService.
     */
    public interface ProductActionListener extends Configurable {
        void onStyleSelected(int position, boolean forService, Style style);
    }
}
