/*
 * Binds one product from a ProductListSection into a grid cell: a square photo, a name with an
 * optional badge drawn as a span, the brand, video, cross-border, coupon and free-shipping
 * markers, and either a sale price beside the struck-through retail price or the retail price
 * alone. The constructor looks up the child views once and creates the click listener. Each bind
 * stores the Style in product, which openProductDetail later reads to route to the detail page.
 * Every marker is set to VISIBLE or GONE on every bind, so none keeps the previous product's
 * visibility.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.channel.data.ProductListSection;
import com.mm.main.app.checkout.SerializableWrapper;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.TextFormatter;
import com.mm.main.app.view.CrossBorderTextSpan;
import com.mm.main.app.view.RatioImageView;
import com.mm.storefront.app.R;

public class ProductCellHolder extends ChannelCell {
    TextView nameText;
    TextView retailPriceText;
    TextView salesPriceText;
    TextView originalPriceText;
    LinearLayout salesDisplayLayout;
    RatioImageView photoView;
    TextView brandNameText;
    ImageView videoIconView;
    TextView crossBorderText;
    TextView feeText;
    TextView freeShippingText;
    /**
     * Created once in the constructor and attached to itemView again on each bind.
     */
    View.OnClickListener clickListener;
    LinearLayout tagLayout;
    /**
     * Style from the most recent bind; null until the first bind, which openProductDetail checks
     * before routing.
     */
    Style product;
    View rootView;

    public ProductCellHolder(Context context, int resId, ViewGroup parent) {
        super(context, resId, parent);
        getClickListener();
    }

    /**
     * Looks up every child view from itemView and creates the single click listener; it runs once
     * from the constructor, before any bind uses these fields.
     */
    private void getClickListener() {
        rootView = itemView;
        nameText = (TextView) itemView.findViewById(R.id.user_first_name);
        retailPriceText = (TextView) itemView.findViewById(R.id.tvRetailPrice);
        salesPriceText = (TextView) itemView.findViewById(R.id.salesPrice);
        originalPriceText = (TextView) itemView.findViewById(R.id.originalPrice);
        salesDisplayLayout = (LinearLayout) itemView.findViewById(R.id.salesDisplayPrice);
        photoView = (RatioImageView) itemView.findViewById(R.id.user_photo);
        brandNameText = (TextView) itemView.findViewById(R.id.brand_name);
        videoIconView = (ImageView) itemView.findViewById(R.id.icon_has_video);
        crossBorderText = (TextView) itemView.findViewById(R.id.post_feed_product_crossborder);
        feeText = (TextView) itemView.findViewById(R.id.post_feed_product_fee);
        freeShippingText = (TextView) itemView.findViewById(R.id.post_feed_product_freeshipping);
        tagLayout = (LinearLayout) itemView.findViewById(R.id.tag_layout);
        clickListener = new ChannelCellClickListener(this);

    }

    /**
     * Routes to the bound product's detail URL, built from its id, and passes the extras of the
     * detail-page intent as route arguments; a click before the first bind does nothing because
     * product is still null.
     */
    final void openProductDetail(View view) {
        if (product != null) {
            Intent intent = ProductDetailPageActivity.createIntent(MyApplication.appContext, product);
            UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/#/product/" + product.getId(), intent.getExtras());
        }
    }

    @Override
    protected void onBind(UICollectView.Cell item, int position, boolean isItemUpdated) {
        // Only ProductListSection items are bound; any other cell type leaves the views as they
        // were.
        if (item instanceof ProductListSection) {
            bindProduct((ProductListSection) item, position);
        }
    }

    private void bindProduct(ProductListSection item, int position) {
        UITrackHelper.setViewData(itemView, item.getVid());

        // Width and height are both the grid column width, with ratio 1, so the photo is square: a
        // 540px column gives a 540 by 540 image.
        int imageWidth = DensityUtils.getColumnWidth();
        int imageHeight = imageWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        photoView.setLayoutParams(layoutParams);
        photoView.setmRatio(1);
        product = item.getStyle();

        ProductColorSizeFilter productColorSizeFilter = new ProductColorSizeFilter();
        // The default SKU drives the photo and the plain name; when it is null the placeholder
        // photo stays and the name uses the badge-only or hidden case.
        Sku firstSku = product.getDefaultSku();
        Integer defaultColorId = 0;

        // Resetting to the placeholder first stops a reused view from showing another product's
        // photo while the new one loads or when none can be built.
        photoView.setImageResource(R.drawable.channel_placeholder);
        if (firstSku != null) {
            String colorKey = firstSku.getColorKey();
            firstSku.getSkuColor();

            if (defaultColorId > 0) {
                productColorSizeFilter.setColors(new SerializableWrapper<ProductColor>(product.findColorByColorId(defaultColorId)));
                ProductColor productColor = product.findColorByColorId(defaultColorId);
                if (productColor != null) {
                    productColor.getSkuColor();
                }
            }

            // Prefers the product's own color key for defaultColorId and falls back to the default
            // SKU's color key when that returns null; the chosen key selects the image.
            String overrideColorKey = product.getColorKeyByColorId(defaultColorId) != null ? product.getColorKeyByColorId(defaultColorId) : colorKey;
            String imageKey = product.getImageKey(overrideColorKey);

            String imageUrl = ImageUrlUtil.buildResizedImageUrl(imageKey, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
            // When no URL can be built, the placeholder set above stays.
            if (imageUrl != null) {
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.channel_placeholder, photoView);
            }
        }

        if (!TextUtils.isEmpty(product.getVideoURL())) {
            videoIconView.setVisibility(View.VISIBLE);
        } else {
            videoIconView.setVisibility(View.GONE);
        }

        // Free shipping shows whenever the fee is zero or below; any positive fee hides it.
        if (product.getShippingFee() > 0) {
            freeShippingText.setVisibility(View.GONE);
        } else {
            freeShippingText.setVisibility(View.VISIBLE);
        }

        // With a non-empty badge name and a positive badge id, the text becomes badge, space, SKU
        // name, e.g. "New Coat" for badge "New", and the first badge-length characters (0 to 3
        // here) are drawn by CrossBorderTextSpan as a framed label; without a SKU the text is just
        // the badge and a space.
        if (product.getBadgeName() != null && !product.getBadgeName().isEmpty() && product.getBadgeId() > 0) {
            String productName = product.getBadgeName() + " " + (firstSku != null ? firstSku.getSkuName() : "");
            SpannableString spannableString = new SpannableString(TextFormatter.format(productName));
            CrossBorderTextSpan newSpan = new CrossBorderTextSpan(getItemContext());
            newSpan.setHeight(14);
            newSpan.setCornerRadius(0);
            newSpan.setText(product.getBadgeName());
            newSpan.setTextSize(12);
            newSpan.setLeftPadding(3);
            newSpan.setTopPadding(2);
            newSpan.setTextMargin(3);
            newSpan.setBottomPadding(2);
            newSpan.setStrokeWidth(1);
            spannableString.setSpan(newSpan, 0, product.getBadgeName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(spannableString);
            nameText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (firstSku != null && firstSku.getSkuName() != null && !firstSku.getSkuName().isEmpty()) {
            nameText.setText(firstSku.getSkuName());
            nameText.setVisibility(View.VISIBLE);
        } else {
            nameText.setVisibility(View.GONE);
        }

        // Only the exact value 1 counts as cross-border; any other value hides the marker.
        if (product.getIsCrossBorder() == 1) {
            crossBorderText.setVisibility(View.VISIBLE);
        } else {
            crossBorderText.setVisibility(View.GONE);
        }

        if (product.getBrandName() != null && !product.getBrandName().isEmpty()) {
            brandNameText.setVisibility(View.VISIBLE);
            brandNameText.setText(product.getBrandName());
        } else {
            brandNameText.setVisibility(View.GONE);
        }

        if (product.getCouponCount() > 0) {
            feeText.setVisibility(View.VISIBLE);
        } else {
            feeText.setVisibility(View.GONE);
        }

        Sku sku;
        // A resolved SKU is cached on the Style, so once it is non-null later binds of the same
        // Style reuse it instead of calling CheckoutUtils.resolveSku; if resolution yields null,
        // the default SKU supplies the prices.
        if (product.getSkuSelected() == null) {
            sku = CheckoutUtils.resolveSku(product, false);
            product.setSkuSelected(sku);
        } else {
            sku = product.getSkuSelected();
        }

        if (sku == null) {
            sku = firstSku;
        }

        itemView.setOnClickListener(clickListener);

        // The sale layout shows only when the SKU has a positive sale price and the server clock
        // falls between saleFrom and saleTo, with isSale 0 passed as false and any other value as
        // true; otherwise only the retail price shows, and a null SKU leaves the retail text
        // unchanged.
        if (sku != null && sku.getPriceSale() != null && sku.getPriceSale() > 0 && ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale().intValue() == 0 ? false : true)) {
            salesDisplayLayout.setVisibility(View.VISIBLE);
            retailPriceText.setVisibility(View.GONE);
            if (sku != null) {
                salesPriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceSale()));
                originalPriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail()));
            }
            // Strikes through the retail price shown beside the sale price.
            DensityUtils.setStrikeThrough(originalPriceText);
            if (product.getCouponCount() > 0) {
                feeText.setVisibility(View.VISIBLE);
            } else {
                feeText.setVisibility(View.GONE);
            }

        } else {
            salesDisplayLayout.setVisibility(View.GONE);
            retailPriceText.setVisibility(View.VISIBLE);
            if (sku != null) {
                retailPriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail()));
            }
        }

    }
}
