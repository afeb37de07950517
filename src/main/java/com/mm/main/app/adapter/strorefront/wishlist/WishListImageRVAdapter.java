/*
 * Shows one product thumbnail per CartRow in a RecyclerView. Binding derives a small resized image
 * URL from the row style's image for its default SKU's color, falls back to a spacer drawable, and
 * attaches a fresh click listener carrying the position and row. notifyItemClick relays clicks to
 * the optional ItemClickListener. The adapter owns a copy of the rows, which addItem and
 * removeItem edit before redrawing the whole list.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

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

import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class WishListImageRVAdapter extends RecyclerView.Adapter {

    Context context;
    private List<CartRow> items;
    ItemClickListener listener;

    public void setListener(ItemClickListener _listener) {
        listener = _listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WishListImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WishListImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and attachToRoot false, leaving attachment to
        // RecyclerView.
        return new WishListImageViewHolder(LayoutInflater.from(context).inflate(R.layout.wishlist_image_item, parent, false));
    }

    public void bindItem(WishListImageViewHolder holder, int position) {
        CartRow cartItem = items.get(position);
        Sku sku = cartItem.getCartItem().getStyle().getDefaultSku();
        // With no default SKU there is no color key, so the URL stays empty and the spacer is
        // shown.
        String imgUrl = "";
        if (sku != null) {
            imgUrl = ImageUrlUtil.buildResizedImageUrl(cartItem.getCartItem().getStyle().getImageKey(sku.getColorKey()), ImageUrlUtil.ImageSize.Small,
                    ImageUrlUtil.ImageType.Product);
        }
        if(TextUtils.isEmpty(imgUrl)){
            holder.ivWishListItem.setImageResource(R.drawable.spacer);
        }else {
            ImageLoader.getInstance().loadImage(imgUrl, holder.ivWishListItem);
        }
        // A new listener on each bind keeps the position and row matched to what this recycled
        // holder now shows.
        holder.itemView.setOnClickListener(new WishListImageClickListener(this, position, cartItem));
    }

    final void notifyItemClick(int position, CartRow data, View view) {
        // With no listener registered, the click is ignored.
        if (listener != null) {
            listener.onItemClick(position, data);
        }
    }

    public WishListImageRVAdapter(Context context, List<CartRow> data) {
        this.context = context;
        // Copies the caller's list, so later outside changes are not seen; a null list throws
        // here.
        items = new ArrayList<>(data);
    }

    public void addItem(CartRow data) {
        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(data);
        notifyDataSetChanged();
    }

    public void removeItem(CartRow data) {
        if (items != null) {
            // Removes the first element equal to data; if none matches, the list is unchanged but
            // a full refresh still runs.
            items.remove(data);
            notifyDataSetChanged();
        }
    }

    public List<CartRow> getItems(){
        // Returns a copy so callers can't change the adapter's rows without a refresh.
        return new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, CartRow cartRow);
    }

    public static class WishListImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivWishListItem)
        ImageView ivWishListItem;

        protected Unbinder unbinder;

        WishListImageViewHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
