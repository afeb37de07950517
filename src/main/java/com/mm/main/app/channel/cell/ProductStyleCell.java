/*
 * Fills one product card from a Style. It shows an image sized from its image key, a video icon,
 * the SKU name with an optional badge, the brand, and cross-border, free-shipping and coupon
 * labels. It then shows either a sale price with a struck-through retail price or the retail price
 * alone. Views are found once in the constructor. bindStyle reads the style's default SKU for the
 * image and name, and takes the SKU resolved by CheckoutUtils, falling back to the default, for
 * the price. A card tap goes through ProductStyleClickListener to openProduct, which packs the
 * detail-page intent extras and routes the product URL with them.
 */
package com.mm.main.app.channel.cell;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.adapter.strorefront.product.ProductColorSizeFilter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.channel.data.FeedProductItem;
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

public class ProductStyleCell extends ChannelCell {

    View rootView;
    RatioImageView userPhoto;
    TextView userNameText;
    TextView retailPriceText;
    ImageView videoIcon;
    TextView salesPriceText;
    TextView originalPriceText;
    TextView crossBorderLabel;
    TextView feeLabel;
    TextView freeShippingLabel;
    TextView brandNameText;
    LinearLayout salesDisplayPrice;
    LinearLayout tagLayout;


    public ProductStyleCell(Context context, int type, ViewGroup group) {
        super(context, type, group);
        getClickListener();
    }

    private void getClickListener(){

        rootView = itemView;
        userNameText = (TextView) itemView.findViewById(R.id.user_first_name);
        retailPriceText = (TextView) itemView.findViewById(R.id.tvRetailPrice);
        salesPriceText = (TextView) itemView.findViewById(R.id.salesPrice);
        originalPriceText = (TextView) itemView.findViewById(R.id.originalPrice);
        salesDisplayPrice = (LinearLayout) itemView.findViewById(R.id.salesDisplayPrice);
        userPhoto = (RatioImageView) itemView.findViewById(R.id.user_photo);
        brandNameText = (TextView) itemView.findViewById(R.id.brand_name);
        videoIcon = (ImageView) itemView.findViewById(R.id.icon_has_video);
        crossBorderLabel = (TextView) itemView.findViewById(R.id.post_feed_product_crossborder);
        feeLabel = (TextView) itemView.findViewById(R.id.post_feed_product_fee);
        freeShippingLabel = (TextView) itemView.findViewById(R.id.post_feed_product_freeshipping);
        tagLayout = (LinearLayout) itemView.findViewById(R.id.tag_layout);
    }

    @Override
    protected void onBind(UICollectView.Cell item, int position, boolean refresh) {
        if (item instanceof FeedProductItem) {
            bindStyle((FeedProductItem) item, position);
        }
    }

