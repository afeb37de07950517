/*
 * Shows one product in a storefront zone banner. Binding a Sku records an impression event, then
 * loads the product image and fills in the brand name and prices. Binding a click sends a tap
 * event and passes the Sku to a NavigationListener. ButterKnife fills the view fields in the
 * constructor, which also sizes the image once for the zone's column count. trackImpression stores
 * the key returned by the analytics record call on the Sku, and trackClick reads that key back, so
 * bind should run before the item can be tapped.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

public class ProductBannerContentViewHolder extends RecyclerView.ViewHolder {

    private final String pageKey;
    @BindView(R.id.product_image)
    ImageView imgProduct;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.salesPrice)
    TextView salesPrice;
    @BindView(R.id.retailPrice)
    TextView retailPrice;
    @BindView(R.id.salesDisplayPrice)
    LinearLayout salesDisplayPrice;

    @BindView(R.id.productItemLayout)
    RelativeLayout productItemLayout;

    protected Unbinder unbinder;

    /**
     * zoneType sets the image column count (3 for RED, otherwise 2) and the analytics position
     * location.
     */
    private final ThemeColor zoneType;

    /**
     * The Sku currently shown; while it is null, loadImage and bindPrices return without touching
     * the views.
     */
    private Sku sku;

    ProductBannerContentViewHolder(View itemView,
                                   ThemeColor zoneType,
                                   String pageKey) {
        super(itemView);

        // This must run before adjustImageHeight, because ButterKnife assigns imgProduct and the
        // other @BindView fields here.
        unbinder = ButterKnife.bind(this, itemView);
        this.zoneType = zoneType;
        this.pageKey = pageKey;
        adjustImageHeight(ThemeColor.RED == zoneType ? 3 : 2);
    }

    /**
     * The impression is recorded before display so that the Sku already carries its new impression
     * key; position and rowPosition are zero-based and only feed the position index.
     */
    public void bind(Sku sku, ViewKeyProvider viewKeyProvider, int position, int rowPosition) {
        trackImpression(sku, viewKeyProvider, position, rowPosition);
        setSku(sku);
    }

    public void bindClick(NavigationListener listener, Sku sku, ViewKeyProvider viewKeyProvider) {
        // The lambda captures this listener, provider and Sku, so a tap reports and opens this
        // item until bindClick or clearClick runs again.
        setClickListener(view -> onItemClick(listener, viewKeyProvider, sku, view));
    }

    final void onItemClick(NavigationListener listener, ViewKeyProvider viewKeyProvider, Sku sku, View view) {
        // With no listener, a tap is ignored completely, including its analytics event.
        if (listener != null) {
            trackClick(viewKeyProvider, sku);
            listener.onSku(sku);
        }
    }

    public void clearClick() {
        if (productItemLayout != null) {
            setClickListener(null);
        }
    }

    private void trackClick(ViewKeyProvider viewKeyProvider, Sku sku) {
        if (viewKeyProvider == null)
            return;
        if (sku == null)
            return;
        // The impression key stored by trackImpression links this tap to the earlier impression; a
        // missing key is sent as an empty string.
        Track track = new Track(AnalyticsApi.Type.Action);
        String styleStr = sku.getStyleCode() != null ? sku.getStyleCode() : "";
        String skuString = styleStr;
        // When a Style is attached, its style code replaces the Sku's own style code as the source
        // ref.
        if (sku.getStyle() != null)
            skuString = sku.getStyle().getStyleCode();

        track.setViewKey(viewKeyProvider.getViewKey() != null ? viewKeyProvider.getViewKey() : "")
                .setImpressionKey(sku.getImpressionKey() != null ? sku.getImpressionKey() : "")
                .setTargetRef("PDP")
                .setTargetType("View")
                .setSourceType("Product")
                .setSourceRef(skuString)
                .setActionTrigger("Tap");
        AnalyticsManager.getInstance().record(track);
    }

    private void trackImpression(Sku sku, ViewKeyProvider viewKeyProvider, int position, int rowPosition) {
        if (viewKeyProvider == null)
            return;
        if (sku == null)
            return;

        String styleCode = "";
        String skuName = "";
        String skuCode = "";
        String merchantCode = "";
        String brandCode = "";
        Style style = sku.getStyle();
        if (style != null) {
            styleCode = style.getStyleCode();
            // The matching Sku inside the Style is preferred for name and code; the Sku's own
            // fields are the fallbacks below.
            if (sku.getSkuId() != null) {
                Sku tempSku = style.findSkuBySkuId(sku.getSkuId());
                if (tempSku != null) {
                    skuName = tempSku.getSkuName();
                    skuCode = tempSku.getSkuCode();
                }
            }
            // Each repository lookup runs twice; a null id or an unknown merchant or brand leaves
            // an empty code.
            merchantCode = style.getMerchantId() != null && MerchantRepository.getInstance().findMerchant(style.getMerchantId()) != null ? MerchantRepository.getInstance().findMerchant(style.getMerchantId()).getMerchantCode() : "";
            brandCode = style.getBrandId() != null && BrandCache.getInstance().findBrandById(style.getBrandId()) != null ? BrandCache.getInstance().findBrandById(style.getBrandId()).getBrandCode() : "";
        }

        // Null or empty values from the Style path fall back to the Sku's own fields, and any
        // value still null is sent as an empty string.
        if (styleCode == null || styleCode.isEmpty())
            styleCode = sku.getStyleCode();
        if (skuName == null || skuName.isEmpty())
            skuName = sku.getSkuName();
        if (skuCode == null || skuCode.isEmpty())
            skuCode = sku.getSkuCode();

        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKeyProvider.getViewKey() != null ? viewKeyProvider.getViewKey() : "")
                .setImpressionType("Product")
                .setImpressionRef(styleCode == null ? "" : styleCode)
                .setImpressionVariantRef(skuCode == null ? "" : skuCode)
                .setImpressionDisplayName(skuName == null ? "" : skuName)
                .setPositionLocation(ThemeColor.RED == zoneType ? "Newsfeed-Home-RedZone" : "Newsfeed-Home-BlackZone")
                .setPositionComponent("ProductBanner")
                .setPositionIndex(String.format("%d-%d", (rowPosition + 1), (position + 1)))
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setParentType("")
                .setParentRef("")
                .setAuthorType("")
                .setAuthorRef("")
                .setReferrerType("")
                .setReferrerRef("");

        // The key returned by record is kept on the Sku for trackClick.
        sku.setImpressionKey(AnalyticsManager.getInstance().record(track));
    }

    private void adjustImageHeight(int rows) {
        if (imgProduct != null && imgProduct.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = imgProduct.getLayoutParams();
            // Screen width minus one padding per column is scaled by the fixed factor and divided
            // by the column count. For example, a 1080 px screen, a 10 px padding and 2 rows give
            // (1080 - 20) * 1.1652174 / 2, truncated to 617 px.
            layoutParams.height = (int) (((DensityUtils.getScreenWidth() - rows
                    * MyApplication.appContext.getResources()
                    .getDimensionPixelOffset(R.dimen.item_product_banner_padding)) * 1.1652174f) / rows);
            imgProduct.setLayoutParams(layoutParams);
        }
    }

    public void setSku(Sku sku) {
        this.sku = sku;
        loadImage();
    }

    private void setClickListener(View.OnClickListener listener) {
        productItemLayout.setOnClickListener(listener);
    }

    private void loadImage() {
        if (sku == null)
            return;

        String productImageUrl = "";

        Style style = sku.getStyle();
        // Without a Style, neither the image nor the prices are set.
        if (style != null) {
            // An explicit product image wins; otherwise the image key comes from the colour key of
            // the matching Sku within the Style.
            if (sku.getProductImage() != null && !sku.getProductImage().isEmpty()) {
                productImageUrl = sku.getProductImage();
            } else {
                Sku skuEntity = style.getSkuFromSkuId(sku.getSkuId());
                if (skuEntity != null) {
                    productImageUrl = style.getImageKey(skuEntity.getColorKey());
                }
            }

            String imageUrl = ImageUrlUtil.buildResizedImageUrl(productImageUrl, ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
            // If no URL results, no load starts and the ImageView keeps whatever drawable it
            // already had.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.img_post_placeholder_small, imgProduct);
            }

            bindPrices();
        }
    }

    private void bindPrices() {
        if (sku == null)
            return;
        if (sku.getStyle() == null)
            return;
        Style style = sku.getStyle();

        productName.setText(style.getBrandName());

        // The item counts as on sale only when the sale price is positive and server time falls
        // within the sale window; the last argument passes the style's sale flag.
        if (style.getPriceSale() > 0 && ServerTimeManager.getInstance().isWithinPeriod(style.getSaleFrom(), style.getSaleTo(), style.getIsSale() != 0)) {
            // displaying cross out retail price
            salesPrice.setText(PriceFormatUtil.formatCurrency(style.getPriceSale()));
            salesPrice.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.primary1));
            salesPrice.setVisibility(View.VISIBLE);

            retailPrice.setText(PriceFormatUtil.formatCurrency(style.getPriceRetail()));
            // The retail price shrinks to 10dp with strike-through here, and the else branch
            // restores 15dp and clears the flag, because the same TextViews are reused from one
            // binding to the next.
            retailPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            retailPrice.setPaintFlags(retailPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // not on sale: show only the retail price, without strike-through
            retailPrice.setText(PriceFormatUtil.formatCurrency(style.getPriceRetail()));
            retailPrice.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary2));
            retailPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            retailPrice.setPaintFlags(retailPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // The sale price is removed from layout, so only the retail price takes space.
            salesPrice.setVisibility(View.GONE);
        }
    }

}
