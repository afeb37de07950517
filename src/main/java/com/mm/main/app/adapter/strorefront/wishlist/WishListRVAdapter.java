/*
 * Lists a user's wish-list rows in a RecyclerView, either as product rows with swipe menus or as
 * thin separators, chosen by each CartRow's type. Binding a product fills the name, brand, price
 * (with a struck-through original price during a sale), image, stock state, accessibility labels
 * and an impression record. Taps and swipe actions lead to the product page through the URL
 * router, to the fragment's remove confirmation, or to startCheckout. startCheckout needs a
 * logged-in user and a network, and opens the checkout screen for a result.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.fragment.WishlistFragment;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.library.swipemenu.SwipeListener;
import com.mm.main.app.library.swipemenu.adapter.SwipeRecyclerAdapter;
import com.mm.main.app.manager.ActivityNavigator;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class WishListRVAdapter extends SwipeRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * The host screen: it supplies colors, shows the login and error screens, and receives the
     * checkout result.
     */
    private StorefrontActivity activity;
    /**
     * Owns removal; the adapter only asks it to confirm removing a cart item ID.
     */
    private WishlistFragment fragment;
    private List<CartRow> items;
    /**
     * Applied to each product row's whole swipe layout at bind time.
     */
    private boolean swipeEnabled;

    /**
     * Reacts to a swipe's default action; the start and end callbacks do nothing.
     */
    private SwipeListener swipeListener = new SwipeListener() {
        @Override
        public void onDefaultAction(boolean left, SwipeLayout swipeLayout) {
            // The tag holds the position written by bindProduct, which rewrites it on every bind
            // because layouts are recycled.
            int pos = (int) swipeLayout.getTag();
            itemManager.closeItem(swipeLayout);

            // Example: a left action on the row at position 3 asks the fragment to confirm
            // removing that row's cart item ID; the other direction starts checkout in add-to-cart
            // mode.
            if (left) {
                //remove from wishList
                fragment.confirmRemoveItem(items.get(pos).getCartItem().getCartItemId());
            } else {
                //checkout
                startCheckout(items.get(pos).getCartItem(), true);
            }
        }

        @Override
        public void onSwipeStart(boolean left) {

        }

        @Override
        public void onSwipeEnd(boolean left) {

        }
    };

    /**
     * Blank spacer row whose layout parameters are replaced with full width and a fixed 5 dp
     * height, converted to pixels, whatever the inflated layout declared.
     */
    static class SeparatorViewHolder extends RecyclerView.ViewHolder {

        SeparatorViewHolder(View itemView) {
            super(itemView);

            int height = DensityUtils.dipToPx(5);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

            itemView.setLayoutParams(params);
        }
    }

    /**
     * Holds the product row's views; impression recording comes from its analytics base class.
     */
    public static class WishlistItemViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.product_name)
        public TextView productName;
        @BindView(R.id.product_image)
        ImageView productImage;
        @BindView(R.id.product_price)
        TextView productPrice;
        @BindView(R.id.original_price)
        TextView originalPrice;
        @BindView(R.id.linearDelete)
        LinearLayout linearDelete;
        @BindView(R.id.linearAddToCart)
        LinearLayout linearAddToCart;
        @BindView(R.id.add_to_cart_button)
        TextView addToCartBtn;
        @BindView((R.id.shopping_cart_main_item))
        RelativeLayout shoppingCartMainView;
        @BindView(R.id.sold_out_text)
        TextView soldOut;
        @BindView(R.id.product_brand_name)
        TextView productBrandName;


        protected Unbinder unbinder;

        WishlistItemViewHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Copies data so later changes to the caller's list don't reach the adapter; null data leaves
     * items null, which getItemCount reports as 0 until updateItems runs.
     */
    public WishListRVAdapter(StorefrontActivity activity, WishlistFragment fragment, List<CartRow> data, boolean swipeEnabled) {
        this.activity = activity;
        this.fragment = fragment;
        if (data != null) {
            this.items = new ArrayList<>(data);
        }
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * The view type is a CartRowType ordinal from getItemViewType, turned back into the enum here;
     * product rows inflate the swipeable item layout, and separators inflate the plain separator
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        CartRow.CartRowType itemViewType = CartRow.CartRowType.values()[viewType];
        switch (itemViewType) {
            case PRODUCT:
                View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_item_view,
                        parent, false);
                holder = new WishlistItemViewHolder(productView);
                break;

            case SEPERATOR:
                View seperatorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.separator,
                        parent, false);
                holder = new SeparatorViewHolder(seperatorView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartRow data = items.get(position);
        CartRow.CartRowType dataType = data.getType();

        switch (dataType) {
            case PRODUCT:
                bindProduct(holder, data, position);
                break;

            default:
                break;
        }
    }

    /**
     * Builds a product-page URL from a fixed base and the item's SKU ID and hands it to the app's
     * URL router.
     */
    private void openProductPage(CartItem cartItem) {
        String urlString = "https://m.shop.example/#/product/" + cartItem.getSkuId();
        UrlRouter router = UrlRouter.getInstance();
        router.openUrl(urlString);
    }

    private void bindProduct(RecyclerView.ViewHolder holder, CartRow data, int position) {
        final WishlistItemViewHolder viewHolder = (WishlistItemViewHolder) holder;

        // Every text is set in both branches so a recycled holder never keeps a previous row's
        // name or brand.
        if (data.getCartItem().getSkuName() != null) {
            viewHolder.productName.setText(data.getCartItem().getSkuName());
        } else {
            viewHolder.productName.setText("");
        }

        if (data.getCartItem().getBrandName() != null) {
            viewHolder.productBrandName.setText(data.getCartItem().getBrandName());
        } else if (data.getCartItem().getBrandNameInvariant() != null) {
            viewHolder.productBrandName.setText(data.getCartItem().getBrandNameInvariant());
        } else {
            viewHolder.productBrandName.setText("");
        }

        final CartItem cartItem = data.getCartItem();
        // Missing prices count as 0, so a null sale price never reaches the sale branch.
        double price = cartItem.getPriceRetail() != null ? cartItem.getPriceRetail() : 0;
        double salePrice = cartItem.getPriceSale() != null ? cartItem.getPriceSale() : 0;
        // Sale display needs a positive sale price, the current server time inside the sale window
        // and a nonzero sale flag. Example: retail 200 and sale 150 inside the window show 150 in
        // the primary color with 200 struck through; otherwise the retail price shows alone in the
        // secondary color and the original-price label is hidden.
        if (salePrice > 0 && ServerTimeManager.getInstance().isWithinPeriod(cartItem.getSaleFrom(), cartItem.getSaleTo(),
                cartItem.getIsSale() != 0)) {
            viewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(salePrice));
            viewHolder.productPrice.setTextColor(ContextCompat.getColor(activity, R.color.primary1));
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setText(PriceFormatUtil.formatCurrency(price));
            viewHolder.originalPrice.setPaintFlags(viewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(price));
            viewHolder.productPrice.setTextColor(ContextCompat.getColor(activity, R.color.secondary2));
            viewHolder.originalPrice.setVisibility(View.GONE);
        }


        // Falls back to a spacer drawable when no resized URL can be built, so the old image of a
        // recycled row is replaced.
        String imgUrl = ImageUrlUtil.buildResizedImageUrl(data.getCartItem().getProductImage(), ImageUrlUtil.ImageSize.Small,
                ImageUrlUtil.ImageType.Product);
        if(TextUtils.isEmpty(imgUrl)){
            viewHolder.productImage.setImageResource(R.drawable.spacer);
        }else {
            ImageLoader.getInstance().loadImage(imgUrl, viewHolder.productImage);
        }
        // New listeners on each bind carry this row's data, so clicks on recycled views act on the
        // row they now show.
        viewHolder.shoppingCartMainView.setOnClickListener(new WishListPrimaryActionClickListener(this, data));
        viewHolder.linearDelete.setOnClickListener(new WishListSecondaryActionClickListener(this, data));
        viewHolder.linearAddToCart.setTag(position);
        viewHolder.linearAddToCart.setOnClickListener(new WishListHolderClickListener(this, viewHolder, data));
        viewHolder.addToCartBtn.setOnClickListener(new WishListItemClickListener(this, data));

        //Swipe section
        SwipeLayout swipeLayout = viewHolder.swipeLayout;
        // Sets up the swipe menus: delete is the right default view and add-to-cart the left, both
        // pulled out while dragging.
        swipeLayout.setDefaultViewRightID(R.id.linearDelete);
        swipeLayout.setDefaultViewLeftID(R.id.linearAddToCart);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenu));
        swipeLayout.addDrag(SwipeLayout.SwipeSide.Left, swipeLayout.findViewById(R.id.leftMenu));
        // Position read back by swipeListener when a default swipe action fires.
        swipeLayout.setTag(position);
        swipeLayout.setmDefaultActionListener(swipeListener);
        itemManager.bindView(holder.itemView, position);
        // The global flag applies to the whole row; the left side may still be turned off below
        // for unavailable items.
        swipeLayout.setSwipeEnabled(swipeEnabled);

        // Resets the add-to-cart controls, the left swipe and the sold-out label to their
        // available state first, since the holder may last have shown an unavailable item.
        viewHolder.addToCartBtn.setVisibility(View.VISIBLE);
        viewHolder.linearAddToCart.setVisibility(View.VISIBLE);
        viewHolder.swipeLayout.setLeftSwipeEnabled(true);

        viewHolder.soldOut.setVisibility(View.GONE);

        // Out of stock but still active: the row is labelled as out of stock and every way to add
        // to cart is removed, including the left swipe.
        if (cartItem.isOutOfStock() && !cartItem.isInactive()){
            viewHolder.soldOut.setVisibility(View.VISIBLE);
            viewHolder.soldOut.setText(StringUtils2.getLocalizedString("LB_CA_SKU_OUTOFSTOCK"));
            viewHolder.addToCartBtn.setVisibility(View.INVISIBLE);
            viewHolder.linearAddToCart.setVisibility(View.GONE);
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        }

        // Inactive wins over out of stock: the same controls are removed and the label reads as
        // invalid.
        if (cartItem.isInactive()){
            viewHolder.soldOut.setVisibility(View.VISIBLE);
            viewHolder.addToCartBtn.setVisibility(View.INVISIBLE);
            viewHolder.soldOut.setText(StringUtils2.getLocalizedString("LB_CA_SKU_INVALID"));
            viewHolder.linearAddToCart.setVisibility(View.GONE);
            viewHolder.swipeLayout.setLeftSwipeEnabled(false);
        }
        setContentDescriptions(viewHolder, position);
        // Impressions use a 1-based position, so the first row reports "1".
        viewHolder.recordImpression(TrackFactory.wishListProductImpression(getViewKey(), data.getCartItem(), String.valueOf(position + 1)));
    }

    final void onProductClick(CartRow itemData, View item) {
        openProductPage(itemData.getCartItem());
    }

    /**
     * Removal goes through the fragment's confirmation rather than editing items here, so the list
     * changes only when updateItems supplies a new one.
     */
    final void onDeleteClick(CartRow data, View item) {
        fragment.confirmRemoveItem(data.getCartItem().getCartItemId());
    }

    /**
     * Closes this row's swipe menu, then starts checkout in add-to-cart mode; onCheckoutClick uses
     * check-out mode instead.
     */
    final void onAddToCartClick(WishlistItemViewHolder viewHolder, CartRow data, View item) {
        itemManager.closeItem(viewHolder.swipeLayout);
        startCheckout(data.getCartItem(), true);
    }

    final void onCheckoutClick(CartRow data, View item) {
        startCheckout(data.getCartItem(), false);
    }

    private String toContentDescription(String decName) {
        return String.format("WishList-%s", decName);
    }

    /**
     * Gives each view a content description that combines the view's label with a suffix derived
     * from the row position, all prefixed by toContentDescription.
     */
    private void setContentDescriptions(WishlistItemViewHolder holder, int pos) {
        String prefix = "-" + pos;
        String numberSuffix = prefix + 1;

        holder.productImage.setContentDescription(toContentDescription("UIIMG_ITEM_COVER" + numberSuffix));
        holder.productBrandName.setContentDescription(toContentDescription("UIIMG_BRAND_LOGO" + numberSuffix));
        holder.productName.setContentDescription(toContentDescription("UILB_PRODUCT_NAME" + numberSuffix));
        holder.originalPrice.setContentDescription(toContentDescription("UILB_RETAIL_PRICE_SH" +numberSuffix));
        holder.productPrice.setContentDescription(toContentDescription("UILB_SALES_PRICE" +numberSuffix));
        holder.addToCartBtn.setContentDescription(toContentDescription("UIBT_ADD2CART" +numberSuffix));
        holder.linearAddToCart.setContentDescription(toContentDescription("UIBT_ADD2CART_2" +numberSuffix));
        holder.linearDelete.setContentDescription(toContentDescription("UIBT_DELETE" +numberSuffix));
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    /**
     * Guests are sent to sign-up or login and nothing else happens, not even analytics.
     */
    private void startCheckout(CartItem cartItem, boolean addCartFlag) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            ActivityNavigator.launchSignupLogin(this.activity);
            return;
        }

        // Recorded before the network check, so an offline attempt is still counted.
        AnalyticsManager.getInstance().record(TrackFactory.wishListCheckout(getViewKey(), cartItem.getStyleCode()));

        if (NetworkUtils.isNetworkAvailable()) {
            OrderManager.getInstance().clearAll();

            Intent checkoutIntent = new Intent(activity, CheckoutActivity.class);
            checkoutIntent.putExtra("STYLE_CODE_DATA", cartItem.getStyleCode());
            checkoutIntent.putExtra("ADD_PRODUCT_TO_CART_FLAG", true);
            checkoutIntent.putExtra("CART_ITEM", cartItem);
            checkoutIntent.putExtra("OPENED_FROM_SWIPE_MODE", true);
            checkoutIntent.putExtra("CHECKOUT_TYPE_KEY", 1);
            checkoutIntent.putExtra("USER_KEY_REFERRER", cartItem.getUserKeyReferrer());
            // addCartFlag only picks this action extra: add-to-cart for swipes and
            // onAddToCartClick, check-out for onCheckoutClick.
            checkoutIntent.putExtra("extra_key_action", addCartFlag ? "action_add_to_cart" : "action_check_out");

            launchForResult(checkoutIntent);
        } else {
            // With no network, only an error dialog is shown.
            ErrorDialogUtils.createErrorDialog(this.activity);
        }
    }

    /**
     * Starts checkout from the host activity with request code 1000, so the result arrives in that
     * activity's onActivityResult.
     */
    private void launchForResult(Intent intent) {
        int REQUEST_FOR_CART_RESULT = 1000;
        activity.startActivityForResult(intent, REQUEST_FOR_CART_RESULT);
    }

    /**
     * Replaces the rows with a copy of the new list and redraws all of them; a null list throws.
     */
    public void updateItems(List<CartRow> items) {
        this.items = new ArrayList<>(items);

        notifyDataSetChanged();
    }

    /**
     * Every row reports the same swipe layout ID to the swipe base class.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipeLayout;
    }
}