    private void bindStyle(final FeedProductItem item, int position) {

        if (item.getComponentData() != null) {
            UITrackHelper.setMediaUrl(itemView, item.getComponentData().getVid());
        }

        Style style = item.getStyle();
        ProductColorSizeFilter filter = new ProductColorSizeFilter();
        // The default SKU can be null; every use below checks it.
        Sku sku = style.getDefaultSku();
        Integer colorId = 0;


        // The placeholder is set first so a recycled card never keeps the previous product's
        // image. This matters when the SKU is null and nothing loads.
        userPhoto.setImageResource(R.drawable.channel_placeholder);
        if (sku != null) {
            // The SKU's colour key is the starting point, and it is replaced below when the style
            // maps colorId to a key.
            String atgColorKey = sku.getColorKey();

            // Mapping colorKey
            if (colorId > 0) {
                ProductColor color = style.findColorByColorId(colorId);
                filter.setColors(new SerializableWrapper<ProductColor>(color));
            }
            if (style.getColorKeyByColorId(colorId) != null) {
                atgColorKey = style.getColorKeyByColorId(colorId);
            }

            // load image
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(
                    style.getImageKey(atgColorKey),
                    ImageUrlUtil.ImageSize.Large,
                    ImageUrlUtil.ImageType.Product);

            if (imageUrl != null) {
                String imgKey = style.getImageKey(atgColorKey);
                // A key with at least three underscore parts has width and height read from parts
                // 1 and 2. For example, a key "a_600_800" gives a ratio of 600/800 = 0.75. Those
                // parts must be numeric, or Integer.valueOf throws.
                String[] imgKeys = imgKey.split("_");
                if (imgKeys != null && imgKeys.length >= 3) {
                    int width = Integer.valueOf(imgKeys[1]);
                    int height = Integer.valueOf(imgKeys[2]);
                    userPhoto.setmRatio(1.0f * width / height);
                } else {
                    // Without size parts in the key, the ratio is derived from the column width
                    // and a 7/6 scale.
                    int width = DensityUtils.getColumnWidth();
                    float height = DensityUtils.scale(width, 7.0f / 6.0f);
                    userPhoto.setmRatio(1.0f * width / height);
                }
                ImageLoader.getInstance().loadImageWithPlaceholder(
                        imageUrl,
                        R.drawable.channel_placeholder,
                        userPhoto);

            } else {
                // With no URL the image view stays square and keeps its placeholder.
                userPhoto.setmRatio(1.0f);
            }
        }

        if (!TextUtils.isEmpty(style.getVideoURL())) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        // A shipping fee of zero or less shows the free-shipping label.
        if (style.getShippingFee() > 0) {
            freeShippingLabel.setVisibility(View.GONE);
        } else {
            freeShippingLabel.setVisibility(View.VISIBLE);
        }

        if (style.getBadgeName() != null && !style.getBadgeName().isEmpty() && style.getBadgeId() > 0) {
            // The badge needs a non-empty name and a positive id. The text is the badge, a space
            // and the SKU name, with the span over the badge characters only. With a null SKU, the
            // badge is followed by just a space.
            SpannableString ss = new SpannableString(TextFormatter.format(style.getBadgeName() + " " + (sku != null ? sku.getSkuName() : "")));

            CrossBorderTextSpan span = new CrossBorderTextSpan(getItemContext());
            span.setHeight(14);
            span.setCornerRadius(0);
            span.setText(style.getBadgeName());
            span.setTextSize(12);
            span.setLeftPadding(3);
            span.setTopPadding(2);
            span.setTextMargin(3);
            span.setBottomPadding(2);
            span.setStrokeWidth(1);
            ss.setSpan(span, 0, style.getBadgeName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(ss);
            userNameText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (sku != null && sku.getSkuName() != null && !sku.getSkuName().isEmpty()){
            userNameText.setText(sku.getSkuName());
            userNameText.setVisibility(View.VISIBLE);
        } else {
            userNameText.setVisibility(View.GONE);
        }

        // Only the value 1 counts as cross-border; any other value hides the label.
        if (style.getIsCrossBorder() == 1) {
            crossBorderLabel.setVisibility(View.VISIBLE);
        } else {
            crossBorderLabel.setVisibility(View.GONE);
        }

        if (style.getBrandName() != null && !style.getBrandName().isEmpty()) {
            brandNameText.setVisibility(View.VISIBLE);
            brandNameText.setText(style.getBrandName());
        } else {
            brandNameText.setVisibility(View.GONE);
        }

        if (style.getCouponCount() > 0) {
            feeLabel.setVisibility(View.VISIBLE);
        } else {
            feeLabel.setVisibility(View.GONE);
        }

        Sku resolvedSku = CheckoutUtils.resolveSku(style, false);
        // When both SKUs are null, the retail branch below runs and leaves the price text
        // unchanged.
        resolvedSku = resolvedSku != null ? resolvedSku : sku;

        // The listener is replaced on every bind so a tap opens the style currently shown.
        itemView.setOnClickListener(new ProductStyleClickListener(style));

        //show sale Price
        if (resolvedSku != null && resolvedSku.getPriceSale() != null && resolvedSku.getPriceSale() > 0
                && ServerTimeManager.getInstance().isWithinPeriod(resolvedSku.getSaleFrom(), resolvedSku.getSaleTo(), resolvedSku.getIsSale() != 0)) {

            // This branch needs a positive sale price and ServerTimeManager confirming the sale
            // window. The window is passed as saleFrom, saleTo and whether isSale is nonzero.
            salesDisplayPrice.setVisibility(View.VISIBLE);
            retailPriceText.setVisibility(View.GONE);
            if (resolvedSku != null) {
                salesPriceText.setText(PriceFormatUtil.formatCurrency(resolvedSku.getPriceSale()));
                originalPriceText.setText(PriceFormatUtil.formatCurrency(resolvedSku.getPriceRetail()));
            }
            // The retail price is struck through only in the sale layout.
            DensityUtils.setStrikeThrough(originalPriceText);
            if (style.getCouponCount() > 0) {
                feeLabel.setVisibility(View.VISIBLE);
            } else {
                feeLabel.setVisibility(View.GONE);
            }
        }
        // retail Price
        else {
            // Used when there is no valid sale, or no SKU at all, and shows the retail price
            // alone.
            salesDisplayPrice.setVisibility(View.GONE);
            retailPriceText.setVisibility(View.VISIBLE);
            if (resolvedSku != null) {
                retailPriceText.setText(PriceFormatUtil.formatCurrency(resolvedSku.getPriceRetail()));
            }
        }
    }

    /*
    Product click listener
     */
     static final void openProduct(Style style, View view) {
        // The application context is used to build the detail-page intent only for its extras
        // bundle.
        final Intent intent = ProductDetailPageActivity.createIntent(MyApplication.appContext, style);
        // The route is a fixed product URL prefix followed by the style id, with the intent's
        // extras passed along.
        UrlRouter.getInstance().openUrlWithArgs("https://m.storefront.example/#/product/" + style.getId(), intent.getExtras());
    }

}
