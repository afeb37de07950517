/*
 * Lists SKUs in a RecyclerView with a checkbox, name, product and brand images and a price, and
 * passes row taps to a CartSelectionClickListener. addSkus appends to an internal list that it
 * creates on its first call, and getSku and indexOf look items up in that list. bindItemViewHolder
 * fills a row from one SKU and picks a sale or regular price display from the SKU's sale fields
 * and ServerTimeManager. The checkbox only reflects Sku.isSelected; the adapter never changes that
 * value itself.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.annotation.SuppressLint;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CartSelectionRVAdapter extends RecyclerView.Adapter {

    public interface CartSelectionClickListener {
        void onSkuClick(int position, Sku sku);
    }

    CartSelectionClickListener listener;
    Context context;

    private List<Sku> skus;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CartItemViewHolder) holder, position);
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CartSelectionRVAdapter(Context context) {
        this.context = context;
    }

    public void setListener(CartSelectionClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    public CartItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated against the parent without attaching to it, so the layout's own layout params
        // apply and RecyclerView adds the view itself.
        return new CartItemViewHolder(inflater.inflate(R.layout.wishlist_selection_item_view, parent, false));
    }

    public void bindItemViewHolder(final CartItemViewHolder holder, final int position) {

        final Sku sku = skus.get(position);

        // A null SKU gets an empty name, zero prices, spacer images and an unchecked box.
        holder.productName.setText(sku != null ? sku.getSkuName() : "");

        // Going by the getters, originalPrice holds the retail price and orgRetailPrice holds the
        // sale price. Both stay zero for a null SKU.
        double originalPrice = 0.00f;
        double orgRetailPrice = 0.00f;
        if (sku != null) {
            originalPrice = sku.getPriceRetail();
            orgRetailPrice = sku.getPriceSale();
        }

        // The sale check runs only when the sale price is above zero, which needs a non-null SKU,
        // so the sku calls in this condition never see null. Example: retail 500 and sale 350
        // inside the sale period shows 350 in primary1 with 500 struck through; sale 0 shows 500
        // in secondary2 and hides the original price.
        if (orgRetailPrice > 0 && ServerTimeManager.getInstance().isWithinPeriod(sku.getSaleFrom(), sku.getSaleTo(), sku.getIsSale() != 0)) {

            holder.productPrice.setText(PriceFormatUtil.formatCurrency(orgRetailPrice));
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.primary1));
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText(PriceFormatUtil.formatCurrency(originalPrice));
            // The strike-through flag is ORed into the view's existing paint flags, so its other
            // flags stay set.
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            holder.productPrice.setText(PriceFormatUtil.formatCurrency(originalPrice));
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.secondary2));
            holder.originalPrice.setVisibility(View.GONE);
        }

        String productImage = "";
        if (sku != null) {
            productImage = ImageUrlUtil.buildResizedImageUrl(sku.getProductImage() , ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
        }

        if (TextUtils.isEmpty(productImage)) {
            holder.productImage.setImageResource(R.drawable.spacer);
        } else {
            ImageLoader.getInstance().loadImage(productImage, holder.productImage);
        }

        // This branch tests only for a null brand image, unlike the empty-URL test used for the
        // product image.
        if (sku != null && sku.getBrandImage() != null) {
            String brandImageUrl = ImageUrlUtil.buildResizedImageUrl(sku.getBrandImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImage(brandImageUrl, holder.brandImage);
        } else {
            holder.brandImage.setImageResource(R.drawable.spacer);
        }

        if (sku != null && sku.isSelected()) {
            holder.ivWishListSelection.setImageResource(R.drawable.checkbox_selected);
        } else {
            holder.ivWishListSelection.setImageResource(R.drawable.checkbox_unselected);
        }

        // Each bind attaches a new listener that captures this row's position and SKU. VdsAgent
        // and CodeInjectPluginAgent are called before the adapter's listener, and the adapter's
        // listener is skipped when none is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onClick(v);

                if (listener != null) {
                    listener.onSkuClick(position, sku);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (skus == null) {
            return 0;
        }
        return skus.size();
    }

    /**
     * Appends to the list rather than replacing it and keeps duplicate entries. The whole list is
     * redrawn after each call.
     */
    public void addSkus(List<Sku> skus) {
        if (this.skus == null) {
            this.skus = new ArrayList<>();
        }
        this.skus.addAll(new ArrayList<>(skus));
        notifyDataSetChanged();
    }

    public Sku getSku(int index) {
        // Returns null when no list has been set or when the index is at or past the end.
        return (skus != null && skus.size() > index) ? skus.get(index) : null;
    }

    /**
     * Compares SKUs by the int value of their ids and scans the whole list, so the last match
     * wins. Example: ids [7, 3, 7] searched for 7 give 2. The result is -1 when nothing matches.
     */
    public int indexOf(Sku sku) {

        int index = -1;
        for (int i=0;i<skus.size();i++) {
            if (skus.get(i).getSkuId().intValue() == sku.getSkuId().intValue()) {
                index = i;
            }
        }

        return index;
    }

    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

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

        protected Unbinder unbinder;

        public CartItemViewHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
