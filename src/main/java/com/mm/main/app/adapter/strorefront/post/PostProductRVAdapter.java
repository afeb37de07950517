/*
 * Shows the products tagged in a post as rows of a RecyclerView. It collects SKUs from the post,
 * searches for styles when any SKU lacks one, and enriches the SKUs with image, brand and sale
 * data. Binding draws the image and prices and records an impression. Attaching a row decides from
 * its style whether the row is inactive, out of stock or clickable, and detaching drops its click
 * listener. Taps notify the listeners and record an action tied to the SKU's impression key.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.PostImage;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

/**
 * This is a raw adapter type, so each callback casts the holder to ProductViewHolder, and
 * onCreateViewHolder must only return that class.
 */
public class PostProductRVAdapter extends RecyclerView.Adapter {
    /**
     * Created once in updateSkus, then cleared and refilled in place, so holders that captured
     * this list reference see every update.
     */
    private List<Sku> skus;
    /**
     * Stays false until a style search succeeds or no search is needed. While false, attaching a
     * row leaves its label and click state untouched.
     */
    private boolean stylesLoaded = false;
    /**
     * The constructor replaces this initial map with the caller's map, so styles fetched here are
     * also written into the caller's map. Keys are SKU IDs.
     */
    public Map<Integer, Style> styleMap = new ConcurrentHashMap<>();
    private AdapterView.OnItemClickListener itemClickListener;
    private NewsFeedListener newsfeedListener;
    private Context context;
    private Post post;
    private String viewKey;

    /**
     * Gathers SKUs from every post image when the post has any, otherwise from the post's own SKU
     * list. For example, two images with 2 and 3 tagged SKUs give 5 rows in image order.
     */
    public PostProductRVAdapter(Context context, Post post, Map<Integer, Style> styleMap, String viewKey) {
        this.context = context;
        this.styleMap = styleMap;
        List<Sku> skuPost = new ArrayList<>();
        if (post.getImages() != null && !post.getImages().isEmpty()) {
            for (PostImage image : post.getImages()) {
                skuPost.addAll(image.getSkuList());
            }
        } else {
            skuPost.addAll(post.getSkuList());
        }
        updateSkus(skuPost);
        this.post = post;
        this.viewKey = viewKey;
    }

