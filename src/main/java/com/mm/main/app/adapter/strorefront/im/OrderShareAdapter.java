/*
 * Shows a fixed snapshot of order items in a RecyclerView, one inflated row per item. The list is
 * copied once in the constructor and no method changes it afterwards. onBindViewHolder fills each
 * row with the image, name, price, quantity and optional color, size and shipped-quantity lines.
 * Every row shares the same click listener.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.OrderShareItem;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that displays the items of an order to share
 */
public class OrderShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A private copy of the caller's list that is never modified after construction, so
     * getItemCount stays constant for the adapter's lifetime.
     */
    private List<OrderShareItem> orderShareItems;
    /**
     * A single listener set on every row's itemView. It receives the clicked view, not the item or
     * its position.
     */
    private View.OnClickListener clickListener;
    /**
     * Chosen once at construction. It decides whether each row shows the shipped-quantity line.
     */
    private boolean showShipped;

    public OrderShareAdapter(List<OrderShareItem> orderShareItems, boolean showShipped, View.OnClickListener clickListener) {
        // Copying means later edits to the caller's list never reach this adapter. A null list
        // throws NullPointerException from the ArrayList constructor.
        this.orderShareItems = new ArrayList<>(orderShareItems);
        this.clickListener = clickListener;
        this.showShipped = showShipped;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so RecyclerView adds it
        // itself while the layout params still come from the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_order_share_list_content_item, parent, false);

        return new OrderShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderShareItem item = orderShareItems.get(position);
        // The cast holds because onCreateViewHolder creates only OrderShareViewHolder.
        OrderShareViewHolder mHolder = (OrderShareViewHolder) holder;

        String imgUrl = ImageUrlUtil.buildResizedImageUrl(item.getProductImage(),
                ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
        ImageLoader.getInstance().loadImage(imgUrl, mHolder.imageView);

        mHolder.productName.setText(item.getSkuName());

        // The price is converted to a double before currency formatting, so getPrice must be
        // non-null.
        mHolder.productPrice.setText(PriceFormatUtil.formatCurrency(item.getPrice().doubleValue()));

        // getQuantity must be non-null, because toString is called on it directly.
        mHolder.productQuantity.setText(item.getQuantity().toString());

        mHolder.colorName.setText(item.getColorName());
        // A color id of 1 hides the whole color line, which is the TextView's parent. Both
        // branches set visibility explicitly because a recycled row may still carry the previous
        // item's state.
        if (item.getColorId().equals(1)) {
            ((View)mHolder.colorName.getParent()).setVisibility(View.GONE);
        } else {
            ((View)mHolder.colorName.getParent()).setVisibility(View.VISIBLE);
        }

        mHolder.sizeName.setText(item.getSizeName());
        // Uses the same rule as color: a size id of 1 hides the size line's parent, and any other
        // id shows it.
        if (item.getSizeId().equals(1)) {
            ((View)mHolder.sizeName.getParent()).setVisibility(View.GONE);
        } else {
            ((View)mHolder.sizeName.getParent()).setVisibility(View.VISIBLE);
        }

        if (showShipped) {
            ((View)mHolder.quantityShipped.getParent()).setVisibility(View.VISIBLE);
            // The text is the shipped count, a space, then the localized label. For example, a
            // count of 2 produces "2 " followed by the label.
            mHolder.quantityShipped.setText(item.getQtyShipped() + " " +
                                            StringUtils2.getLocalizedString("LB_CA_OMS_NUM_SKU_QUANTITY_SHIPPED"));

        } else {
            ((View)mHolder.quantityShipped.getParent()).setVisibility(View.GONE);
        }

        // Reassigned on every bind. The same listener object goes on all rows.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // Always equals the size of the list copied at construction.
        return orderShareItems.size();
    }

    /**
     * Holds the row's views, looked up by id from chat_order_share_list_content_item. A lookup
     * returns null if that id is missing from the layout.
     */
    public static class OrderShareViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        ImageView imageView;
        TextView productName;
        TextView productPrice;
        TextView productQuantity;
        TextView colorName;
        TextView sizeName;
        TextView quantityShipped;

        public OrderShareViewHolder(View view) {
            super(view);
            // The unbinder returned by ButterKnife is kept in the field. The explicit lookups
            // below then assign every view field.
            unbinder = ButterKnife.bind(this, view);
            imageView = (ImageView) view.findViewById(R.id.ivProduct);
            productName = (TextView) view.findViewById(R.id.tvProductName);
            productPrice = (TextView) view.findViewById(R.id.tvProductPrice);
            productQuantity = (TextView) view.findViewById(R.id.tvProductQuantity);
            colorName = (TextView) view.findViewById(R.id.tvColor);
            sizeName = (TextView) view.findViewById(R.id.tvSize);
            quantityShipped = (TextView) view.findViewById(R.id.tvQuantityShipped);
        }
    }
}
