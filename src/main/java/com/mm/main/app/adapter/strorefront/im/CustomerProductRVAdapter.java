/*
 * RecyclerView adapter that shows a copied list of CartRow entries as swipeable wishlist rows.
 * onBindViewHolder fills name, sale or retail price, product image and brand image, and wires the
 * row's controls. A row tap opens the product page by style code. Delete asks for confirmation
 * through a message dialog. Add-to-cart closes the swipe, then opens checkout for result when
 * online. Send reports the row's SKU id and style code to the ProductActionListener. Every row
 * uses the one WishlistItemViewHolder type.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.record.CartItemMapper;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerProductRVAdapter extends com.mm.main.app.library.swipemenu.adapter.SwipeRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Context for colours, strings and dialogs and as the Activity that starts product
     * and checkout screens.
     */
    private StorefrontActivity context;
    /**
     * Private copy made in the constructor, so later changes to the caller's list are not seen,
     * and getItemCount reads its size.
     */
    private List<CartRow> items;
    /**
     * May be null; onSendClick checks before calling it.
     */
    private ProductActionListener listener;

    public CustomerProductRVAdapter(StorefrontActivity context, List<CartRow> items, ProductActionListener listener){
        this.context = context;
        // new ArrayList copies the elements, which are shared but sit in a separate list; a null
        // items argument throws NullPointerException here.
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public interface ProductActionListener {
        /**
         * Called from onSendClick with the row's cart item SKU id and style code.
         */
        void onSkuSelected(Integer skuId, String styleCode);
    }

    /**
     * viewType is ignored: every row inflates cust_wishlist_item_view. attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_wishlist_item_view, parent, false);
        WishlistItemViewHolder holder = new WishlistItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rv_holder, int position) {
        final CartRow row = items.get(position);

        // The cast holds because onCreateViewHolder only ever returns WishlistItemViewHolder.
        final WishlistItemViewHolder holder = (WishlistItemViewHolder) rv_holder;

        CartItem item = row.getCartItem();
        holder.productName.setText(item.getSkuName());
        double retailPrice = item.getPriceRetail();
        double salePrice = item.getPriceSale();

        // The sale price is shown only when it is positive and the server time falls in the item's
        // sale window. Example: retail 200, sale 150 inside the window gives productPrice 150 in
        // primary1 with 200 struck through below. A sale of 0 or a time outside the window gives
        // 200 in secondary2 and hides originalPrice. Both branches set colour and visibility, so a
        // recycled holder never keeps the previous row's style.
        if (salePrice > 0 && ServerTimeManager.getInstance()
                .isWithinPeriod(item.getSaleFrom(), item.getSaleTo(), item.getIsSale() != 0)) {
            holder.productPrice.setText(PriceFormatUtil.formatCurrency(salePrice));
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.primary1));
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText(PriceFormatUtil.formatCurrency(retailPrice));
            // OR-ing the flag is idempotent, so rebinding a recycled view adds nothing. In the
            // else branch the flag stays set, but the view is GONE.
            holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.productPrice.setText(PriceFormatUtil.formatCurrency(retailPrice));
            holder.productPrice.setTextColor(ContextCompat.getColor(context, R.color.secondary2));
            holder.originalPrice.setVisibility(View.GONE);
        }

        String url = ImageUrlUtil.buildResizedImageUrl(row.getCartItem().getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);

        // An empty URL sets the spacer drawable, so a recycled holder does not keep showing the
        // previous row's image.
        if (TextUtils.isEmpty(url)) {
            holder.productImage.setImageResource(R.drawable.spacer);
        } else {
            ImageLoader.getInstance().loadImage(url, holder.productImage);
        }

        // A new listener is attached on every bind, capturing this row, so the click always opens
        // the product bound last to the holder.
        holder.shoppingCartMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CodeInjectPluginAgent.onViewClick(v);
                CartItem item = row.getCartItem();
                Intent i = new Intent(context, ProductDetailPageActivity.class);
                i.putExtra("STYLE_CODE_DATA", item.getStyleCode());
                context.startActivity(i);
            }
        });

        // The check is on the raw brand image value, not on the built URL; a null value shows the
        // spacer, like the product image fallback.
        if(row.getCartItem().getBrandImage() != null) {
            String urlBrand = ImageUrlUtil.buildResizedImageUrl(row.getCartItem().getBrandImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImage(urlBrand, holder.brandImage);
        } else {
            holder.brandImage.setImageResource(R.drawable.spacer);
        }

        holder.linearDelete.setOnClickListener(new CustomerProductClickListener(this, row));

        holder.linearAddToCart.setTag(position);

        // Each control gets a fresh listener built with this adapter and the row; add-to-cart also
        // gets the holder so its swipe can be closed.
        holder.linearAddToCart.setOnClickListener(new WishlistItemClickListener(this, holder, row));
        holder.btnSend.setOnClickListener(new CustomerProductViewClickListener(this, row));
    }

    /**
     * Ignores the view and asks for confirmation to remove the row's cart item id.
     */
    final void onDeleteClick(CartRow row, View v) {
        confirmRemove(row.getCartItem().getCartItemId());
    }

    /**
     * Closes the row's swipe layout through itemManager before leaving for checkout, so the row is
     * not left open when the user returns.
     */
    final void onAddToCartClick(WishlistItemViewHolder holder, CartRow row, View v) {
        itemManager.closeItem(holder.swipeLayout);
        addToCart(row.getCartItem());
    }

    /**
     * Does nothing when no listener was supplied.
     */
    final void onSendClick(CartRow row, View v) {
        if (listener != null) {
            listener.onSkuSelected(row.getCartItem().getSkuId(), row.getCartItem().getStyleCode());
        }
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    private void removeItem(final Integer cartItemId){

    }

    /**
     * Shows the MSG_CA_CONFIRM_REMOVE message dialog, with a listener holding this adapter and the
     * cart item id.
     */
    private void confirmRemove(final Integer cartItemId) {

        ErrorDialogUtils.showMessageDialog(context, context.getString(R.string.MSG_CA_CONFIRM_REMOVE), new CustomerProductDialogClickListener(this, cartItemId));
    }

    /**
     * Dismisses the dialog before calling removeItem with the id captured when the dialog was
     * built.
     */
    final void onRemoveConfirmed(final Integer cartItemId, DialogInterface dialog, int which) {
        dialog.dismiss();
        removeItem(cartItemId);
    }

    /**
     * Offline, only the error dialog is shown and no activity is started. Online, checkout gets
     * the style code, the add-to-cart flag, a product item mapped from the cart item and checkout
     * type 1.
     */
    private void addToCart(CartItem cartItem) {
        if (NetworkUtils.isConnected()) {
            Intent intent = new Intent(context, CheckoutActivity.class);
            intent.putExtra("STYLE_CODE_DATA", cartItem.getStyleCode());
            intent.putExtra("ADD_PRODUCT_TO_CART_FLAG", true);

            intent.putExtra("SELECTED_DATA_KEY", CartItemMapper.toProductAdapterItem(cartItem));
            intent.putExtra("CHECKOUT_TYPE_KEY", 1);

            launchIntent(intent);
        } else {
            ErrorDialogUtils.createErrorDialog(context);
        }
    }

    /**
     * Starts for result with request code 1000, so the answer arrives in the context activity's
     * onActivityResult with that code.
     */
    public void launchIntent(Intent intent){
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Returns the same id for every position, matching the swipeLayout view each row binds.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipeLayout;
    }

    /**
     * Bound fields are package-visible or public so the binding class in this package can assign
     * them. ButterKnife.bind in the constructor fills them and returns the Unbinder kept in
     * unbinder.
     */
    public static class WishlistItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.product_name)
        public TextView productName;
        @BindView(R.id.product_image)
        ImageView productImage;
        @BindView(R.id.product_brand_image)
        ImageView brandImage;
        @BindView(R.id.product_price)
        TextView productPrice;
        @BindView(R.id.original_price)
        TextView originalPrice;
        @BindView(R.id.linearDelete)
        LinearLayout linearDelete;
        @BindView(R.id.linearAddToCart)
        LinearLayout linearAddToCart;
        @BindView(R.id.shopping_cart_main_item)
        RelativeLayout shoppingCartMainView;
        @BindView(R.id.send_button)
        Button btnSend;

        protected Unbinder unbinder;

        public WishlistItemViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