    /**
     * Replaces the rows, then fetches styles if any SKU ID is missing from styleMap. The incoming
     * list is copied first, so passing this adapter's own skus list still works after the clear.
     */
    public void updateSkus(List<Sku> skuList) {
        List<Sku> skuTemp = new ArrayList<>(skuList);
        if (this.skus == null) {
            this.skus = new ArrayList<>();
        }
        this.skus.clear();
        PostProductRVAdapter.this.notifyDataSetChanged();
        this.skus.addAll(skuTemp);
        PostProductRVAdapter.this.notifyDataSetChanged();
        // One missing SKU ID is enough to trigger a search for the whole list. For example, with
        // IDs 10 and 11 and only 10 cached, both are still requested.
        boolean loadStyle = false;
        for (Sku sku : skuList) {
            if (!this.styleMap.containsKey(sku.getSkuId())) {
                loadStyle = true;
                break;
            }
        }
        if (loadStyle) {
            ServiceProvider.getInstance().getSearchApi().getStyleSearch(SearchRequests.joinIdentifiers(skuList)).enqueue(new ApiCallback<SearchResponse>(context) {
                @Override
                public void onSuccess(Response<SearchResponse> response) {
                    // A response that is not successful leaves stylesLoaded unchanged, so rows
                    // keep their previous state.
                    if (response.isSuccessful()) {
                        SearchResponse searchResponse = response.body();
                        List<com.mm.main.app.schema.Style> pageData = searchResponse.getPageData();
                        if (pageData != null && !pageData.isEmpty()) {
                            for (com.mm.main.app.schema.Style style : pageData) {
                                // Each style is stored under every one of its SKU IDs, so any SKU
                                // of that style resolves to the same Style.
                                for (Sku aStyle : style.getSkuList()) {
                                    styleMap.put(aStyle.getSkuId(), style);
                                }
                            }
                        }
                        // The list copy in updateSkus shares its Sku objects with skuList, so
                        // enriching them here changes rows that are already displayed.
                        for (Sku aSku : skuList) {
                            if (styleMap.containsKey(aSku.getSkuId())) {
                                Style curStyle = styleMap.get(aSku.getSkuId());
                                aSku.setProductImage(curStyle.getImageKey(curStyle.getSkuFromSkuId(aSku.getSkuId()).getColorKey()));
                                aSku.setBrandImage(curStyle.getBrandHeaderLogoImage());
                                aSku.setBrandName(curStyle.getBrandName());
                                aSku.setIsSale(curStyle.getIsSale());
                            }
                        }
                        stylesLoaded = true;
                        // Rebinding redraws images from the new product image keys, and rows
                        // attached from now on pass the stylesLoaded check.
                        PostProductRVAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        } else {
            stylesLoaded = true;
            notifyDataSetChanged();
        }
    }

    public void setNewsfeedListener(NewsFeedListener listener) {
        this.newsfeedListener = listener;
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    /**
     * Each holder gets the adapter's skus list and styleMap by reference, not as copies, so
     * bindSku reads current data by position.
     */
    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_product, parent, false);
        return new ProductViewHolder(this.context, view, this.skus, styleMap);
    }

    /**
     * Image and prices come from the holder's adapter position, while the impression uses the
     * position passed in. An impression is recorded on every bind, including rebinds after
     * notifyDataSetChanged.
     */
    public void bindProduct(ProductViewHolder holder, int position) {
        bindProductImage(holder, holder.getAdapterPosition());
        recordImpression(skus.get(position), viewKey, position);
    }

    private void bindProductImage(ProductViewHolder holder, int position) {
        Sku currentSku = skus.get(position);
        holder.bindSku(position);
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(currentSku.getProductImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.img_post_placeholder, holder.ImgProduct);
    }

    /**
     * Conditions are checked in order. A missing or inactive style shows the inactivated label,
     * and an out-of-stock style shows the out-of-stock label; both disable the row and remove its
     * click listener. Otherwise the label is hidden and taps are handled.
     */
    private void bindProductState(ProductViewHolder holder, int position) {
        Sku currentSku = skus.get(position);
        Style currentStyle = styleMap.get(currentSku.getSkuId());
        if (stylesLoaded) {
            StyleAvailability.updateOutOfStock(currentStyle);
            StyleAvailability.updateStyleActive((currentStyle));
            if (currentStyle == null || !currentStyle.isActive()) {
                holder.tvInvalid.setText(StringUtils2.getLocalizedString("LB_PRODUCT_INACTIVATED"));
                holder.tvInvalid.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(false);
                holder.itemView.setOnClickListener(null);
            } else if (currentStyle.isOutOfStock()) {
                holder.tvInvalid.setText(StringUtils2.getLocalizedString("LB_INVENTORY_STATUS_OUTOFSTOCK"));
                holder.tvInvalid.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(false);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.tvInvalid.setVisibility(View.GONE);
                holder.itemView.setEnabled(true);
                holder.itemView.setOnClickListener(new ProductClickListener(this, holder, currentSku));
            }
        }
    }

    /**
     * Notifies the item listener with a null parent view, then the newsfeed listener with the SKU
     * and this post, then records the tap. Each listener is skipped when unset.
     */
    final void onProductClick(ProductViewHolder holder, Sku sku, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), getItemId(holder.getAdapterPosition()));
        }

        if (newsfeedListener != null) {
            newsfeedListener.onSkuClick(sku, post);
        }
        recordActionTrack(sku);
    }

