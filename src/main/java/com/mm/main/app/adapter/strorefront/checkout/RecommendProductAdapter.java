/*
 * Shows product styles as fixed-width cells, three across the screen. Each bind first refreshes
 * the style's stock and active flags through StyleAvailability. It then either enables the cell,
 * with the external click listener and the Style as its tag, or disables it with a localized
 * inactive or out-of-stock label. After that, the name, product image and brand logo are loaded.
 * The listener comes from setItemClickListener and is read at bind time.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Style> styles;
    private View.OnClickListener clickListener;

    private int padding;
    private int screenWidth;
    private int itemWidth;

    public RecommendProductAdapter(Context context, List<Style> styles) {
        // Total horizontal padding: 10dp rounded to pixels, counted once per side. For example,
        // where 10dp is 30px, padding is 60.
        padding = DensityUtils.dipToPxRounded(10.0F) * 2;
        this.context = context;
        // Copied into a new list, so later changes to the caller's list are not seen here.
        this.styles = new ArrayList<>(styles);
        this.screenWidth = DensityUtils.getScreenWidth();
        // Integer division. On a 1080px screen with padding 60, each cell is (1080 - 60) / 3 =
        // 340px, and any remainder is dropped.
        this.itemWidth = (screenWidth - padding) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_product, parent, false);
        ProductHolder productHolder = new ProductHolder(view, this);
        return productHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductHolder productHolder = (ProductHolder) holder;
        Style style = styles.get(position);

        // A null entry is shown as a disabled cell with the inactive label; its name and images
        // are not set.
        if(style!= null) {
            // Both flags are updated on the Style itself before they are read below.
            StyleAvailability.updateOutOfStock(style);
            StyleAvailability.updateStyleActive(style);

            // Inactive takes priority over out of stock: an inactive style shows the inactive
            // label whatever its stock.
            if(!style.isActive()) {
                productHolder.tvInvalid.setText(StringUtils2.getLocalizedString("LB_PRODUCT_INACTIVATED"));
                productHolder.tvInvalid.setVisibility(View.VISIBLE);
                productHolder.itemView.setEnabled(false);
                // Removing the listener as well as disabling the view stops a recycled cell from
                // keeping the listener from an earlier enabled binding.
                productHolder.itemView.setOnClickListener(null);
            }else{
                if (!style.isOutOfStock()) {
                    productHolder.tvInvalid.setVisibility(View.GONE);
                    productHolder.itemView.setEnabled(true);
                    // The Style becomes the tag only on this enabled path, so the listener can
                    // read it from the view. Because the listener is attached at bind time, one
                    // given after binding applies only to rows bound later.
                    productHolder.itemView.setOnClickListener(clickListener);
                    productHolder.itemView.setTag(style);
                } else {
                    productHolder.tvInvalid.setText(StringUtils2.getLocalizedString("LB_INVENTORY_STATUS_OUTOFSTOCK"));
                    productHolder.tvInvalid.setVisibility(View.VISIBLE);
                    productHolder.itemView.setEnabled(false);
                    productHolder.itemView.setOnClickListener(null);
                }
            }

            // Runs for inactive and out-of-stock styles too, so disabled cells still show their
            // name and images.
            productHolder.tvProductName.setText(style.getDefaultSku().getSkuName());
            String productUrl = ImageUrlUtil.buildResizedImageUrl(style.getImageOfDefaultSku(),
                    ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
            ImageLoader.getInstance().loadImageWithPlaceholder(productUrl, R.drawable.img_post_placeholder, productHolder.ImgProduct);
            String productBrandUrl = ImageUrlUtil.buildResizedImageUrl(style.getBrandHeaderLogoImage(),
                    ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImageWithPlaceholder(productBrandUrl, R.drawable.img_post_placeholder, productHolder.ImgProductBrand);


        }else{
            productHolder.tvInvalid.setText(StringUtils2.getLocalizedString("LB_PRODUCT_INACTIVATED"));
            productHolder.tvInvalid.setVisibility(View.VISIBLE);
            productHolder.itemView.setEnabled(false);
            productHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return styles == null?0:styles.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.product_image)
        ImageView ImgProduct;

        @BindView(R.id.product_brand_image)
        ImageView ImgProductBrand;

        @BindView(R.id.product_name)
        TextView tvProductName;

        @BindView(R.id.retailPrice)
        TextView retailPrice;

        @BindView(R.id.salesPrice)
        TextView salesPrice;

        @BindView(R.id.tvInvalid)
        TextView tvInvalid;

        @BindView(R.id.salesDisplayPrice)
        LinearLayout salesDisplayPrice;

        @BindView(R.id.productItemLayout)
        RelativeLayout productItemLayout;

        @BindView(R.id.rlMainContent)
        RelativeLayout rlMainContent;

        protected Unbinder unbinder;

        ProductHolder(View itemView, RecommendProductAdapter recommendAdapter){
            super((itemView));
            unbinder = ButterKnife.bind(this, itemView);
            // getLayoutParams is non-null here because onCreateViewHolder inflates with the parent
            // supplied and attach set to false. Setting the width before the holder is returned
            // makes every cell itemWidth wide.
            itemView.getLayoutParams().width = recommendAdapter.itemWidth;
            // The price block is hidden once here and is never shown again by this adapter.
            salesDisplayPrice.setVisibility(View.GONE);
            rlMainContent.setBackgroundResource(R.drawable.thank_you_product_rounded_background);
        }
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
