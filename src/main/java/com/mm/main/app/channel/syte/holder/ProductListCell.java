/*
 * Binds one product Style into a list cell. It sets the image, a title with an optional badge, the
 * brand, the cross-border, coupon, shipping and video markers, and either a sale price or a retail
 * price. The constructor finds every view and creates one ProductClickListener. onBind stores the
 * item's style, and onItemClick later reads it to open the product page through UrlRouter. The sku
 * used for prices is cached on the style with setSkuSelected, so later binds of the same style
 * reuse it.
 */
package com.mm.main.app.channel.syte.holder;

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
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.channel.syte.item.ProductListItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.TextFormatter;
import com.mm.main.app.view.CrossBorderTextSpan;
import com.mm.main.app.view.RatioImageView;
import com.mm.storefront.app.R;

public class ProductListCell extends UICollectView.CellHolder {

    TextView titleText;
    TextView retailPriceText, salesPriceText, originalPriceText;
    RatioImageView photoImage;
    /**
     * This is replaced on each bind and read by onItemClick. It stays null until the first
     * ProductListItem bind, and a click before that does nothing.
     */
    Style style;
    TextView brandNameText, crossBorderText, feeText, freeShippingText;
    ImageView videoIcon;
    LinearLayout tagLayout;
    LinearLayout salesPriceLayout;
    View rootView;
    /**
     * There is one listener per holder, and it is attached again on every bind.
     */
    View.OnClickListener productClickListener;

    public ProductListCell(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        // This must follow super so that itemView exists. It fills every view field and creates
        // the click listener.
        getClickListener();
    }

