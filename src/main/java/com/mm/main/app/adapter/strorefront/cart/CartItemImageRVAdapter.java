/*
 * Shows a list of SKU thumbnails in a RecyclerView and passes taps on them to a
 * CartImageItemClickListener. setSkus copies the given list and redraws all rows. Each bind turns
 * the SKU's product image into a small resized URL and loads it, or shows a spacer drawable when
 * there is no URL. The row's click listener is a SkuClickListener built from the adapter, the
 * position and the SKU, and onItemClick hands taps to the listener set through setListener.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;

public class CartItemImageRVAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<Sku> skus;
    CartImageItemClickListener listener;

    public interface CartImageItemClickListener {
        void onSkuClick(int position, Sku sku);
    }

    public CartItemImageRVAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CartImageItemViewHolder) holder, position);
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @SuppressLint("InflateParams")
    public CartImageItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The row is inflated with no parent, so the layout params of the layout's root element
        // are not applied and the parent argument goes unused.
        return new CartImageItemViewHolder(inflater.inflate(R.layout.wishlist_image_item, null));
    }

    public void bindItemViewHolder(CartImageItemViewHolder holder, final int position) {

        final Sku sku = skus.get(position);

        // A null SKU leaves the URL empty, which sends it to the spacer branch below.
        String skuImage = "";
        if (sku != null) {
            skuImage =ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
        }

        if (TextUtils.isEmpty(skuImage)) {
            holder.ivWishListItem.setImageResource(R.drawable.spacer);
        } else {
            ImageLoader.getInstance().loadImage(skuImage, holder.ivWishListItem);
        }

        // A new listener is attached on every bind, so a recycled row reports the position and SKU
        // it currently shows.
        holder.itemView.setOnClickListener(new SkuClickListener(this, position, sku));
    }

    /**
     * Does nothing when no listener is set; the view argument is not passed on.
     */
    final void onItemClick(int position, final Sku sku, final View view) {
        if (listener != null) {
            listener.onSkuClick(position, sku);
        }
    }

    @Override
    public int getItemCount() {
        if (skus == null) {
            return 0;
        }
        return skus.size();
    }

    public void setListener(CartImageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied, so later changes to the caller's list show only after another setSkus
     * call; a null argument makes the ArrayList copy constructor throw.
     */
    public void setSkus(ArrayList<Sku> skus) {

        this.skus = new ArrayList<>(skus);
        this.notifyDataSetChanged();
    }

    public static class CartImageItemViewHolder extends RecyclerView.ViewHolder {

        protected Unbinder unbinder;

        @BindView(R.id.ivWishListItem)
        ImageView ivWishListItem;

        CartImageItemViewHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