    /**
     * Reuses the impression key that recordImpression stored on the SKU, linking this tap to the
     * row's last impression.
     */
    private void recordActionTrack(Sku sku) {
        if (sku == null) {
            return;
        }
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(sku.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("Product")
                .setSourceRef(sku.getStyleCode())
                .setTargetType(com.mm.main.app.analytics.ActionElement.VIEW)
                .setTargetRef("PDP");
        AnalyticsManager.getInstance().record(track);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Row state is evaluated on attach rather than bind, so each time a row scrolls into view
        // its availability and click listener are rebuilt from styleMap.
        attachProduct((ProductViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachProduct((ProductViewHolder) holder);
    }

    public void attachProduct(ProductViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        this.bindProductState(holder, holder.getAdapterPosition());
    }

    public void detachProduct(ProductViewHolder holder) {
        // Dropping the listener here pairs with attachProduct, which sets a fresh one only when
        // the row is available.
        holder.itemView.setOnClickListener(null);
        super.onViewDetachedFromWindow(holder);
    }

    private void recordImpression(Sku sku, String viewKey, int position) {
        if (sku == null) {
            return;
        }
        // The position index is one-based, so adapter position 0 is sent as "1". Merchant and
        // brand codes become empty strings when the SKU lacks those IDs.
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType("Product")
                .setImpressionRef(sku.getStyleCode())
                .setImpressionVariantRef(sku.getSkuCode())
                .setImpressionDisplayName(sku.getSkuName())
                .setPositionLocation("Post-Detail")
                .setPositionComponent("RelatedProduct")
                .setPositionIndex(String.valueOf(position + 1))
                .setMerchantCode((sku.getMerchantId() != null) ? String.valueOf(MerchantRepository.getInstance().findMerchant(sku.getMerchantId().intValue())) : "")
                .setBrandCode((sku.getBrandId() != null) ? String.valueOf(BrandCache.getInstance().findBrandById(sku.getBrandId())) : "")
                // Parent (n/a)
                .setParentType("")
                .setParentRef("")
                // Author (n/a)
                .setAuthorType("")
                .setAuthorRef("")
                // Referrer (n/a)
                .setReferrerType("")
                .setReferrerRef("");
        String impressionKey = AnalyticsManager.getInstance().record(track);
        sku.setImpressionKey(impressionKey);
    }

    /**
     * Holds one product row. Name and prices start hidden and are revealed in bindSku, which reads
     * the SKU by position from the adapter's shared list.
     */
    public static class ProductViewHolder extends AnalysableRecyclerViewViewHolder {

        List<Sku> skus;
        Map<Integer, Style> styleMap;
        protected Unbinder unbinder;

        private Context context;

        @BindView(R.id.product_image)
        ImageView ImgProduct;
        @BindView(R.id.product_name)
        TextView tvProductName;
        @BindView(R.id.retailPrice)
        TextView retailPrice;
        @BindView(R.id.salesPrice)
        TextView salesPrice;
        @BindView(R.id.tvInvalid)
        TextView tvInvalid;

        public ProductViewHolder(Context context, View view, List<Sku> skus, Map<Integer, Style> styleMap) {
            super(view);
            this.context = context;
            unbinder = ButterKnife.bind(this, view);
            this.skus = skus;
            this.styleMap = styleMap;
            salesPrice.setVisibility(View.GONE);
            retailPrice.setVisibility(View.GONE);
            tvProductName.setVisibility(View.GONE);
        }

        /**
         * Shows the sale price and a struck-through retail price when the SKU is on sale,
         * otherwise only the plain retail price.
         */
        private void bindSku(int position) {
            salesPrice.setVisibility(View.VISIBLE);
            retailPrice.setVisibility(View.VISIBLE);
            tvProductName.setVisibility(View.VISIBLE);

            Sku currentSku = skus.get(position);
            tvProductName.setText(currentSku.getBrandName());

            // Being on sale needs a positive sale price and the server time inside the sale
            // window. For example, a sale price of 0 takes the retail-only branch whatever the
            // dates are.
            boolean isOnSales = (currentSku.getPriceSale() > 0
                    && ServerTimeManager.getInstance().isWithinPeriod(currentSku.getSaleFrom(), currentSku.getSaleTo(), currentSku.getIsSale().intValue() != 0));

            if (isOnSales) {
                salesPrice.setText(PriceFormatUtil.formatCurrency(currentSku.getPriceSale().doubleValue()));
                salesPrice.setTextColor(ContextCompat.getColor(context, R.color.primary1));

                retailPrice.setVisibility(View.VISIBLE);
                retailPrice.setText(PriceFormatUtil.formatCurrency(currentSku.getPriceRetail().doubleValue()));
                retailPrice.setPaintFlags(retailPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                retailPrice.setText(PriceFormatUtil.formatCurrency(currentSku.getPriceRetail().doubleValue()));
                retailPrice.setTextColor(ContextCompat.getColor(context, R.color.secondary2));
                retailPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // AND with the inverted flag clears any strike-through left from an earlier
                // on-sale binding of a recycled holder.
                retailPrice.setPaintFlags(retailPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                salesPrice.setVisibility(View.GONE);
            }
        }

    }
}
