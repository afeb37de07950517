/*
 * Lists SKUs as selectable rows, each showing a name, a price, product and brand images, and a
 * checkbox drawn from the SKU's selected flag. The sale price replaces the retail one only while
 * ServerTimeManager reports the sale period as active, and the retail price is then shown struck
 * through. Tapping a row goes through a PostProductClickListener to onItemClicked, then to the
 * ProductSelectionListener with the row's position and SKU. Selection state lives on the Sku
 * objects, so the owner updates them and calls replaceProducts to redraw.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class PostProductSelectionAdapter extends RecyclerView.Adapter<PostProductSelectionAdapter.ProductItemViewHolder> {

    /**
     * A private copy that only replaceProducts replaces.
     */
    private List<Sku> skus;
    private Context context;
    private ProductSelectionListener listener;

    //region Constructor
    public PostProductSelectionAdapter(List<Sku> skus, Context context, ProductSelectionListener listener) {
        this.skus = new ArrayList<>(skus);
        this.context = context;
        this.listener = listener;
    }
    //endregion

    @Override
    public ProductItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wishlist_selection_item_view, parent, false);
        return new ProductItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductItemViewHolder holder, int position) {
        final Sku sku = skus.get(position);
        holder.productName.setText(sku.getSkuName());

        // Null prices count as 0, so a SKU with no sale price always shows its retail price.
        double priceRetail = 0, priceSale = 0;
        if (sku.getPriceRetail() != null) {
            priceRetail = sku.getPriceRetail();
        }
        if (sku.getPriceSale() != null) {
            priceSale = sku.getPriceSale();
        }
        // The sale price wins only when it is above 0 and inside the sale window. With retail 100
        // and sale 80 in period, the row shows 80 in primary1 and 100 struck through; outside the
        // period, or with sale 0, it shows 100 in secondary2 and hides the original price.
        if (priceSale > 0 && ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale()!=0) ) {
            holder.productPrice.setText(PriceFormatUtil.formatCurrency(priceSale));
            holder.productPrice.setTextColor(ContextCompat.getColor(this.context, R.color.primary1));

            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText(PriceFormatUtil.formatCurrency(priceRetail));
            // OR-ing the flag keeps the view's other paint flags intact.
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.productPrice.setText(PriceFormatUtil.formatCurrency(priceRetail));
            holder.productPrice.setTextColor(ContextCompat.getColor(this.context, R.color.secondary2));

            holder.originalPrice.setVisibility(View.GONE);
        }

        String imgUrl = ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
        // An empty resized URL shows the spacer drawable instead of starting a load.
        if (TextUtils.isEmpty(imgUrl)) {
            holder.productImage.setImageResource(R.drawable.spacer);
        } else {
            ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.simple_place_holder, holder.productImage);
        }

        // The brand logo loads at Small size only when the SKU has one. Otherwise the spacer
        // replaces whatever a recycled row was showing.
        if (sku.getBrandImage() != null) {
            String url = ImageUrlUtil.buildResizedImageUrl(sku.getBrandImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImage(url, holder.brandImage);
        } else {
            holder.brandImage.setImageResource(R.drawable.spacer);
        }

        //set selection
        holder.ivWishListSelection.setImageResource(sku.isSelected() ? R.drawable.checkbox_selected: R.drawable.checkbox_unselected);

        // A fresh listener is set on each bind, capturing this bind's position and SKU.
        holder.itemView.setOnClickListener(new PostProductClickListener(this, position, sku));
    }

    /**
     * Only notifies the listener; the view argument is not passed on.
     */
    final void onItemClicked(int position, Sku sku, View view) {
        listener.onProductSelected(position, sku);
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    /**
     * Copies the new list and redraws every row.
     */
    public void replaceProducts(List<Sku> skus) {
        this.skus = new ArrayList<>(skus);
        notifyDataSetChanged();
    }

    //region viewholder
    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_name)
        public TextView productName;

        @BindView(R.id.product_image)
        ImageView productImage;

        @BindView(R.id.product_brand_image)
        ImageView brandImage;

        @BindView(R.id.ivWishListSelection)
        ImageView ivWishListSelection;

        @BindView(R.id.product_price)
        TextView productPrice;

        @BindView(R.id.original_price)
        TextView originalPrice;

        /**
         * ButterKnife handle whose unbind sets the bound view fields back to null.
         */
        protected Unbinder unbinder;

        ProductItemViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
    //endregion

    //region interface
    public interface ProductSelectionListener {
        void onProductSelected(int position, Sku sku);
    }
    //endregion
}
