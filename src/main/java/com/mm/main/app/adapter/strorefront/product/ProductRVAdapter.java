/*
 * Feeds a RecyclerView with product rows and brand rows built from Style objects, plus a
 * loading-footer slot while more pages can be loaded. The constructor or replaceProducts runs
 * populateProducts, which builds a brand-grouped list and a flat list, copies one of them into
 * products according to showFeatured, and may pin a cached style at the top. products is then the
 * single source that getItemCount, getItemViewType and the bind methods read. Binding a product
 * cell fills the image, badges and price using the style's SKUs and the color and size choices in
 * the shared SearchCriteria, records an impression, and wires click listeners that lead to product
 * detail and analytics. The loading and hasMore flags decide whether the footer slot exists, and
 * listeners are attached and detached as cells enter and leave the window.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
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
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Size;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.StyleCoupon;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.CacheManager;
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

public class ProductRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_TYPE_STYLE = 1001;
    private static final int VIEW_TYPE_LOAD_MORE = 1002;
    private static final int VIEW_TYPE_ACTION= 1003;
    private static final int VIEW_TYPE_BRAND = 1004;

    /**
     * These are the rows actually shown. The two lists below are rebuilt on every
     * populateProducts, and one of them is copied into this list.
     */
    protected final List<ProductListItem> products = Collections.synchronizedList(new ArrayList<ProductListItem>());
    protected final List<ProductListItem> featuredProducts = Collections.synchronizedList(new ArrayList<ProductListItem>());
    protected final List<ProductListItem> regularProducts = Collections.synchronizedList(new ArrayList<ProductListItem>());

    /**
     * While loading is true, or hasMore is false, no footer slot is counted or typed.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final AtomicBoolean hasMore = new AtomicBoolean(true);
    private AtomicBoolean footerVisible = new AtomicBoolean(false);

    private final Map<String,StyleCoupon> couponMap = new ConcurrentHashMap<String, StyleCoupon>();
    private WeakReference<View.OnClickListener> clickListenerRef;
    private boolean showFeatured = false;

    // only 0 lets the cached style be pinned to the top of the list
    private int highlightMode = 0;

    // number of items added on top of the given styles
    private int promotedCount = 0;

    private String queryKey;
    private WeakReference<StyleSelectionListener> selectionListenerRef;
    private WeakReference<MenuItem> menuItemRef;
    private WeakReference<Fragment> fragmentRef;
    private final SearchCriteria.ZoneType zoneType;
    private int sourceId;
    private ContainerProductListFragment.LandingType listMode;
    private final String trackingKey;
    /**
     * Looked up from SearchCriteriaRegistry by UUID. It supplies the preselected color and size in
     * bindProductCell and the query key and sort used for pinning in populateProducts.
     */
    private SearchCriteria searchCriteria;
    //Property for tracking
    protected String pageName;
    protected WeakReference<StorefrontActivity> compatibilityHost;
    protected WeakReference<ViewKeyProvider> pageHost;

   /**
    * populateProducts runs here after showFeatured and searchCriteria are assigned, so the first
    * list follows the featured mode and may get the pinned cached style.
    */
   public ProductRVAdapter(List<Style> products, int sourceId,
                           StyleSelectionListener onStyleSelected, String queryKey, MenuItem menu,
                           Fragment fragment, SearchCriteria.ZoneType zoneType,
                           ContainerProductListFragment.LandingType listMode, String source,UUID uuid, boolean isFeatured) {
        this.showFeatured = isFeatured;
        this.queryKey = queryKey;

        this.selectionListenerRef = new WeakReference<>(onStyleSelected);
        this.menuItemRef = new WeakReference<>(menu);
        this.fragmentRef = new WeakReference<Fragment>(fragment);
        this.zoneType = zoneType;
        this.sourceId = sourceId;
        // A null listMode becomes OLD. recordImpression switches on listMode, and a switch on a
        // null enum would throw.
        this.listMode = (listMode==null?ContainerProductListFragment.LandingType.OLD:listMode);
        this.trackingKey = source;

        // Without a UUID a random one is used, so the registry lookup below always gets a key.
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }

        this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(uuid);
        // A null or empty list leaves products empty, and getItemCount then reports 0 with no
        // footer.
        if(products != null && !products.isEmpty()){
            this.products.clear();
            populateProducts(products);
        }
    }

    public ProductRVAdapter(List<Style> products, int sourceId,
                            StyleSelectionListener onStyleSelected, String queryKey, MenuItem menu,
                            Fragment fragment, SearchCriteria.ZoneType zoneType,
                            ContainerProductListFragment.LandingType listMode, String source,UUID uuid) {


        // Passes isFeatured as false, so the flat regular list is shown.
        this(products, sourceId, onStyleSelected, queryKey, menu, fragment, zoneType, listMode, source, uuid, false);

    }

    /**
     * Held weakly. openProductDetail, trackBrandTap and recordImpression take the page key from
     * it, falling back to pageName when it is gone.
     */
    public void setPageHost(ViewKeyProvider pageContext) {
        pageHost = new WeakReference<ViewKeyProvider>(pageContext);
    }

    /**
     * This must be set before binding any cell whose style has no selected SKU, because
     * bindProductCell calls compatibilityHost.get() without a null check.
     */
    public void setCompatibilityHost(StorefrontActivity compatHosts) {
        compatibilityHost = new WeakReference<StorefrontActivity>(compatHosts);
    }

    /**
     * The footer adds one slot only when the list is non-empty, loading is false and hasMore is
     * true. For example, 10 rows that are not loading and have more give 11. The same 10 rows
     * while loading give 10.
     */
    @Override
    public int getItemCount() {
        if (products != null) {
            if (products.isEmpty()) {
                return 0;
            }
            // has footer
            else if(!loading.get() && hasMore.get()){
                return products.size() + 1;
            }
            return products.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unmatched view type leaves this null.
        RecyclerView.ViewHolder holder = null;
        View view ;
        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
               view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
                holder = new PostBaseViewHolder(view);
                break;

            case VIEW_TYPE_ACTION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_product_list, parent, false);
                holder = new BottomHolder(view);
                break;
            case VIEW_TYPE_STYLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_channel_product_list, parent, false);
                // The cell callback is passed as null here and is set on every bind by
                // bindProductCell.
                holder = new ProductCellHolder(view,products,null);
                // This runs for product cells only, right after inflation.
                onCellCreated(view);
                break;
            case VIEW_TYPE_BRAND:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_brand, parent, false);
                holder = new ProductBrandHolder(view);
                break;


        }

        return holder;
    }

    /**
     * This is true only when the item is laid out by a StaggeredGridLayoutManager. applyFullSpan
     * casts to that type's params, so it is only called after this check.
     */
    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }


    /**
     * The loading footer and BottomHolder rows span every column. Product and brand cells take one
     * column.
     */
    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        StaggeredGridLayoutManager.LayoutParams lp;
        if (holder instanceof PostBaseViewHolder || holder instanceof BottomHolder) {
            lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        } else {
            lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(false);
        }
    }
    /**
     * Called from a cell's callback with getAdapterPosition(), which can be -1. A position of -1
     * fails both range checks below, so nothing is recorded or opened. A position past the end
     * returns here.
     */
    private void openProductDetail(int position, String impressionKeyOverride){
        if(products == null){
            return;
        }
        if(position > products.size() - 1){
            return;
        }
        String pageKey;
        // The page key is the host's view key, or an empty string when the host returns null, or
        // pageName when there is no live host.
        if (pageHost == null || pageHost.get() == null) {
            pageKey = pageName;
        } else {
            pageKey = pageHost.get().getViewKey() == null? "": pageHost.get().getViewKey();
        }

        //Record product detail activity navigation

        if (impressionKeyOverride == null && products != null
                && position>=0 && position < products.size()
                && products.get(position).getData() instanceof Style ){
            String impressionKey = ((Style) products.get(position).getData()).getImpressionKey();

            //Analytics
            AnalyticsManager.getInstance().record(TrackFactory.productListToDetail(pageKey,impressionKey,((Style) products.get(position).getData()).getStyleCode()));
        }

        if (products != null && products.size()>position && position >= 0) {

            // A live selection listener takes over the navigation. Otherwise the detail page is
            // started from the application context with sourceId as the color source.
            if (selectionListenerRef != null && selectionListenerRef.get() != null) {
                selectionListenerRef.get().onStyleSelected(position, false, (Style)products.get(position).getData());
            } else {
                MyApplication.appContext.startActivity(ProductDetailPageActivity.createColorIntent(MyApplication.appContext,(Style) products.get(position).getData(),sourceId));
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The view type is recomputed from the current flags and rows. The instanceof guards stop
        // a holder of another type from being cast.
        switch (getItemViewType(position)) {

            case VIEW_TYPE_STYLE:
                if(holder instanceof  ProductCellHolder)
                bindProductCell((ProductCellHolder) holder, position);
                break;
            case VIEW_TYPE_LOAD_MORE:
                if(holder instanceof PostBaseViewHolder){
                    ((PostBaseViewHolder)holder).onBind();
                }
                break;
            case VIEW_TYPE_BRAND:
                if(holder instanceof ProductBrandHolder){
                    ((ProductBrandHolder)holder).bindBrand((Brand) products.get(position).getData());
                }
                break;
        }

    }

    /**
     * holder.position is set before the bounds check, so an out-of-range bind still updates it.
     * The per-bind callback below keeps any impression key it receives and passes it to
     * openProductDetail when the cell is clicked.
     */
    private void bindProductCell(ProductCellHolder holder, final int position) {


        holder.position = position;

        AppLogger.debug("Bind", "index" + holder.position);
        if(products == null || position >= products.size()){
            return;
        }
        // The holder is both the cell's click listener and the copy kept for attachListeners. Its
        // onClick forwards getAdapterPosition() to the callback set below.
        holder.cellClickListener = holder;
        holder.cellView.setOnClickListener(holder);
        holder.setListener(new ProductCellHolder.CellCallback() {
            String impressionKey;
            @Override
            public void onImpressionKeySet(String key) {
                impressionKey = key;
            }

            @Override
            public void onPositionClicked(int position) {
                ProductRVAdapter.this.openProductDetail(position,impressionKey);
            }

        });

        final Style style = (Style)products.get(position).getData();
        final ProductColorSizeFilter filteredProductColorSize = new ProductColorSizeFilter();
        Sku sku = style.getDefaultSku();
        Integer colorId = 0;
        String colorKey = "";
        String skuColor = "";
        // The impression is recorded on every bind, including styles with no default SKU.
        recordImpression(position);

        if(sku != null){

            if (holder.listener != null) {
                holder.listener.onImpressionKeySet(holder.listSource);
            }


            colorKey = sku.getColorKey();
            skuColor = sku.getSkuColor();
            // look for colorid in SearchCriteria, try to use it, if not use default
            List<Color> colors = null;
            if (searchCriteria != null) {
                colors = searchCriteria.getColorid();
            }
            if (colors != null && colors.size() > 0) {
                colorId = colors.get(0).getColorId();
            } else if (sourceId > 0) {
                colorId = sourceId;
            }

            if (colorId > 0) {
                SerializableWrapper<ProductColor> colorWrapper = new SerializableWrapper<>(style.findColorByColorId(colorId));
                filteredProductColorSize.setColors(colorWrapper);
                ProductColor currentColor = style.findColorByColorId(colorId);
                if (currentColor != null) {
                    skuColor = currentColor.getSkuColor();
                }
            }

            // The color key from the chosen color id replaces the SKU's key only when the style
            // has one for that id.
            if (style.getColorKeyByColorId(colorId) != null) {
                colorKey = style.getColorKeyByColorId(colorId);
            }

            // The placeholder is set first, so a recycled cell does not keep showing the previous
            // product while the new image loads.
            holder.photoView.setImageResource(R.drawable.simple_place_holder);
            float ratio = 1;
            String imageUrl =ImageUrlUtil.buildResizedImageUrl(style.getImageKey(colorKey), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
            if(imageUrl != null){
                // The image key's underscore-separated parts 1 and 2 are read as width and height,
                // and both must parse as integers. For example, parts 600 and 800 give a ratio of
                // 0.75. Fewer than three parts keep the ratio at 1.
                String[] strings = style.getImageKey(colorKey).split("_");
                if(strings != null && strings.length >= 3){
                    int width = Integer.valueOf(strings[1]);
                    int height = Integer.valueOf(strings[2]);
                    ratio = 1.0f * width / height;
                    holder.photoView.setmRatio(ratio);
                }else{
                    holder.photoView.setmRatio(ratio);
                }


                // fragmentRef must still hold a live fragment attached to an activity, because it
                // is dereferenced without a check.
                ImageLoader.getInstance().loadImageWithContextPlaceholder(fragmentRef.get().getActivity(), imageUrl,
                        R.drawable.simple_place_holder,holder.photoView);

            }else{
                holder.photoView.setmRatio(ratio);
            }

        }

        ProductColor currentColor = new ProductColor();
        currentColor.setColorId(colorId);
        currentColor.setColorKey(colorKey);
        currentColor.setSkuColor(skuColor);

        // Any positive shipping fee hides the free-shipping label. A fee of zero or less shows it.
        if(style.getShippingFee()>0.00){
            holder.freeShippingView.setVisibility(View.GONE);
        }else {
            holder.freeShippingView.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(style.getVideoURL())){
            holder.videoIcon.setVisibility(View.VISIBLE);
        }else{
            holder.videoIcon.setVisibility(View.GONE);
        }

        // update badge
        if(style.getBadgeName()!=null && !style.getBadgeName().isEmpty() && style.getBadgeId()>0){
            SpannableString dspan = new SpannableString(TextFormatter.format(style.getBadgeName()+" "+(sku != null ? sku.getSkuName() : "")));
            CrossBorderTextSpan imageSpan = new CrossBorderTextSpan(fragmentRef.get().getContext());
            imageSpan.setHeight(14);
            imageSpan.setCornerRadius(0);
            imageSpan.setText(style.getBadgeName());
            imageSpan.setTextSize(12);
            imageSpan.setLeftPadding(3);
            imageSpan.setTopPadding(2);
            imageSpan.setTextMargin(3);
            imageSpan.setBottomPadding(2);
            imageSpan.setStrokeWidth(1);
            dspan.setSpan(imageSpan, 0, style.getBadgeName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(dspan);
            holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(sku != null && sku.getSkuName() != null && !sku.getSkuName().isEmpty()){
            holder.nameView.setText(sku.getSkuName());
            holder.nameView.setVisibility(View.VISIBLE);
        }else{
            holder.nameView.setVisibility(View.GONE);
        }

        // Only the exact value 1 shows the cross-border label.
        if(style.getIsCrossBorder() == 1){
            holder.crossBorderView.setVisibility(View.VISIBLE);
        }else {
            holder.crossBorderView.setVisibility(View.GONE);
        }

        if(style.getBrandName() != null && !style.getBrandName().isEmpty()){
            holder.brandView.setVisibility(View.VISIBLE);
            holder.brandView.setText(style.getBrandName());
        }else{
            holder.brandView.setVisibility(View.GONE);
        }

        // A null or non-positive coupon count hides the coupon label.
        if(style.getCouponCount() != null && style.getCouponCount() > 0){
            holder.feeView.setVisibility(View.VISIBLE);;
        }else{
            holder.feeView.setVisibility(View.GONE);
        }

        // New listeners are built on each bind for the current position. They are stored on the
        // holder so attachListeners can restore them after a detach.
        holder.brandClickListener = new ProductItemClickListener2(this, holder, position);
        holder.brandView.setOnClickListener(holder.brandClickListener);
        holder.nameClickListener = new ProductItemActionClickListener(this, holder, position);
        holder.nameView.setOnClickListener(holder.nameClickListener);


        // preselect the first size from the search criteria
        if(searchCriteria != null){
            List<Size> sizes = searchCriteria.getSizeid();
            if(sizes != null && sizes.size() > 0){
                Size size = sizes.get(0);
                // Only the first size in the criteria is used.
                SerializableWrapper<ProductSize> sizeWrapper = new SerializableWrapper<>(style.findSizeBySizeId(size.getSizeId()));
                filteredProductColorSize.setSizes(sizeWrapper);
            }

        }

        // A style's selected SKU is resolved once and then stored back on the style, so later
        // binds reuse it. If resolution yields null, the default SKU is used for the price.
        Sku selectedSku;
        if (style.getSkuSelected() == null) {
            // ask selection policy for sku
            selectedSku = CheckoutUtils.resolveSkuAndWarn(compatibilityHost.get(), style, false);
            style.setSkuSelected(selectedSku);
        } else {
            selectedSku = style.getSkuSelected();
        };
        if(selectedSku == null) {
            selectedSku = sku;
        }
        if(selectedSku != null){
            // The sale layout is shown only when the sale price is positive and the server time
            // falls within the SKU's sale period. The isSale flag is passed as a boolean.
            // Otherwise only the retail price is shown.
            if(selectedSku.getPriceSale()!=null && selectedSku.getPriceSale()>0 && ServerTimeManager.getInstance().isWithinPeriod(selectedSku.getSaleFrom(),selectedSku.getSaleTo(),(selectedSku.getIsSale() != 0))){
                holder.salesPriceLayout.setVisibility(View.VISIBLE);
                holder.retailPriceView.setVisibility(View.GONE);
                holder.salePriceView.setText(PriceFormatUtil.formatCurrency(selectedSku.getPriceSale()));
                holder.originalPriceView.setText(PriceFormatUtil.formatCurrency(selectedSku.getPriceRetail()));
                DensityUtils.setStrikeThrough(holder.originalPriceView);

            }else {
                holder.salesPriceLayout.setVisibility(View.GONE);
                holder.retailPriceView.setVisibility(View.VISIBLE);
                holder.retailPriceView.setText(PriceFormatUtil.formatCurrency(selectedSku.getPriceRetail()));

            }
        }

    }


    /**
     * performClick fires the cell's own listener first, which is the holder, so a brand tap also
     * runs the cell callback before the brand-tap event is recorded with the holder's listSource.
     */
    final void trackBrandTap(ProductCellHolder cellHolder , int position, final View view){
        cellHolder.cellView.performClick();

        String pageKey;
        if (pageHost == null || pageHost.get() == null) {
            pageKey = pageName;
        } else {
            pageKey = pageHost.get().getViewKey() == null? "": pageHost.get().getViewKey();
        }

        Style style = (Style)products.get(position).getData();

        AnalyticsManager.getInstance().record(TrackFactory.productListBrandTap(
                pageKey,
                cellHolder.listSource,
                String.valueOf(style.getBrandId())));

    }

    /**
     * This records the same brand-tap event as trackBrandTap, after the same performClick on the
     * cell.
     */
    final void trackBrandTapFromCell(ProductCellHolder cellHolder , int position, final View view){
        cellHolder.cellView.performClick();

        String pageKey;
        if (pageHost == null || pageHost.get() == null) {
            pageKey = pageName;
        } else {
            pageKey = pageHost.get().getViewKey() == null? "": pageHost.get().getViewKey();
        }

        Style style = (Style)products.get(position).getData();

        AnalyticsManager.getInstance().record(TrackFactory.productListBrandTap(
                pageKey,
                cellHolder.listSource,
                String.valueOf(style.getBrandId())));
    }



    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // This restores the listeners that onViewDetachedFromWindow cleared.
        if (holder instanceof ProductCellHolder) {
            ((ProductCellHolder) holder).attachListeners();
        }
        if (isStaggeredItem(holder)) {
            applyFullSpan(holder, holder.getLayoutPosition());
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Clearing the click listeners here means a detached view holds no listener referring back
        // to the adapter.
        if(holder instanceof ProductCellHolder){
            ((ProductCellHolder) holder).detachListeners();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type is returned only for the slot one past the last row, with position above
        // 0, and only when getItemCount also counts that slot.
        if(!loading.get() && hasMore.get()) {
            if (products != null && position > 0 && position == products.size()) {
                return VIEW_TYPE_LOAD_MORE;
            }
        }

        // Every row type other than PRODUCT is bound as a brand row.
        if(products.get(position).getType() == ProductListItem.ItemType.PRODUCT){
            return VIEW_TYPE_STYLE;
        } else {
            return VIEW_TYPE_BRAND;
        }

    }

    /**
     * A full refresh is needed because flipping loading adds or removes the footer slot.
     */
    public void setLoading(boolean isLoading) {
        loading.set(isLoading);
        notifyDataSetChanged();
    }


    /**
     * The impression event carries a one-based position, so row 0 is sent as "1". listName depends
     * on listMode, and any mode not listed leaves it empty. The key that analytics returns is
     * stored on the style for the later list-to-detail event.
     */
    protected void recordImpression(int position) {

        if (products.get(position).getData() instanceof Style) {
            Style style = (Style) products.get(position).getData();

            if (style == null) {
                return;
            }
            Sku defaultSku = style.getDefaultSku();

            String pageKey;
            if (pageHost == null || pageHost.get() == null) {
                pageKey = pageName;
            } else {
                pageKey = pageHost.get().getViewKey() == null ? "" : pageHost.get().getViewKey();
            }

            // In case the SKU info goes wrong
            String skuName = defaultSku != null ?defaultSku.getSkuName() : "";

            String listName = "";
            switch (listMode) {
                case OLD:
                    listName = "PLP";
                    break;
                case MLP:
                    listName = "MPP";
                    break;
                case BLP:
                    listName = "BPP";
                    break;
            }

            AnalyticsManager analyticsManager = AnalyticsManager.getInstance();

            // Listen to the returned key, if any
            String impressionKeyReceived = analyticsManager.record(TrackFactory.productListImpression(
                    pageKey,
                    style,
                    skuName,
                    String.valueOf(position + 1),
                    listName
            ));

            //Assign impressionKey
            style.setImpressionKey(impressionKeyReceived);
        }


    }

    /**
     * Finds the cell's views by id and forwards cell clicks to the CellCallback set at bind time.
     * The products and listener arguments given to the constructor are not kept.
     */
    public static class ProductCellHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        //Item view
        View cellView;
        TextView nameView;
        TextView retailPriceView;
        TextView salePriceView;
        TextView originalPriceView;
        LinearLayout salesPriceLayout;
        RatioImageView photoView;
        TextView brandView;
        ImageView videoIcon;
        TextView crossBorderView;
        TextView feeView;
        TextView freeShippingView;
        LinearLayout tagLayout;
        /**
         * This is the position from the last bind, assigned even when that bind returned early.
         */
        int position;

        View.OnClickListener brandClickListener;
        View.OnClickListener nameClickListener;
        View.OnClickListener cellClickListener;
        /**
         * Passed to the callback as an impression key and used as the list source in brand-tap
         * events.
         */
        private String listSource;


        public interface CellCallback {
            void onPositionClicked(int position);

            void onImpressionKeySet(String impressionKey);
        }

        CellCallback listener;

        @Override
        @Instrumented
        public void onClick(View v) {
            // The click is reported to both instrumentation agents before the callback runs.
            VdsAgent.onClick(this, v);
            CodeInjectPluginAgent.onClick(v);

            if (listener != null) {
                listener.onPositionClicked(getAdapterPosition());
            }

        }

        void setListener( CellCallback listener) {
            this.listener = listener;
        }
        ProductCellHolder(View view , List<ProductListItem> products,CellCallback listener) {
            super(view);
            this.cellView = view;
            nameView =  view.findViewById(R.id.user_first_name);
            retailPriceView =  view.findViewById(R.id.tvRetailPrice);
            salePriceView = view.findViewById(R.id.salesPrice);
            originalPriceView = view.findViewById(R.id.originalPrice);
            salesPriceLayout = view.findViewById(R.id.salesDisplayPrice);
            photoView =  view.findViewById(R.id.user_photo);
            brandView = view.findViewById(R.id.brand_name);
            videoIcon = view.findViewById(R.id.icon_has_video);
            crossBorderView = view.findViewById(R.id.post_feed_product_crossborder);
            feeView = view.findViewById(R.id.post_feed_product_fee);
            freeShippingView = view.findViewById(R.id.post_feed_product_freeshipping);
            tagLayout = view.findViewById(R.id.tag_layout);
        }

        /**
         * The null checks let a holder be attached before its first bind, when no listeners have
         * been stored yet.
         */
        void attachListeners() {
            if (brandView != null && brandClickListener != null){
                brandView.setOnClickListener(brandClickListener);
            }
            if (cellView != null && cellClickListener != null) {
                cellView.setOnClickListener(cellClickListener);
            }
            if (nameView != null && nameClickListener != null) {
                nameView.setOnClickListener(nameClickListener);
            }
        }

        /**
         * Unlike attachListeners, this assumes all three views were found.
         */
        void detachListeners() {
            brandView.setOnClickListener(null);
            cellView.setOnClickListener(null);
            nameView.setOnClickListener(null);
        }
    }
    /**
     * The row's view fields are filled by ButterKnife.bind through the matching ViewBinding class.
     */
    static class BottomHolder extends RecyclerView.ViewHolder{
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
     * The list is cleared first, so a null or empty input empties the list and the footer goes
     * away with it.
     */
    public void replaceProducts(List<Style> products) {
        this.products.clear();
        if(products != null && !products.isEmpty()){
            populateProducts(products);
        }
        notifyDataSetChanged();
    }

    /**
     * This only takes effect at the next populateProducts, and it does not refresh the list.
     */
    public void setHighlightMode(int highlightMode) {
        this.highlightMode = highlightMode;
    }

    /**
     * A null or empty map is ignored, so the existing coupons stay.
     */
    public void setCoupons(ConcurrentHashMap<String,StyleCoupon> coupons) {
        if (coupons != null && coupons.size() > 0) {
            couponMap.clear();
            couponMap.putAll(coupons);
            notifyDataSetChanged();
        }

    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
        notifyDataSetChanged();
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible.set(footerVisible);
        notifyDataSetChanged();
    }

    /**
     * This is an empty hook called after each product cell is inflated. Since it is not final,
     * subclasses may override it.
     */
    void onCellCreated(View view) {

    }


    public interface StyleSelectionListener extends Configurable {
        void onStyleSelected(int position, boolean hasChangePdp, Style newData);
    }

    public void setClickListener(View.OnClickListener archiveClickListener) {
        clickListenerRef = new WeakReference<View.OnClickListener>(archiveClickListener);
    }

    /**
     * The new mode only applies when populateProducts runs again, for example through
     * replaceProducts. Until then the list is empty, and the adapter is not notified here.
     */
    public void setShowFeatured(boolean showFeatured) {
        this.showFeatured = showFeatured;
        products.clear();

    }

    /**
     * Callers must clear products first, because rows are appended here. Pinning requires
     * criteria, a highlightMode of 0, and either no sort or display-ranking sort. The cached style
     * must be in stock and active. Only the first 30 input styles are scanned for it, and the
     * remove happens only when it is found there. When the checks pass, the style is always
     * inserted at index 0.
     */
    private void populateProducts(List<Style> products){
        featuredProducts.clear();
        regularProducts.clear();
        featuredProducts.addAll(ProductListItem.groupByBrand(products));
        regularProducts.addAll(ProductListItem.buildFlatList(products));
        this.products.addAll(showFeatured ? featuredProducts :  regularProducts);

        // Pin the cached style for this query to the top of the list
        if (searchCriteria != null
                && highlightMode == 0
                && (searchCriteria.getSortType() == null || searchCriteria.getSortType() == SearchCriteria.Sort.DisplayRanking)
                ) {
            String key = searchCriteria.getQueryString();
            CacheManager manager = CacheManager.getInstance(MyApplication.appContext);
            Style style = (Style) manager.load(key);
            if(style != null && !style.isOutOfStock() && style.isActive()){
                int count = Math.min(products.size(), 30);
                for (int i = 0; i < count; i++ ) {
                    if (products.get(i).getStyleId().equals(style.getStyleId())) {
                        this.products.remove(new ProductListItem(ProductListItem.ItemType.PRODUCT, style));
                        break;
                    }
                }
                this.products.add(0, new ProductListItem(ProductListItem.ItemType.PRODUCT, style));
            }
        }

        // should be after all the promotion items are added
        promotedCount = this.products.size() - products.size();
    }

    /**
     * Returns the value from the last populateProducts, or 0 if it has never run.
     */
    public int getPromotedCount() {
        return promotedCount;
    }
}
