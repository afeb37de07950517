/*
 * Feeds a RecyclerView with product style cards plus at most one trailing row, which is either a
 * loading footer or a bottom row linking to the other zone. getItemCount and getItemViewType read
 * the same three flags (loading, hasMore, showBottomItem), so the extra row always sits at index
 * styles.size(). Binding a card records an impression, picks a display color from the search
 * criteria or the default color, and fills images, wishlist state, prices and coupon stamps. Card
 * taps flow from StyleViewHolder.onClick to StyleItemListener to openStyle. The activity, the
 * fragment and the item click listener must be set and alive before rows bind, since binding reads
 * them without null checks.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.post.PostBaseViewHolder;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.preference.Configurable;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.StyleCoupon;
import com.mm.main.app.schema.Track;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CrossBorderTagSpan;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CategoryRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    protected static final int ITEM_TYPE_PRODUCT = 1001;
    protected static final int ITEM_TYPE_LOADING = 1002;
    protected static final int ITEM_TYPE_BOTTOM = 1003;
    /**
     * Backing list of shown styles. The same instance is handed to every StyleViewHolder, so it is
     * cleared and refilled in place rather than replaced.
     */
    protected final List<Style> styles = Collections.synchronizedList(new ArrayList<>());
    /**
     * Footer flags: the loading row appears only while loading is false and hasMore is true.
     * Otherwise the trailing slot goes to the bottom row when showBottomItem is set.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final AtomicBoolean hasMore = new AtomicBoolean(true);
    /**
     * Coupons keyed by style id, replaced wholesale by setStyleCoupons and read by hasCoupon to
     * decide whether a coupon stamp shows beside the price.
     */
    private final Map<String, StyleCoupon> styleCoupons = new ConcurrentHashMap<>();
    /**
     * Decides the bottom row's texts and arrow; when it is null, bindBottomHolder leaves those
     * views and the spacers as they are.
     */
    private final SearchCriteria.ZoneType zoneType;
    /**
     * Fallback view key for analytics when no ViewKeyProvider was set or it has been collected; a
     * live provider with a null key yields "" instead.
     */
    protected String defaultViewKey;
    /**
     * Context objects and callbacks are held weakly, so they vanish once the caller drops them;
     * callers must keep their own strong references.
     */
    protected WeakReference<StorefrontActivity> activity;
    protected WeakReference<ViewKeyProvider> viewKeyProvider;
    private AtomicBoolean showBottomItem = new AtomicBoolean(false);
    private WeakReference<StyleClickListener> listener;
    /**
     * Menu item handed to WishListManager on every like tap.
     */
    private WeakReference<MenuItem> menuItem;
    private WeakReference<Fragment> fragment;
    /**
     * Color used when the search criteria carry no color. Only values above zero take effect in
     * bindStyleHolder, while the detail-page fallback in openStyle passes it as is.
     */
    private int defaultColorId;
    /**
     * Never null after construction; recordImpression maps it to the impression source (BLP to
     * BPP, MLP to MPP, OLD to PLP).
     */
    private ContainerProductListFragment.LandingType listType;
    /**
     * Looked up once in the constructor. Its first color and first size steer card binding, and
     * its search type picks the bottom row's title.
     */
    private SearchCriteria searchCriteria;
    /**
     * Passed through to WishListManager.toggleWishListItem on every like tap.
     */
    private String listKey;
    private final String trackingSource;
    private WeakReference<View.OnClickListener> itemClickListener;

    
    /**
     * Copies the given styles only when the list is non-empty, so a null or empty list leaves the
     * adapter empty. The view key provider, activity and item click listener are not part of
     * construction and must be set separately.
     */
    public CategoryRVAdapter(List<Style> list, int colorId, StyleClickListener listener, String listKey, MenuItem menuItem,
                             Fragment fragment, SearchCriteria.ZoneType zoneType, ContainerProductListFragment.LandingType listType,
                             String trackingSource, UUID searchCriteriaUUId) {
        if (list != null && !list.isEmpty()) {
            styles.clear();
            styles.addAll(list);
        }

        this.listKey = listKey;
        this.listener = new WeakReference<>(listener);
        this.menuItem = new WeakReference<>(menuItem);
        this.fragment = new WeakReference<>(fragment);
        this.zoneType = zoneType ;
        this.defaultColorId = colorId;

        // Defaulting to OLD keeps recordImpression's switch from meeting null, which would throw a
        // NullPointerException.
        if (listType == null) {
            listType = ContainerProductListFragment.LandingType.OLD;
        }
        this.listType = listType;
        this.trackingSource = trackingSource;

        // A missing id is replaced by a fresh random one, so the registry lookup always gets a
        // key.
        if (searchCriteriaUUId == null) {
            searchCriteriaUUId = UUID.randomUUID();
        }
        searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaUUId);
    }

    public void setViewKeyProvider(ViewKeyProvider provider) {
        viewKeyProvider = new WeakReference<>(provider);
    }

    public void setActivity(StorefrontActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public int getItemCount() {
        // Counts products plus the one trailing row. Example with 10 styles: not loading and
        // hasMore gives 11, the last being the loading row; loading or no more gives 10, or 11
        // when showBottomItem is set. An empty list gives 0, so a footer never shows alone. This
        // must stay in step with getItemViewType.
        if (styles != null) {
            if (styles.isEmpty()) {
                return 0;
            }
            if (loading.get() || !hasMore.get()) {
                if (showBottomItem.get()) {
                    return styles.size() + 1;
                }
                return styles.size();
            }
            return styles.size() + 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // Product holders share the adapter's styles list. Their item listener starts null and
            // is installed by bindStyleHolder, and onItemViewCreated lets subclasses adjust the
            // inflated view.
            case ITEM_TYPE_PRODUCT:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item, parent, false);
                holder = new StyleViewHolder(v, styles, null);
                onItemViewCreated(v);
                break;

            case ITEM_TYPE_LOADING:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
                holder = new PostBaseViewHolder(v);
                break;
            case ITEM_TYPE_BOTTOM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_product_list, parent, false);
                holder = new BottomHolder(v);
                break;
            // Unknown view types yield null; getItemViewType only returns the three types above.
            default:
                return null;
        }
        return holder;
    }

    private void openStyle(int position, String impressionKey) {
        if (styles != null) {

            // Positions past the end are dropped, which also covers taps on rows removed since
            // binding.
            if (position > styles.size() - 1) {
                return;
            }
            // View key resolution, repeated in each tracking method: the live provider's key, or
            // "" if that key is null; defaultViewKey when the provider is unset or collected.
            String viewKey = viewKeyProvider != null && viewKeyProvider.get() != null ? viewKeyProvider.get().getViewKey() != null ? viewKeyProvider.get().getViewKey() : "" : defaultViewKey;
            // A list-to-detail event is recorded only when the caller has no impression key, and
            // the key then comes from the style, as stored by recordImpression. A holder whose key
            // arrived through onImpressionKeySet skips this record.
            if (impressionKey == null && position >= 0 && position < styles.size()) {
                impressionKey = styles.get(position).getImpressionKey();
                AnalyticsManager.getInstance().record(
                        TrackFactory.productListToDetail(
                                viewKey,
                                impressionKey,
                                styles.get(position).getStyleCode())
                );

            }

            // NO_POSITION (-1) from getAdapterPosition fails this check. A live StyleClickListener
            // takes over navigation; otherwise the detail page is started from the application
            // context with defaultColorId.
            if (styles.size() > position && position >= 0) {
                if (listener != null && listener.get() != null) {
                    listener.get().onStyleClick(position, false, styles.get(position));
                } else {
                    MyApplication.appContext.startActivity(ProductDetailPageActivity.createColorIntent(MyApplication.appContext, styles.get(position), defaultColorId));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the type for the position rather than on the holder's own type; the
        // instanceof guards skip binding when the two disagree.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_PRODUCT:
                if (holder instanceof StyleViewHolder) {
                    bindStyleHolder((StyleViewHolder) holder, position);
                }
                break;
            case ITEM_TYPE_LOADING:
                if (holder instanceof PostBaseViewHolder) {
                    ((PostBaseViewHolder) holder).onBind();
                }
                break;
            case ITEM_TYPE_BOTTOM:
                if (holder instanceof BottomHolder) {
                    bindBottomHolder((BottomHolder) holder);
                }
                break;
        }
    }

    private void bindStyleHolder(StyleViewHolder holder, int position) {
        // The bind-time position is stored on the holder and captured by the brand listeners
        // below, so brand taps index styles by it even if rows shift later.
        holder.position = position;
        AppLogger.debug("Bind", "index" + holder.position);
        if (styles != null) {
            if (position >= styles.size()) {
                return;
            }

            // Keeping the holder as its own card click handler lets attachListeners restore the
            // root listener after detachListeners cleared it.
            holder.cardClickHandler = holder;
            holder.rootView.setOnClickListener(holder);
            // A fresh StyleItemListener per bind remembers the impression key handed to it and
            // routes card clicks to openStyle with that key.
            holder.setItemListener(new StyleViewHolder.StyleItemListener() {
                String impressionKey;

                @Override
                public void onImpressionKeySet(String impressionKey) {
                    this.impressionKey = impressionKey;
                }

                @Override
                public void onItemClick(int position) {
                    openStyle(position, this.impressionKey);
                }
            });
            Style style = styles.get(position);

            ProductColorSizeFilter productColorSizeFilter = new ProductColorSizeFilter();
            Sku defaultSku = style.getDefaultSku();
            String colorKey = "";
            String colorName = "";
            Integer selectedColor = 0;
            // recordImpression stores the new impression key on the style, so it must run before
            // the key is copied to the holder on the next line.
            recordImpression(position);
            holder.impressionKey = style.getImpressionKey();

            // Without a default SKU the impression key is not forwarded, the color stays 0 with an
            // empty key and name, and no product image is loaded.
            if (defaultSku != null) {
                if (holder.itemListener != null) {
                    holder.itemListener.onImpressionKeySet(holder.impressionKey);
                }

                colorKey = defaultSku.getColorKey();
                colorName = defaultSku.getSkuColor();
                List<Color> sCriteriaColor = null;
                if (searchCriteria != null) {
                    sCriteriaColor = searchCriteria.getColorid();
                }
                // Color precedence: the first criteria color, then defaultColorId if positive,
                // else 0. Example: criteria colors [7] with defaultColorId 3 gives 7; no criteria
                // colors with defaultColorId 3 gives 3.
                if (sCriteriaColor != null && sCriteriaColor.size() > 0) {
                    selectedColor = sCriteriaColor.get(0).getColorId();
                } else if (defaultColorId > 0) {
                    selectedColor = defaultColorId;
                }
                // Only a positive color narrows the filter and replaces the SKU color name, and
                // the name is replaced only when the style has that color.
                if (selectedColor > 0) {
                    productColorSizeFilter.setColors(new SerializableWrapper<ProductColor>(style.findColorByColorId(selectedColor)));
                    ProductColor color = style.findColorByColorId(selectedColor);
                    if (color != null) {
                        colorName = color.getSkuColor();
                    }
                }
                // The style's key for the chosen color, when it has one, overrides the SKU's color
                // key used for the image.
                if (style.getColorKeyByColorId(selectedColor) != null) {
                    colorKey = style.getColorKeyByColorId(selectedColor);
                }
                // load product image
                String styleImgUrl = ImageUrlUtil.buildResizedImageUrl(style.getImageKey(colorKey), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
                // fragment.get() is dereferenced here, so the fragment must still be alive while
                // cards bind.
                if (styleImgUrl != null) {
                    ImageLoader.getInstance().loadImageWithContextPlaceholder(fragment.get().getActivity(), styleImgUrl, R.drawable.simple_place_holder,
                            holder.productImage);
                }
            }

            // Snapshot of the chosen color handed to the like listener; toggleWishlist maps it to
            // a SKU id and falls back to the default SKU when that gives 0.
            ProductColor defaultColor = new ProductColor();
            defaultColor.setColorId(selectedColor);
            defaultColor.setColorKey(colorKey);
            defaultColor.setSkuColor(colorName);

            if (holder.likeButton != null) {
                AppLogger.debug("bind setup listener", "index" + holder.position);
                // Listeners are also kept on the holder so attachListeners can reinstall them
                // after a detach.
                holder.wishlistListener = new StyleColorClickListener(this, style, defaultColor, holder);
                holder.likeButton.setOnClickListener(holder.wishlistListener);
            }

            if (!TextUtils.isEmpty(style.getVideoURL())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            // check if is in the wishlist
            boolean isInWishlist = false;
            // A style counts as liked only when a wishlist item matches both its style code and
            // its merchant id; a null item list leaves the button unselected.
            List<CartItem> cartItems = WishListManager.getInstance().getWishList().getCartItems();
            if (cartItems != null) {
                for (CartItem item : cartItems) {
                    if (item.getStyleCode() != null && item.getStyleCode().equals(style.getStyleCode()) && item.getMerchantId() != null && item.getMerchantId().equals(style.getMerchantId())) {
                        // explicit check for same style code and same merchant id.
                        isInWishlist = true;
                    }
                }
            }
            holder.likeButton.setSelected(isInWishlist);

            // load brand image
            String styleBrandImg = ImageUrlUtil.buildResizedImageUrl(style.getBrandHeaderLogoImage(), ImageUrlUtil.ImageSize.Tiny, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImage(styleBrandImg, holder.brandPhoto);

            // The badge URL comes from formatting the badge image key into
            // UrlConfig.badgeUrlFormat; without a badge nothing is loaded into badgeImage.
            if (style.getBadgeImage() != null) {
                String styleImg = String.format(UrlConfig.badgeUrlFormat, style.getBadgeImage());
                ImageLoader.getInstance().loadImage(styleImg, holder.badgeImage);
            }

            // set name
            if (style.getIsCrossBorder() == 1) {
                // A cross-border name is the localized overseas tag padded by one space on each
                // side, then a space, then the SKU name; the span covers only the padded tag.
                // Without a default SKU the text becomes null, which clears the name.
                String crossBorderTag = String.format(" %s ", StringUtils2.getLocalizedString("LB_CA_OMS_OVERSEAS"));
                SpannableString spannableString = null;
                if (defaultSku != null) {
                    String name = String.format("%s %s", crossBorderTag, defaultSku.getSkuName());
                    spannableString = new SpannableString(name);
                }

                // The tag span needs a live activity; otherwise the name shows as plain text.
                if (spannableString != null && activity != null && activity.get() != null) {
                    CrossBorderTagSpan crossBorderTagSpan = new CrossBorderTagSpan(activity.get());
                    spannableString.setSpan(crossBorderTagSpan, 0, crossBorderTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.brandName.setText(spannableString);
            } else {
                if (defaultSku != null) {
                    holder.brandName.setText(defaultSku.getSkuName());
                }
            }

            // The brand logo and brand name listeners get this adapter, the holder and the
            // bind-time position, and they are kept on the holder for reattachment.
            holder.brandPhotoListener = new HolderPositionClickListener(this, holder, position);
            holder.brandPhoto.setOnClickListener(holder.brandPhotoListener);

            holder.brandNameListener = new HolderClickListener(this, holder, position);
            holder.brandName.setOnClickListener(holder.brandNameListener);

            if (searchCriteria != null) {
                List<Size> sCriteriaSize = searchCriteria.getSizeid();
                if (sCriteriaSize != null && sCriteriaSize.size() > 0) {
                    productColorSizeFilter.setSizes(new SerializableWrapper<ProductSize>(style.findSizeBySizeId(sCriteriaSize.get(0).getSizeId())));
                }
            }

            // A SKU resolved by CheckoutUtils takes priority for prices, and the default SKU is
            // the fallback. activity.get() is called here, so setActivity must have run before
            // binding.
            Sku displaySku = CheckoutUtils.resolveSkuAndWarn(activity.get(), style, false);
            if (displaySku == null) {
                displaySku = defaultSku;
            }

            // Sale pricing needs a positive sale price and the server clock inside the SKU's sale
            // window, with its isSale flag passed as a boolean. A sale shows the sale price plus a
            // struck-through retail price; otherwise only the retail price shows. In both cases
            // only the stamp beside the visible price can appear, and only when hasCoupon is true.
            // Without any SKU the price views keep their previous state.
            if (displaySku != null) {
                // load price
                if (displaySku.getPriceSale() != null && displaySku.getPriceSale() > 0 && ServerTimeManager.getInstance().isWithinPeriod(displaySku.getSaleFrom(), displaySku.getSaleTo(), displaySku.getIsSale() == 0 ? false : true)) {
                    holder.salePriceLayout.setVisibility(View.VISIBLE);
                    holder.retailPrice.setVisibility(View.GONE);
                    if (displaySku != null) {
                        holder.salePrice.setText(PriceFormatUtil.formatCurrency(displaySku.getPriceSale()));
                        holder.originalPrice.setText(PriceFormatUtil.formatCurrency(displaySku.getPriceRetail()));
                    }
                    DensityUtils.setStrikeThrough(holder.originalPrice);

                    if (hasCoupon(style)) {
                        DensityUtils.setVisibility(holder.salePriceCouponStamp, View.VISIBLE);
                    } else {
                        DensityUtils.setVisibility(holder.salePriceCouponStamp, View.GONE);
                    }
                    DensityUtils.setVisibility(holder.retailPriceCouponStamp, View.GONE);
                } else {
                    holder.salePriceLayout.setVisibility(View.GONE);
                    holder.retailPrice.setVisibility(View.VISIBLE);
                    if (displaySku != null) {
                        holder.retailPrice.setText(PriceFormatUtil.formatCurrency(displaySku.getPriceRetail()));
                    }
                    if (hasCoupon(style)) {
                        DensityUtils.setVisibility(holder.retailPriceCouponStamp, View.VISIBLE);
                    } else {
                        DensityUtils.setVisibility(holder.retailPriceCouponStamp, View.GONE);
                    }
                    DensityUtils.setVisibility(holder.salePriceCouponStamp, View.GONE);
                }
            }
        }
    }

    final void toggleWishlist(Style style, ProductColor color, StyleViewHolder holder, View view) {
        // Guests are sent to login instead: the style and the chosen color ride in the bundle
        // under the LOGIN_EXTRA_DATA keys with the like-product request code, and nothing is
        // toggled.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            LoginAction loginAction = new LoginAction(fragment, LoginAction.LIKE_PRODUCT_LOGIN_REQUEST_CODE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("LOGIN_EXTRA_DATA", style);
            bundle.putSerializable("LOGIN_EXTRA_DATA1", color);
            loginAction.setBundle(bundle);
            LoginManager.getInstance().launchLoginWithFlag(loginAction, true);
            return;
        }

        // A color with no SKU id (0) falls back to the default SKU's id; with neither, 0 is passed
        // on.
        int skuId = style.getSkuIdFromColor(color);
        if (skuId == 0 && style.getDefaultSku() != null) {
            skuId = style.getDefaultSku().getSkuId();
        }

        // The completion callback refreshes the activity's options menu, and the menu item from
        // the constructor is passed along.
        WishListManager.getInstance().toggleWishListItem(view, style, null, null, activity.get(), result -> activity.get().invalidateOptionsMenu(), skuId, listKey, menuItem.get());

        String itemName = "";
        // The tracked label reads the like button's selected state right after the toggle call:
        // unselected logs Wishlist-Remove, selected logs Wishlist-Add.
        if (!holder.likeButton.isSelected()) {
            itemName = "Wishlist-Remove";
        } else {
            itemName = "Wishlist-Add";
        }

        String viewKey = viewKeyProvider != null && viewKeyProvider.get() != null ? viewKeyProvider.get().getViewKey() != null ? viewKeyProvider.get().getViewKey() : "" : defaultViewKey;
        // Action track for the like tap, tied to the card's impression key and targeting the style
        // code.
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(viewKey)
                .setImpressionKey(holder.impressionKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef(itemName)
                .setTargetType("Product")
                .setTargetRef(style.getStyleCode());

        AnalyticsManager.getInstance().record(track);
    }

    final void onBrandTap(StyleViewHolder holder, int position, View view) {
        // Clicking the root view runs the card's click path, so a brand tap also opens the product
        // before the brand-tap event with the brand id is recorded. position is the bind-time
        // index into styles.
        holder.rootView.performClick();

        String viewKey = viewKeyProvider != null && viewKeyProvider.get() != null ? viewKeyProvider.get().getViewKey() != null ? viewKeyProvider.get().getViewKey() : "" : defaultViewKey;
        AnalyticsManager.getInstance().record(
                TrackFactory.productListBrandTap(
                        viewKey,
                        holder.impressionKey,
                        String.valueOf(styles.get(position).getBrandId())
                ));
    }

    final void onBrandLogoTap(StyleViewHolder holder, int position, View view) {
        // Same behaviour and same tracking event as onBrandTap, used for the brand logo.
        holder.rootView.performClick();

        String viewKey = viewKeyProvider != null && viewKeyProvider.get() != null ? viewKeyProvider.get().getViewKey() != null ? viewKeyProvider.get().getViewKey() : "" : defaultViewKey;
        AnalyticsManager.getInstance().record(
                TrackFactory.productListBrandTap(
                        viewKey,
                        holder.impressionKey,
                        String.valueOf(styles.get(position).getBrandId())
                ));
    }

    /**
     * True only when coupons hold an entry for the style id with a non-empty coupon list. Example:
     * an entry with an empty list gives false.
     */
    private boolean hasCoupon(Style style) {
        boolean isCouponStyle = false;
        if (styleCoupons.containsKey(style.getStyleId())) {
            StyleCoupon styleCoupon = styleCoupons.get(style.getStyleId());
            if (styleCoupon.getCouponList() != null && styleCoupon.getCouponList().size() > 0) {
                isCouponStyle = true;
            }
        }
        return isCouponStyle;
    }

    private void bindBottomHolder(BottomHolder holder) {
        // Title by search type: the first brand's name, the first category's name, the first
        // merchant's name (or its company name when that is empty), or the query string. No
        // criteria and other types leave it empty.
        String title = "";
        if (searchCriteria != null && searchCriteria.getSearchType() != null) {
            switch (searchCriteria.getSearchType()) {
                case BRAND:
                    if (searchCriteria.getBrandid() != null && !searchCriteria.getBrandid().isEmpty()) {
                        title = searchCriteria.getBrandid().get(0).getBrandName();
                    }
                    break;
                case CATEGORY:
                    if (searchCriteria.getCategoryid() != null && !searchCriteria.getCategoryid().isEmpty()) {
                        title = searchCriteria.getCategoryid().get(0).getCategoryName();
                    }
                    break;
                case MERCHANT:
                    if (searchCriteria.getMerchantid() != null && !searchCriteria.getMerchantid().isEmpty()) {
                        title = searchCriteria.getMerchantid().get(0).getMerchantName();
                        if (TextUtils.isEmpty(title)) {
                            title = searchCriteria.getMerchantid().get(0).getMerchantCompanyName();
                        }
                    }
                    break;
                case SEARCH:
                    title = searchCriteria.getQueryString();
                    break;
            }
        }

        // With a null zoneType none of the texts, arrows or spacers are touched. A null title
        // becomes "" before it replaces {1} in the localized text.
        if(zoneType != null){
            if (title == null) {
                title = "";
            }
            String txtMoreToCheck = StringUtils2.getLocalizedString("LB_CA_MORE_TO_CHECK").replace("{1}", title);
            switch(zoneType){
                // BLACK points to the red zone: {0} becomes
                // ContainerProductListFragment.sortDefaultIndex and the red arrow shows. RED
                // mirrors this with sortLastIndex and the black arrow.
                case BLACK:
                    holder.txvNavigate.setText(StringUtils2.getLocalizedString("LB_CA_GO_CHECK_IN_RED_ZONE"));
                    txtMoreToCheck = txtMoreToCheck.replace("{0}", String.valueOf(ContainerProductListFragment.sortDefaultIndex) );
                    holder.txvTotalItem.setText(txtMoreToCheck);
                    holder.ibNavigateArrowToRed.setVisibility(View.VISIBLE);
                    holder.ibNavigateArrowToBlack.setVisibility(View.GONE);
                    break;
                case RED:
                    holder.txvNavigate.setText(StringUtils2.getLocalizedString("LB_CA_GO_CHECK_IN_BLACK_ZONE"));
                    txtMoreToCheck = txtMoreToCheck.replace("{0}", String.valueOf(ContainerProductListFragment.sortLastIndex) );
                    holder.txvTotalItem.setText(txtMoreToCheck);
                    holder.ibNavigateArrowToRed.setVisibility(View.GONE);
                    holder.ibNavigateArrowToBlack.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Do nothing
            }

            // Spacer views show only when fewer than three styles are listed. Example: 2 styles
            // show both spacers, while 3 hide them.
            if (styles.size() >= 3) {
                DensityUtils.setVisibility(holder.bottom_item_upper_space, View.GONE);
                DensityUtils.setVisibility(holder.bottom_item_lower_space, View.GONE);
            } else {
                DensityUtils.setVisibility(holder.bottom_item_upper_space, View.VISIBLE);
                DensityUtils.setVisibility(holder.bottom_item_lower_space, View.VISIBLE);
            }
        }
        // itemClickListener is read without a null check, so setItemClickListener must be called
        // before a bottom row binds; a collected listener yields null and removes the click.
        holder.itemView.setOnClickListener(itemClickListener.get());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Pairs with onViewDetachedFromWindow: listeners cleared on detach are reinstalled from
        // the ones saved on the holder at bind time.
        if (holder instanceof StyleViewHolder) {
            ((StyleViewHolder) holder).attachListeners();
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detached cards lose all four click listeners until they are attached again.
        if (holder instanceof StyleViewHolder) {
            ((StyleViewHolder) holder).detachListeners();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getItemCount: the slot at styles.size() is the loading row while not loading and
        // hasMore, and otherwise the bottom row when showBottomItem is set. Example with 10
        // styles: position 10 is LOADING or BOTTOM, and positions 0 to 9 are products. position >
        // 0 keeps an empty list from yielding a footer type.
        if (!loading.get() && hasMore.get()) {
            if (styles != null && position > 0 && position == styles.size()) {
                return ITEM_TYPE_LOADING;
            }
        }

        if (showBottomItem.get()) {
            if (styles != null && position > 0 && position == styles.size()) {
                return ITEM_TYPE_BOTTOM;
            }
        }

        return ITEM_TYPE_PRODUCT;
    }

    /**
     * Every flag change triggers a full refresh, because both the count and the last row's type
     * depend on it.
     */
    public void setLoading(boolean l) {
        loading.set(l);
        notifyDataSetChanged();
    }

    /**
     * Number of products, excluding the trailing row that getItemCount may add.
     */
    public int getStyleCount() {
        if (styles != null) {
            if (styles.isEmpty()) {
                return 0;
            }
            return styles.size();
        }
        return 0;
    }

    protected void recordImpression(int position) {
        // Records a product-list impression for the style at this position and stores the returned
        // key on the style, where bindStyleHolder and openStyle read it. The position is reported
        // 1-based: index 0 is sent as "1".
        Style style = styles.get(position);
        if (style == null) {
            return;
        }

        Sku defaultSku = style.getDefaultSku();
        String viewKey = viewKeyProvider != null && viewKeyProvider.get() != null ? viewKeyProvider.get().getViewKey() != null ? viewKeyProvider.get().getViewKey() : "" : defaultViewKey;

        String brandName = "";
        if (defaultSku != null) {
            brandName = defaultSku.getSkuName();
        }

        String source = "";
        // Landing types not listed here send an empty source.
        switch (listType) {
            case BLP:
                source = "BPP";
                break;
            case MLP:
                source = "MPP";
                break;
            case OLD:
                source = "PLP";
                break;
            default:
                break;
        }
        
        Track track = TrackFactory.productListImpression(
                viewKey,
                style,
                brandName,
                String.valueOf(position + 1),
                source);

        String impressionKey = AnalyticsManager.getInstance().record(track);
        style.setImpressionKey(impressionKey);
    }

    /**
     * A null list keeps the current styles but still refreshes; an empty list clears them. The
     * list is refilled in place because the holders share it.
     */
    public void setStyles(List<Style> styles) {
        if (styles != null) {
            this.styles.clear();
            if (!styles.isEmpty()) {
                this.styles.addAll(styles);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Null or empty maps are ignored, which keeps the previous coupons and skips the refresh.
     */
    public void setStyleCoupons(ConcurrentHashMap<String, StyleCoupon> styleCoupons) {
        if (styleCoupons != null) {
            if (styleCoupons.size() > 0) {
                this.styleCoupons.clear();
                this.styleCoupons.putAll(styleCoupons);
                notifyDataSetChanged();
            }
        }
    }

    public void setDefaultColorId(int defaultColorId) {
        this.defaultColorId = defaultColorId;
        notifyDataSetChanged();
    }

    public void setShowBottomItem(boolean show) {
        showBottomItem.set(show);
        notifyDataSetChanged();
    }

    /**
     * Held weakly: the caller must keep the listener, or bottom rows bind with no click handler.
     */
    public void setItemClickListener(View.OnClickListener clickListener) {
        itemClickListener = new WeakReference<View.OnClickListener>(clickListener);
    }


    /**
     * Hook run on each new product item view; it does nothing here and is meant for subclasses to
     * override.
     */
    void onItemViewCreated(View itemview) {
        // nothing
    }



    /**
     * Card holder: finds its views by id and sizes the product image and loading overlay to the
     * column width, with the height scaled by the factor 1.1666666. It keeps the listeners
     * installed at bind time so attach and detach can add and remove them, and it reports taps to
     * its item listener.
     */
    public static class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        CardView card;
        TextView brandName;
        TextView retailPrice;
        TextView salePrice;
        TextView originalPrice;
        ImageView productImage;
        ImageView brandPhoto;
        ImageView likeButton;
        ImageView videoIcon;
        View.OnClickListener brandPhotoListener;
        View.OnClickListener wishlistListener;
        View.OnClickListener brandNameListener;
        View.OnClickListener cardClickHandler;
        int position;
        List<Style> styles;
        LinearLayout salePriceLayout;
        RelativeLayout loadingLayout;
        ProgressBar progressBar;
        ImageView salePriceCouponStamp;
        ImageView retailPriceCouponStamp;
        StyleItemListener itemListener;
        ImageView badgeImage;
        /**
         * Impression key of the bound style; the adapter sets it and adds it to the like and
         * brand-tap tracks.
         */
        private String impressionKey;

        StyleViewHolder(View itemView, List<Style> dataSource, StyleItemListener listener) {
            super(itemView);
            rootView = itemView;
            styles = dataSource;

            card = (CardView) itemView.findViewById(R.id.cv);
            brandName = (TextView) itemView.findViewById(R.id.user_first_name);
            retailPrice = (TextView) itemView.findViewById(R.id.tvRetailPrice);
            salePrice = (TextView) itemView.findViewById(R.id.salesPrice);
            originalPrice = (TextView) itemView.findViewById(R.id.originalPrice);
            salePriceLayout = (LinearLayout) itemView.findViewById(R.id.salesDisplayPrice);
            loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loading_layout);
            productImage = (ImageView) itemView.findViewById(R.id.user_photo);
            progressBar = (ProgressBar) itemView.findViewById(R.id.cliff_image_progress_bar);
            brandPhoto = (ImageView) itemView.findViewById(R.id.brand_photo);
            likeButton = (ImageView) itemView.findViewById(R.id.buttonLike);
            videoIcon = (ImageView) itemView.findViewById(R.id.icon_has_video);
            salePriceCouponStamp = (ImageView) itemView.findViewById(R.id.ivCouponStampForSalePrice);
            retailPriceCouponStamp = (ImageView) itemView.findViewById(R.id.ivCouponStampForRetailPrice);
            itemListener = listener;
            int width = DensityUtils.getColumnWidth();
            // The image and the loading overlay share one layout params object, so both get the
            // same size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, DensityUtils.scale(width, 1.1666666F));
            productImage.setLayoutParams(layoutParams);
            loadingLayout.setLayoutParams(layoutParams);
            badgeImage = (ImageView) itemView.findViewById(R.id.imgBadge);
        }

        void attachListeners() {
            if (brandPhoto != null && brandPhotoListener != null) {
                brandPhoto.setOnClickListener(brandPhotoListener);
            }
            if (likeButton != null && wishlistListener != null) {
                likeButton.setOnClickListener(wishlistListener);
            }
            if (rootView != null && cardClickHandler != null) {
                rootView.setOnClickListener(cardClickHandler);
            }

            if (brandName != null && brandNameListener != null) {
                brandName.setOnClickListener(brandNameListener);
            }
        }

        /**
         * Clears all four click listeners; each of the four views must exist in the item layout.
         */
        void detachListeners() {
            brandPhoto.setOnClickListener(null);
            likeButton.setOnClickListener(null);
            rootView.setOnClickListener(null);
            brandName.setOnClickListener(null);
        }

        /**
         * Reports the click to both analytics agents, then passes the current adapter position,
         * which may be NO_POSITION, to the item listener.
         */
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            CodeInjectPluginAgent.onClick(view);
            if (itemListener != null) {
                itemListener.onItemClick(this.getAdapterPosition());
            }
        }

        void setItemListener(StyleItemListener listener) {
            itemListener = listener;
        }

        /**
         * Set on each bind by the adapter: onImpressionKeySet delivers the style's impression key,
         * and onItemClick delivers the tapped position.
         */
        public interface StyleItemListener {
            void onItemClick(int position);
            void onImpressionKeySet(String key);
        }
    }

    /**
     * Bottom row holder. ButterKnife.bind fills the fields below through
     * CategoryRVAdapter$BottomHolder_ViewBinding, which requires each id to be present in the
     * layout.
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
     * Receives card taps from openStyle with the position, false as the flag and the tapped style;
     * when no listener is alive, openStyle opens the detail page itself.
     */
    public interface StyleClickListener extends Configurable {
        void onStyleClick(int position, boolean flag, Style style);
    }
}
