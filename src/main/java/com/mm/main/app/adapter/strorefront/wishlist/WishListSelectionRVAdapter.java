package com.mm.main.app.adapter.strorefront.wishlist;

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

import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists wishlist rows with a checkbox image and reports a tap on a row to the SelectionListener,
 * if one is set.
 */
public class WishListSelectionRVAdapter extends RecyclerView.Adapter<WishListSelectionRVAdapter.WishListItemViewHolder> {
    public interface SelectionListener {
        void onItemSelected(int mPosition, CartRow item);
    }

    Context context;
    SelectionListener selectionListener;
    private List<CartRow> items;

    public WishListSelectionRVAdapter(Context context, List<CartRow> items) {
        this.context = context;
        // The list is copied, so later changes to the caller's list show only after setItems. The
        // rows themselves are shared. A null list throws here.
        this.items = new ArrayList<>(items);
    }

    public void setItems(List<CartRow> items) {
        // Same copy rule as the constructor. notifyDataSetChanged rebinds every visible row.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }


    // use this method to set the interface
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns the row at the given position
     *
     * @param position the position of the object
     * @return null if position is beyond the end of the list, else the wishlistrow object
     */
    public CartRow getItem(int position) {
        // Only positions at or past the end give null. A negative position reaches get and throws.
        return this.items != null && this.items.size() > position ? this.items.get(position) : null;
    }

    /**
     * Finds the row whose default SKU matches the given row and returns its position
     *
     * @return the position of the last matching row, or -1 if none matches
     */
    public int findPosition(CartRow mCartRow) {
        int mReturn = -1;
        // The loop never stops early, so the last matching row wins. A row with no default SKU on
        // either side never matches.
        for (int i = 0; i < this.items.size(); ++i) {
            Sku mCurrent = items.get(i).getCartItem().getStyle().getDefaultSku();
            Sku mInput = mCartRow.getCartItem().getStyle().getDefaultSku();
            // intValue compares the numbers. Comparing the Integer objects with == would fail for
            // ids outside the small cached range.
            if (mCurrent != null && mInput != null && mCurrent.getSkuId().intValue() == mInput.getSkuId().intValue()) {
                mReturn = i;
            }
        }
        return mReturn;
    }

    /**
     * This method is called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     *
     * @param viewGroup parent ViewGroup into which the new View will be added
     * @param i         viewType of the new View
     * @return The newly created ViewHolder
     */
    @SuppressLint("InflateParams")
    @Override
    public WishListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * This method is called when implementing parents want to render a ViewHolder again with new data
     *
     * @param viewHolder the ViewHolder which should be updated to represent the contents of the item at the given position
     * @param position   the position of the item within the adapter's data set
     */
    @Override
    public void onBindViewHolder(WishListItemViewHolder viewHolder, int position) {
        bindItemViewHolder(viewHolder, position);
    }

    /**
     * Inflates the item layout without attaching it to the parent
     *
     * @param viewGroup parent ViewGroup into which the new View will be added
     * @param i         viewType of the new View
     * @return The newly created ViewHolder
     */
    @SuppressLint("InflateParams")
    public WishListItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is passed so the root layout params of the item layout are kept.
        return new WishListItemViewHolder(inflater.inflate(R.layout.wishlist_selection_item_view, viewGroup, false));
    }

    public void bindItemViewHolder(WishListItemViewHolder viewHolder, int position) {
        // RecyclerView passes only positions below getItemCount, so get does not go out of range.
        final CartRow item = items.get(position);

        bindItem(viewHolder, position, item);
    }

    private void bindItem(WishListItemViewHolder viewHolder, int position, CartRow cartRow) {
        final CartItem item = cartRow.getCartItem();

        // A row without a cart item keeps whatever this recycled holder showed last.
        if (item == null) {
            return;
        }

        viewHolder.productName.setText(item.getSkuName());

        //set price
        final double priceRetail = item.getPriceRetail() != null ? item.getPriceRetail() : 0;
        double priceSale = item.getPriceSale() != null ? item.getPriceSale() : 0;

        // The sale price shows only when it is above 0 and the server clock falls inside the sale
        // window for the isSale flag.
        if (priceSale > 0 && ServerTimeManager.getInstance().isWithinPeriod(item.getSaleFrom(), item.getSaleTo(), item.getIsSale() != 0)) {
            viewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(priceSale));
            viewHolder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.primary1));
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setText(PriceFormatUtil.formatCurrency(priceRetail));
            // OR-ing keeps the view's other paint flags while adding the strike-through.
            viewHolder.originalPrice.setPaintFlags(viewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(priceRetail));
            viewHolder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.secondary2));
            viewHolder.originalPrice.setVisibility(View.GONE);
        }

        // product image
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(cartRow.getCartItem().getProductImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
        // The spacer replaces the picture so a recycled holder does not keep the previous row's
        // image.
        if (TextUtils.isEmpty(imageUrl)) {
            viewHolder.productImage.setImageResource(R.drawable.spacer);
        } else {
            ImageLoader.getInstance().loadImage(imageUrl, viewHolder.productImage);
        }

        // brand image
        if (cartRow.getCartItem().getBrandImage() != null) {
            imageUrl = ImageUrlUtil.buildResizedImageUrl(cartRow.getCartItem().getBrandImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImage(imageUrl, viewHolder.brandImage);
        } else {
            viewHolder.brandImage.setImageResource(R.drawable.spacer);
        }

        //checkbox image
        if (cartRow.isChecked()) {
            viewHolder.ivWishListSelection.setImageResource(R.drawable.checkbox_selected);
        } else {
            viewHolder.ivWishListSelection.setImageResource(R.drawable.checkbox_unselected);
        }

        // The position is fixed at bind time, so it stays right only while rows are rebound after
        // each list change.
        viewHolder.itemView.setOnClickListener(new WishListSelectionClickListener(this, cartRow, position));
    }

    /**
     * Copies the row's images onto its SKU and calls the interface, if set
     */
    final void onItemClick(CartRow mObject, int mPosition, View mView) {
        // With no listener, a tap does nothing and the SKU images are left unchanged.
        if (selectionListener != null) {
            // The images are copied before the callback so the listener receives a SKU that
            // carries them. This changes the shared row.
            mObject.getSku().setBrandImage(mObject.getCartItem().getBrandImage());
            mObject.getSku().setProductImage(mObject.getCartItem().getProductImage());
            selectionListener.onItemSelected(mPosition, mObject);
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }


    public static class WishListItemViewHolder extends RecyclerView.ViewHolder {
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

        WishListItemViewHolder(View itemView) {
            super(itemView);
            // bind fills the @BindView fields. Nothing in this adapter calls the Unbinder it
            // returns.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

}