    private void getClickListener() {
        rootView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.user_first_name);
        retailPriceText = (TextView) itemView.findViewById(R.id.tvRetailPrice);
        salesPriceText = (TextView) itemView.findViewById(R.id.salesPrice);
        originalPriceText = (TextView) itemView.findViewById(R.id.originalPrice);
        salesPriceLayout = (LinearLayout) itemView.findViewById(R.id.salesDisplayPrice);
        photoImage = (RatioImageView) itemView.findViewById(R.id.user_photo);
        brandNameText = (TextView) itemView.findViewById(R.id.brand_name);
        videoIcon = (ImageView) itemView.findViewById(R.id.icon_has_video);
        crossBorderText = (TextView) itemView.findViewById(R.id.post_feed_product_crossborder);
        feeText = (TextView) itemView.findViewById(R.id.post_feed_product_fee);
        freeShippingText = (TextView) itemView.findViewById(R.id.post_feed_product_freeshipping);
        tagLayout = (LinearLayout) itemView.findViewById(R.id.tag_layout);
        productClickListener = new ProductClickListener(this);
    }

    final void onItemClick(View view) {
        if (style != null) {
            // The intent is built only for its extras, which are passed along with the routed URL.
            Intent intent = ProductDetailPageActivity.createColorIntent(MyApplication.appContext, style, 0);
            // The current sku id is used unless it is 0. For example, a currentSkuId of 0 and a
            // skuId of 42 give a path ending in 42.
            UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/#/product/" + (style.getCurrentSkuId() == 0 ? style.getSkuId() : style.getCurrentSkuId()), intent.getExtras());
        }
    }


    @Override
    protected void onBind(UICollectView.Cell cell, int position, boolean shouldExpose) {
        if (cell instanceof ProductListItem) {
            bindProduct((ProductListItem) cell, position);
        }
    }

    private void bindProduct(ProductListItem cell, int position) {
        // Attaches the tracking entry that ProductListItem.ofStyles built for this item.
        UITrackHelper.setViewData(itemView, cell.getCellData());
        int columnWidth = DensityUtils.getColumnWidth();
        // The image is square: width and height both equal the column width, and the ratio is 1.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
        photoImage.setLayoutParams(params);
        photoImage.setmRatio(1);
        style = cell.getStyle();
        // Falls back to the default sku. Both can be null; the image then stays the placeholder,
        // and the title is hidden unless the style has a badge.
        Sku currentSku = style.getCurrentSku();
        if (currentSku == null) {
            currentSku = style.getDefaultSku();
        }
        String myColorKey;
        // colorId stays 0, so the color-key lookup below always asks for color id 0.
        int colorId = 0;


        // The placeholder is set first so that a recycled holder does not keep the previous
        // product's image when no load is started.
        photoImage.setImageResource(R.drawable.channel_placeholder);
        if (currentSku != null) {

            myColorKey = currentSku.getColorKey();
            // Prefer the color key of the default color, fall back to the SKU's own key
            myColorKey = style.getColorKeyByColorId(colorId) != null ? style.getColorKeyByColorId(colorId) : myColorKey;
            final String mainImageUrl = style.getImageKey(myColorKey);
            final String mainImagePathUrl = ImageUrlUtil.buildResizedImageUrl(mainImageUrl, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
            // No load is started when no resized URL could be built, so the placeholder set above
            // stays.
            if (mainImagePathUrl != null) {
                ImageLoader.getInstance().loadImageWithPlaceholder(mainImagePathUrl, R.drawable.channel_placeholder, photoImage);
            }
        }

        if (!TextUtils.isEmpty(style.getVideoURL())) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        // A shipping fee of 0 or less shows the free-shipping label.
        if (style.getShippingFee() > 0) {
            freeShippingText.setVisibility(View.GONE);
        } else {
            freeShippingText.setVisibility(View.VISIBLE);
        }

        Sku sku = null;

        // A badge needs both a non-empty name and a positive id. Without both, the title is the
        // sku name alone, or hidden when there is none.
        if (style.getBadgeName() == null || style.getBadgeName().isEmpty() || style.getBadgeId() <= 0) {
            if (currentSku == null || currentSku.getSkuName() == null || currentSku.getSkuName().isEmpty()) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(currentSku.getSkuName());
                titleText.setVisibility(View.VISIBLE);
            }
        } else {
            // The badge name and the sku name are joined by a space. With no sku, the text is the
            // badge name followed by a trailing space.
            SpannableString spannableString = new SpannableString(TextFormatter.format(style.getBadgeName() + " " + (currentSku == null ? "" : currentSku.getSkuName())));
            CrossBorderTextSpan crossBorderTextSpan = new CrossBorderTextSpan(getItemContext());
            crossBorderTextSpan.setHeight(14);
            crossBorderTextSpan.setCornerRadius(0);
            crossBorderTextSpan.setText(style.getBadgeName());
            crossBorderTextSpan.setTextSize(12);
            crossBorderTextSpan.setLeftPadding(3);
            crossBorderTextSpan.setTopPadding(2);
            crossBorderTextSpan.setTextMargin(3);
            crossBorderTextSpan.setBottomPadding(2);
            crossBorderTextSpan.setStrokeWidth(1);
            // The span covers indices 0 up to the badge name's length. For example, a badge "NEW"
            // styles the first 3 characters and leaves the sku name plain.
            spannableString.setSpan(crossBorderTextSpan, 0, style.getBadgeName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(spannableString);
            titleText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Only the value 1 marks cross-border; any other value hides the label.
        if (style.getIsCrossBorder() == 1) {
            crossBorderText.setVisibility(View.VISIBLE);
        } else {
            crossBorderText.setVisibility(View.GONE);
        }

        if (style.getBrandName() == null || style.getBrandName().isEmpty()) {
            brandNameText.setVisibility(View.GONE);
        } else {
            brandNameText.setVisibility(View.VISIBLE);
            brandNameText.setText(style.getBrandName());
        }

        // A coupon count above zero shows feeText. The sale branch below repeats this same check.
        if (style.getCouponCount() > 0) {
            feeText.setVisibility(View.VISIBLE);
        } else {
            feeText.setVisibility(View.GONE);
        }

        // The first bind resolves a sku with CheckoutUtils.resolveSku and stores it on the style.
        // Later binds of the same style read the stored one instead.
        if (style.getSkuSelected() == null) {
            sku = CheckoutUtils.resolveSku(style, false);
            style.setSkuSelected(sku);
        } else {
            sku = style.getSkuSelected();
        }

        // When nothing resolves, the prices come from the current or default sku chosen above.
        if (sku == null) sku = currentSku;
        itemView.setOnClickListener(productClickListener);

        // The sale test uses the selected sku and checks its sale window against server time. The
        // prices shown below are taken from the same sku.
        if (sku != null && sku.getPriceSale() != null && sku.getPriceSale() > 0
                && ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale() == 0 ? false : true)) {
            // This branch is reached only when the sale price is positive and the sale window
            // holds. An isSale of 0 is passed to isWithinPeriod as false, and any other value as
            // true. The retail price is then shown struck through as the original price.
            salesPriceLayout.setVisibility(View.VISIBLE);
            retailPriceText.setVisibility(View.GONE);
            if (sku != null) {
                salesPriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceSale()));
                originalPriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail()));
            }
            DensityUtils.setStrikeThrough(originalPriceText);
            if (style.getCouponCount() > 0) {
                feeText.setVisibility(View.VISIBLE);
            } else {
                feeText.setVisibility(View.GONE);
            }
        } else {
            // Otherwise only the retail price shows. With no sku at all, its text is left as the
            // previous bind set it.
            salesPriceLayout.setVisibility(View.GONE);
            retailPriceText.setVisibility(View.VISIBLE);
            if (sku != null) {
                retailPriceText.setText(PriceFormatUtil.formatCurrency(sku.getPriceRetail()));
            }
        }
    }

}
