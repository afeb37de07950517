/*
 * Drives the shopping cart list. It turns a flat list of cart entries (header, merchant rows,
 * product rows, separators and an empty-cart placeholder) into row views, keeps merchant and
 * product checkboxes consistent with each other, and starts cart actions. Those actions are
 * removing an item, moving it to the wishlist, editing it through checkout and opening product,
 * merchant or coupon pages. Binding stores each row's adapter position in view tags. Click
 * listeners are added when a row attaches and removed when it detaches, and they call back into
 * the adapter using those tags or the row they captured. Network results update CartManager and
 * the owning fragment, which the adapter reaches only through weak references, and each tap also
 * records an analytics Track.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.checkout.CartEntry;
import com.mm.main.app.checkout.CartMerchantRow;
import com.mm.main.app.checkout.CartProductRow;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ShoppingCartFragment;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.library.swipemenu.SwipeListener;
import com.mm.main.app.library.swipemenu.adapter.RecyclerSwipeAdapter;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.record.CartItemMapper;
import com.mm.main.app.schema.AdvBanner;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.schema.request.CartItemRemoveRequest;
import com.mm.main.app.schema.request.WishListItemAddRequest;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.banner.BannerView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * itemManager, recordAction, getViewKey and refreshItems are used in this class without being
 * declared here, so they come from the swipe base adapter; itemManager is what opens and closes
 * the rows' swipe menus.
 */
public class ShoppingCartRVAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one drawable is shared by every adapter instance. Each constructor call with a
     * non-null activity replaces it, and every product row without an image path shows it.
     */
    private static Drawable placeholderDrawable;

    // region view holders
    public static class ShoppingCartMerchantViewHolder extends AnalysableRecyclerViewViewHolder {

        /**
         * Holds the binding that filled the annotated fields below; its unbind would set them back
         * to null.
         */
        protected Unbinder unbinder;
        @BindView(R.id.shopping_cart_checkbox_brand)
        public CheckBox merChantCheckBox;
        @BindView(R.id.shopping_cart_image_brand)
        public ImageView imageView;
        @BindView(R.id.textViewDesc)
        public TextView textViewDesc;
        @BindView(R.id.merchant_header_layout)
        public RelativeLayout topLayout;
        /**
         * btnCoupon and gray_effect are package-private; the adapter reads them directly when
         * binding and when wiring listeners.
         */
        @BindView(R.id.btnCollectCoupon)
        TextView btnCoupon;
        @BindView(R.id.gray_effect)
        View gray_effect;

        public ShoppingCartMerchantViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    public static class ShoppingCartProductViewHolder extends AnalysableRecyclerViewViewHolder{

        protected Unbinder unbinder;
        @BindView(R.id.shopping_cart_checkbox)
        public CheckBox checkBox;
        @BindView(R.id.swipeLayout)
        SwipeLayout swipeLayout;
        @BindView(R.id.shopping_cart_product_name)
        TextView productName;
        @BindView(R.id.textview_color)
        TextView titleColor;
        @BindView(R.id.shopping_cart_color)
        TextView productColor;
        @BindView(R.id.txtTitleSize)
        TextView txtTitleSize;
        @BindView(R.id.shopping_cart_size)
        TextView productSize;
        @BindView(R.id.txtTitleQuantity)
        TextView txtTitleQuantity;
        @BindView(R.id.shopping_cart_number)
        TextView productQuantity;
        @BindView(R.id.shopping_cart_image)
        ImageView productImage;
        @BindView(R.id.shopping_cart_product_brand_name)
        TextView brandName;
        @BindView(R.id.shopping_cart_price)
        TextView productPrice;
        @BindView(R.id.original_price)
        TextView originalPrice;
        @BindView(R.id.sold_out_text)
        TextView soldOut;
        @BindView(R.id.linearDelete)
        LinearLayout linearDelete;
        @BindView(R.id.linearEdit)
        LinearLayout linearEdit;
        @BindView(R.id.linearWishlist)
        LinearLayout linearWishlist;
        @BindView(R.id.shopping_cart_button_edit)
        Button editButton;
        @BindView(R.id.shopping_cart_main_item)
        RelativeLayout shoppingCartMainView;
        @BindView(R.id.ll_size)
        LinearLayout linearLayoutSize;
        @BindView(R.id.ll_color)
        LinearLayout linearLayoutColor;
        @BindView(R.id.linearDeleteInvalid)
        LinearLayout linearDeleteInvalid;

        /**
         * Binds all product-row views at creation, so every later bind only updates their
         * contents.
         */
        public ShoppingCartProductViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    public static class ShoppingCartHeaderViewHolder extends AnalysableRecyclerViewViewHolder{
        @BindView(R.id.voucher_code)
        public EditText edVoucherCode;
        @BindView(R.id.txtCoupon)
        public TextView txtCoupon;
        @BindView(R.id.bannerView)
        BannerView bannerView;
        @BindView(R.id.ivDummy) ImageView ivDummy;
        @BindView(R.id.indicator)
        CirclePageIndicator indicator;
        @BindView(R.id.topView)
        View topView;
        protected Unbinder unbinder;

        public ShoppingCartHeaderViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            // The top view's height is tied to the screen width so it keeps the same proportion on
            // every device; for example, a 1080 px wide screen gives 1080 × 0.2666666667,
            // truncated to 288 px. The cast requires topView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topView.getLayoutParams();
            lp.height = (int) (DensityUtils.getScreenWidth() * 0.2666666667f);
            topView.setLayoutParams(lp);
        }
    }

    /**
     * Carries no fields; onBindViewHolder forces its height each time it is bound.
     */
    public static class SeparatorViewHolder extends RecyclerView.ViewHolder{
        public SeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the empty-cart layout; nothing is bound into it after inflation.
     */
    public static class NoProductViewHolder extends RecyclerView.ViewHolder{
        public NoProductViewHolder(View itemView) {
            super(itemView);
        }
    }
    // endregion

    //region constructor
    WeakReference<StorefrontActivity> activityRef;
    /**
     * Kept as passed rather than copied; bindBanners indexes it by the header row's adapter
     * position.
     */
    List<AdvBanner> banners;
    /**
     * Supplies the view key that every Track record built in this class carries.
     */
    ViewKeyProvider screenInfo;
    /**
     * The adapter's own list, whose indices are the adapter positions stored in tags and used by
     * getItemViewType, onBindViewHolder and setItemChecked.
     */
    private List<CartEntry> items;
    /**
     * Weak, like activityRef, so the adapter never keeps the screen alive. Callers check get() for
     * null before use. onRemoveConfirmed relies on confirmRemoveItem having done that check before
     * showing the dialog.
     */
    private WeakReference<ShoppingCartFragment> fragmentRef;

    /**
     * Only the list is copied, so adding or removing entries in the caller's list does not affect
     * this adapter. The entries themselves are shared, so selection changes made here are visible
     * to anyone else holding them.
     */
    public ShoppingCartRVAdapter(StorefrontActivity activity, List<CartEntry> items, List<AdvBanner> banners, ViewKeyProvider screenInfo, ShoppingCartFragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.items = new ArrayList<>(items);
        this.banners = banners;
        this.screenInfo = screenInfo;
        this.fragmentRef = new WeakReference<>(fragment);
        // When activity is null, the shared placeholder keeps whatever value an earlier instance
        // set, or stays null.
        if (activity != null) {
            placeholderDrawable = ContextCompat.getDrawable(activity, R.drawable.spacer);
        }
    }

    /**
     * The listener is held weakly and handed to every BannerPagerAdapter built in bindBanners.
     * Until this is called, newsFeedRef is null and null is what those adapters receive.
     */
    public void setDeepLinkListener(DeepLinkListener newsFeedListener) {
        this.newsFeedRef = new WeakReference<>(newsFeedListener);
    }

    WeakReference<DeepLinkListener> newsFeedRef;

    /**
     * The view type is the ordinal of the entry's type. onCreateViewHolder maps it back through
     * CartEntryType.values(), so the two methods must keep using the same enum.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }
    // endregion

    //region RecyclerView override

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type the switch below does not list.
        RecyclerView.ViewHolder viewHolder = null;
        // Reverses getItemViewType; for example, viewType 2 selects the third constant declared in
        // CartEntryType.
        CartEntry.CartEntryType cartEntryType = CartEntry.CartEntryType.values()[viewType];
        View v;
        switch (cartEntryType){
            case TYPE_SHOPPING_CART_MERCHANT:
                // Inflating with attachToRoot false applies the parent's layout params without
                // adding the view; RecyclerView adds it itself.
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shopping_cart_brand_item_view, parent, false);
                viewHolder = new ShoppingCartMerchantViewHolder(v);
                break;
            case TYPE_SHOPPING_CART_PRODUCT:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shopping_cart_item_view, parent, false);
                viewHolder = new ShoppingCartProductViewHolder(v);
                break;
            case TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shopping_cart_header_view, parent, false);
                viewHolder = new ShoppingCartHeaderViewHolder(v);
                break;
            case TYPE_NO_PRODUCT:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cart_no_item_layout, parent, false);
                viewHolder = new NoProductViewHolder(v);
                break;
            case TYPE_SEPARATED_SECTION:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.separator, parent, false);
                viewHolder = new SeparatorViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Binding runs in a fixed order: header banners, then separator height, then the entry
        // lookup for every row type, then the merchant or product branch, and content descriptions
        // last. holder.getAdapterPosition() is used throughout instead of the position argument.
        if(holder instanceof  ShoppingCartHeaderViewHolder) {
            bindBanners((ShoppingCartHeaderViewHolder) holder, holder.getAdapterPosition());
        }
        if(holder instanceof SeparatorViewHolder) {
            // Each separator is given full width and 5 dp height on every bind, replacing the
            // layout params it was inflated with.
            int height = DensityUtils.dipToPx(5);
            ViewGroup.LayoutParams newParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  height);
            (((SeparatorViewHolder) holder).itemView).setLayoutParams(newParam);
        }
        // Looked up for every holder type, including header and separator rows; only the merchant
        // and product branches cast it.
        final CartEntry entry = items.get(holder.getAdapterPosition());
        if(holder instanceof ShoppingCartMerchantViewHolder) {
            ShoppingCartMerchantViewHolder merchantViewHolder = (ShoppingCartMerchantViewHolder) holder;
            CartMerchantRow merchantEntryItem = (CartMerchantRow) entry;
            // The gray overlay is hidden only on the row at adapter position 1 and shown on every
            // other merchant row. Setting both states means a recycled holder never keeps the
            // previous row's state.
            if (holder.getAdapterPosition() == 1) {
                merchantViewHolder.gray_effect.setVisibility(View.GONE);
            }else{
                merchantViewHolder.gray_effect.setVisibility(View.VISIBLE);
            }

            merchantViewHolder.textViewDesc.setText(merchantEntryItem.getMerchant().getMerchantName());
            //clicked image or text title
            merchantViewHolder.textViewDesc.setOnClickListener(new CartHeaderClickListener(merchantEntryItem));
            // With no merchant image, no image is loaded and no click listener is attached to the
            // logo.
            if (merchantEntryItem.getMerchant().getMerchantImage() != null) {
                String url = ImageUrlUtil.buildResizedImageUrl(merchantEntryItem.getMerchant().getMerchantImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                ImageLoader.getInstance().loadImage(url, merchantViewHolder.imageView);
                //clicked image or text title
                merchantViewHolder.imageView.setOnClickListener(new CartFooterClickListener(merchantEntryItem));
            }

            // Recomputes the merchant's selection from its products on each bind. entry and
            // merchantEntryItem are the same object. It starts selected and turns unselected at
            // any unchecked product. So a merchant with three products, one of them unchecked,
            // shows an unchecked box, and a merchant with no products shows a checked one.
            List<CartProductRow> productEntryItems = merchantEntryItem.getProducts();
            boolean selected = true;

            merchantEntryItem.setSelected(true);
            for (CartProductRow p : productEntryItems) {
                if (!p.isSelected()) {
                    selected = false;
                    entry.setSelected(selected);
                }
            }
            merchantViewHolder.merChantCheckBox.setChecked(entry.isSelected());
            // This tag is the position onMerchantCheckClicked hands to setItemChecked.
            merchantViewHolder.merChantCheckBox.setTag(holder.getAdapterPosition());

            trackMerchantImpression(holder.getAdapterPosition(), (ShoppingCartMerchantViewHolder) holder, merchantEntryItem);
        }

        if(holder instanceof ShoppingCartProductViewHolder) {
            //Bind view
            ShoppingCartProductViewHolder productViewHolder = (ShoppingCartProductViewHolder) holder;
            CartProductRow data = (CartProductRow) entry;
            //Product names
            productViewHolder.productName.setText(data.getCartItem().getSkuName());

            //color
            String colorName = data.getCartItem().getSkuColor();
            // The color row appears only when a color name exists and the color id is not 1. With
            // id 1 the row is hidden even if a name is present; the size row below follows the
            // same rule with the size id.
            if (!TextUtils.isEmpty(colorName) && data.getCartItem().getColorId() != 1) {
                productViewHolder.productColor.setText(colorName);
                productViewHolder.linearLayoutColor.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.linearLayoutColor.setVisibility(View.GONE);
            }

            String sizeName = data.getCartItem().getSizeName();

            //Size
            if (!TextUtils.isEmpty(sizeName) && data.getCartItem().getSizeId() != 1) {
                productViewHolder.productSize.setText(sizeName);
                productViewHolder.linearLayoutSize.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.linearLayoutSize.setVisibility(View.GONE);
            }

            //quantity
            productViewHolder.productQuantity.setText(String.valueOf(data.getCartItem().getQty()));

            //price
            CartItem item = data.getCartItem();
            // The sale check passes saleFrom, saleTo and whether isSale is nonzero to
            // ServerTimeManager. Inside the period, the row shows the sale price in primary1
            // beside the struck-through retail price. Otherwise it shows the retail price in
            // secondary2 and hides the second price. The color lookups need a Context, so the
            // whole block is skipped when the activity reference is empty, and the price views
            // then keep their current contents.
            double originalPrice = item.getPriceRetail();
            double salePrice = item.getPriceSale();
            if (this.activityRef != null && this.activityRef.get() != null) {
                if (ServerTimeManager.getInstance().isWithinPeriod(item.getSaleFrom(), item.getSaleTo(), item.getIsSale() != 0)) {
                    productViewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(salePrice));
                    productViewHolder.productPrice.setTextColor(ContextCompat.getColor(this.activityRef.get(), R.color.primary1));
                    productViewHolder.originalPrice.setVisibility(View.VISIBLE);
                    productViewHolder.originalPrice.setText(PriceFormatUtil.formatCurrency(originalPrice));
                    // OR-ing the strike-through flag keeps the view's other paint flags; the other
                    // branch never removes it, but hides this view instead.
                    productViewHolder.originalPrice.setPaintFlags(productViewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    productViewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(originalPrice));
                    productViewHolder.productPrice.setTextColor(ContextCompat.getColor(this.activityRef.get(), R.color.secondary2));
                    productViewHolder.originalPrice.setVisibility(View.GONE);
                }
            }

            String url;
            // TextUtils.isEmpty treats null as empty, so both a missing and a blank image path
            // fall back to the shared placeholder.
            if (TextUtils.isEmpty(item.getProductImage())) {
                productViewHolder.productImage.setImageDrawable(placeholderDrawable);
            } else {
                url = ImageUrlUtil.buildResizedImageUrl(item.getProductImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
                ImageLoader.getInstance().loadImage(url, productViewHolder.productImage);
            }

            //brandname
            if (data.getCartItem().getBrandName() != null) {
                // The brand falls back from brandName to brandNameInvariant. When both are null
                // the text is cleared, so a recycled row never shows another product's brand.
                productViewHolder.brandName.setText(data.getCartItem().getBrandName());
            } else if (data.getCartItem().getBrandNameInvariant() != null) {
                productViewHolder.brandName.setText(data.getCartItem().getBrandNameInvariant());
            } else {
                productViewHolder.brandName.setText("");
            }

            //sold out
            boolean isSoldOut = isSoldOut(data);
            // The sold-out label follows isSoldOut here; onViewAttachedToWindow may show it again
            // for out-of-stock or inactive items.
            if (isSoldOut) {
                productViewHolder.soldOut.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.soldOut.setVisibility(View.GONE);
            }
            // The checkbox is made visible on every bind; the attach step hides it again for
            // out-of-stock and inactive items.
            productViewHolder.checkBox.setVisibility(View.VISIBLE);
            productViewHolder.checkBox.setChecked(data.isSelected());
            // The same position is stored on the checkbox, wishlist area, edit area and edit
            // button. The checkbox's tag is the value onProductCheckClicked passes to
            // setItemChecked.
            productViewHolder.checkBox.setTag(holder.getAdapterPosition());
            productViewHolder.linearWishlist.setTag(holder.getAdapterPosition());
            productViewHolder.linearEdit.setTag(holder.getAdapterPosition());
            productViewHolder.editButton.setTag(holder.getAdapterPosition());

            SwipeLayout swipeLayout =  productViewHolder.swipeLayout;
            // The default views name which menu area belongs to each side: the delete area on the
            // right and the wishlist area on the left.
            swipeLayout.setDefaultViewRightID(R.id.linearDelete);
            swipeLayout.setDefaultViewLeftID(R.id.linearWishlist);
            // Drag Mode
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The normal right menu is registered here; inactive rows also get the invalid right
            // menu added when they attach.
            swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenuNormal));
            swipeLayout.addDrag(SwipeLayout.SwipeSide.Left, swipeLayout.findViewById(R.id.leftMenu));

            // swipeListener.onDefaultAction reads this tag to find which entry the swiped row
            // shows.
            swipeLayout.setTag(holder.getAdapterPosition());
            swipeLayout.setmDefaultActionListener(swipeListener);
            // Registers the row with the base adapter's itemManager under its position; the same
            // manager later closes other open rows through closeAllExcept.
            itemManager.bindView((productViewHolder).itemView, holder.getAdapterPosition());

            // Swiping, the edit controls and left swipe are switched back on at every bind,
            // undoing what the attach step turns off for inactive items on a previous use of this
            // holder.
            swipeLayout.setSwipeEnabled(true);
            productViewHolder.editButton.setVisibility(View.VISIBLE);
            productViewHolder.linearEdit.setVisibility(View.VISIBLE);
            productViewHolder.linearWishlist.setVisibility(View.VISIBLE);
            productViewHolder.swipeLayout.setLeftSwipeEnabled(true);

            // Records a product impression with a 1-based position each time the row is bound.
            trackProductImpression(holder.getAdapterPosition(), (ShoppingCartProductViewHolder) holder, data);
        }

        // Runs for every row type; types without a case in setContentDescriptions are left alone.
        setContentDescriptions(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        // Listeners are created each time a row attaches and cleared in onViewDetachedFromWindow,
        // so a row has click handlers only while it is on screen.
        super.onViewAttachedToWindow(holder);
        final CartEntry entry = items.get(holder.getAdapterPosition());

        if(holder instanceof ShoppingCartMerchantViewHolder) {
            final ShoppingCartMerchantViewHolder merchantViewHolder = (ShoppingCartMerchantViewHolder) holder;
            final CartMerchantRow merchantEntryItem = (CartMerchantRow) entry;

            // The merchant checkbox toggles the whole merchant's selection, and the coupon button
            // opens that merchant's coupon page.
            merchantViewHolder.merChantCheckBox.setOnClickListener(new CartMerchantClickListener(this, merchantViewHolder));
            merchantViewHolder.btnCoupon.setOnClickListener(new CartMerchantProductClickListener(this, merchantEntryItem, merchantViewHolder));

        }

        if(holder instanceof ShoppingCartProductViewHolder) {
            //Bind view
            final ShoppingCartProductViewHolder productViewHolder = (ShoppingCartProductViewHolder) holder;
            final CartProductRow data = (CartProductRow) entry ;

            //navigate to product detail page
            productViewHolder.shoppingCartMainView.setOnClickListener(new CartProductPriceClickListener(this, data, productViewHolder));
            //check box
            CartItem item = data.getCartItem();
            // Going by the methods they call: the checkbox toggles selection, the wishlist area
            // moves the item to the wishlist, the delete area asks to confirm removal, the edit
            // area opens checkout editing, and the edit button opens the same editing behind the
            // processing guard.
            productViewHolder.checkBox.setOnClickListener(new CartProductHolderClickListener(this, productViewHolder));
            productViewHolder.linearWishlist.setOnClickListener(new CartProductSecondaryClickListener(this, productViewHolder, data));
            productViewHolder.linearDelete.setOnClickListener(new CartProductEditClickListener(this, data, productViewHolder));
            productViewHolder.linearEdit.setOnClickListener(new CartProductRemoveClickListener(this, productViewHolder, data));
            //Edit
            productViewHolder.editButton.setOnClickListener(new CartProductAddClickListener(this, productViewHolder, data));

            SwipeLayout swipeLayout =  productViewHolder.swipeLayout;
            // An out-of-stock item loses its checkbox so it cannot be selected, and shows the
            // sold-out label. An inactive item additionally hides the edit button and edit area
            // and disables the left wishlist swipe. It also adds the invalid right menu, whose
            // delete area asks to confirm removal. Out of stock is tested first, so an item that
            // is both gets only the first treatment.
            if (item.isOutOfStock()) {
                productViewHolder.checkBox.setVisibility(View.INVISIBLE);
                productViewHolder.soldOut.setVisibility(View.VISIBLE);
                productViewHolder.soldOut.setText(StringUtils2.getLocalizedString(""));
            } else if (item.isInactive()) {
                productViewHolder.checkBox.setVisibility(View.INVISIBLE);
                productViewHolder.soldOut.setVisibility(View.VISIBLE);
                productViewHolder.editButton.setVisibility(View.INVISIBLE);
                productViewHolder.soldOut.setText(StringUtils2.getLocalizedString(""));
                productViewHolder.linearEdit.setVisibility(View.GONE);
                productViewHolder.swipeLayout.setLeftSwipeEnabled(false);
                swipeLayout.addDrag(SwipeLayout.SwipeSide.Right, swipeLayout.findViewById(R.id.rightMenuInvalid));
                productViewHolder.linearDeleteInvalid.setOnClickListener(new CartProductClickListener(this, data, productViewHolder));
            }

            // Records the impression again on each attach, on top of the one recorded during
            // binding.
            trackProductImpression(holder.getAdapterPosition(), (ShoppingCartProductViewHolder) holder, data);
        }
    }

    // endregion

    // region private functions
    private void bindBanners(ShoppingCartHeaderViewHolder headerViewHolder, int position) {
        // Nothing is bound when there are no banners. Otherwise the banner list is indexed by the
        // header's adapter position, so that position must be a valid index into banners. The
        // pager adapter is built first and attached to the banner view in both branches.
        if (banners.size() > 0) {
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(activityRef, banners.get(position).getBannerItems(), screenInfo, "", "Cart");
            bannerPagerAdapter.setListener(newsFeedRef);
            if (banners.isEmpty() || banners.get(position).getBannerItems().isEmpty()) {
                headerViewHolder.indicator.setVisibility(View.GONE);
            } else {
                List<BannerItem> bannerItems = banners.get(position).getBannerItems();
                // The indicator shows only when there is more than one banner item; two items make
                // it visible and a single item hides it. The first item's image is loaded at Large
                // size into ivDummy.
                headerViewHolder.indicator.setVisibility(bannerItems.size() > 1 ? View.VISIBLE : View.GONE);
                String url = ImageUrlUtil.buildResizedImageUrl(bannerItems.get(0).getBannerImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
                ImageLoader.getInstance().loadImage(url, headerViewHolder.ivDummy);
            }
            headerViewHolder.bannerView.setAdapterAndIndicator(bannerPagerAdapter, headerViewHolder.indicator);
        }
    }

    /**
     * A row counts as sold out only when qtyAts parses as an integer of zero or less. For example,
     * "0" or "-2" give true and "5" gives false. A null row or a null qtyAts gives false. Text
     * that does not parse is reported to AppLogger together with the raw value and also gives
     * false.
     */
    private boolean isSoldOut(CartProductRow data) {
        boolean isSoldOut = false;
        if (data != null) {
            int xx = 0;
            if (data.getCartItem().getQtyAts() != null) {
                try {
                    String qty_ats = data.getCartItem().getQtyAts();
                    xx = Integer.parseInt(qty_ats);
                    if (xx <= 0) {
                        isSoldOut = true;
                    }
                } catch (Exception ex) {
                    AppLogger.reportException(this.toString(), ex, ex.getMessage(), "", data.getCartItem().getQtyAts());
                }
            }
        }
        return isSoldOut;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including header, separator and placeholder rows.
        return items.size();
    }
    // endregion


    final void onMerchantCheckClicked(ShoppingCartMerchantViewHolder headerHolder, View view) {
        // CompoundButton toggles its state before calling the click listener, so isChecked is
        // already the new value; the row position comes from the tag set at bind time.
        CheckBox checkBox = (CheckBox) view;
        setItemChecked((Integer) view.getTag(), checkBox.isChecked(), headerHolder);
    }

    /**
     * Opens the coupon claim page through UrlRouter with entity "merchant" and the merchant id as
     * a string, then records the claim. Nothing happens when the activity is gone.
     */
    final void onMerchantCouponClicked(CartMerchantRow merchantEntryItem,
                                       ShoppingCartMerchantViewHolder headerHolder, View view) {
        if (activityRef != null && activityRef.get() != null) {
            Bundle args = new Bundle();
            args.putString("entity", "merchant");
            args.putString("merchantid", "" + merchantEntryItem.getMerchant().getMerchantId());
            UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/dk/coupon-masterclaim", args);
            trackCouponClaim(headerHolder);
        }
    }

    /**
     * Passes the style code, referrer key and merchant id as arguments to a product page addressed
     * by SKU id. The page opens only while the fragment is present, but the click is tracked
     * whenever the item is non-null.
     */
    final void onProductClicked(CartProductRow row, ShoppingCartProductViewHolder holder, View view) {
        CartItem item = row.getCartItem();
        if (item != null) {
            Bundle args = new Bundle();
            args.putString("STYLE_CODE_DATA", item.getStyleCode());
            args.putString("USER_KEY_REFERRER", item.getUserKeyReferrer());
            args.putInt("MERCHANT_ID", item.getMerchantId());
            if(fragmentRef!=null && fragmentRef.get() != null) {
                UrlRouter.getInstance().openUrlWithArgs("https://m.store.example/#/product/" + item.getSkuId(), args);
            }
            trackProductClick(item, holder);
        }
    }

    /**
     * Same flow as the merchant checkbox: the tag gives the position, and the new checked state
     * goes to setItemChecked.
     */
    final void onProductCheckClicked(ShoppingCartProductViewHolder productViewHolder, View view) {
        CheckBox checkBox = (CheckBox) view;
        setItemChecked((Integer) view.getTag(), checkBox.isChecked(), productViewHolder);
    }

    /**
     * Other open swipe menus are closed first. The server move then starts and the tap is tracked
     * straight away, before any response arrives.
     */
    final void onMoveToWishlistClicked(ShoppingCartProductViewHolder productViewHolder, CartProductRow data, View view) {
        itemManager.closeAllExcept(productViewHolder.swipeLayout);
        moveToWishlist(data.getCartItem());
        trackMoveToCollection(productViewHolder);
    }

    /**
     * Only asks for confirmation; the item is removed after the dialog callback reaches
     * onRemoveConfirmed.
     */
    final void onDeleteClicked(CartProductRow data, ShoppingCartProductViewHolder productViewHolder, View view) {
        confirmRemoveItem(data.getCartItem().getCartItemId());
        trackDelete(productViewHolder);
    }

    /**
     * Opens checkout editing for the item with no check of the processing flag, unlike
     * onEditItemClicked.
     */
    final void onEditClicked(ShoppingCartProductViewHolder productViewHolder, CartProductRow data, View view) {
        itemManager.closeAllExcept(productViewHolder.swipeLayout);
        openCheckout(data.getCartItem());
        trackEdit(productViewHolder);
    }

    /**
     * Set by onEditItemClicked and cleared only through setProcessing. After one tap on the edit
     * button, further taps do nothing until the owner resets it.
     */
    private boolean processing = false;

    /**
     * The guard lets only one edit-button request start until setProcessing(false) is called; the
     * tap is tracked with trackEditAction.
     */
    final void onEditItemClicked(ShoppingCartProductViewHolder productViewHolder, CartProductRow data, View view) {
        if (!processing) {
            processing = true;
            itemManager.closeAllExcept(productViewHolder.swipeLayout);
            openCheckout(data.getCartItem());
            trackEditAction(productViewHolder);

        }

    }

    /**
     * Used by the invalid-item delete area; performs the same confirmation and tracking as
     * onDeleteClicked.
     */
    final void onRemoveItemClicked(CartProductRow data, ShoppingCartProductViewHolder productViewHolder, View view) {
        confirmRemoveItem(data.getCartItem().getCartItemId());
        trackDelete(productViewHolder);
    }

    /**
     * Clears the listeners set in onViewAttachedToWindow, so a detached holder keeps no listener
     * bound to the row it last showed; the base class is called last.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(holder instanceof ShoppingCartMerchantViewHolder) {
            ShoppingCartMerchantViewHolder merchantViewHolder = (ShoppingCartMerchantViewHolder) holder;
            merchantViewHolder.merChantCheckBox.setOnClickListener(null);
            merchantViewHolder.btnCoupon.setOnClickListener(null);
        }

        if(holder instanceof ShoppingCartProductViewHolder) {
            //Bind view
            ShoppingCartProductViewHolder productViewHolder = (ShoppingCartProductViewHolder) holder;
            productViewHolder.shoppingCartMainView.setOnClickListener(null);
            productViewHolder.checkBox.setOnClickListener(null);
            productViewHolder.linearWishlist.setOnClickListener(null);
            productViewHolder.linearDelete.setOnClickListener(null);
            productViewHolder.linearEdit.setOnClickListener(null);
            productViewHolder.editButton.setOnClickListener(null);
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The owner calls this to re-enable the edit button's flow in onEditItemClicked.
     */
    public void setProcessing(boolean b) {
        this.processing = b;
    }

    /**
     * The position normally comes from a view tag set at bind time. Checking a merchant copies its
     * state to all its products. Checking a product leaves its merchant selected only when every
     * sibling is selected, and unchecking a product always unchecks the merchant. After the
     * change, every row is rebound and the fragment updates its footer.
     */
    void setItemChecked(int position, boolean selected, AnalysableRecyclerViewViewHolder holder) {
        CartEntry entry = items.get(position);
        entry.setSelected ( selected );

        switch(entry.getType()) {
            case TYPE_SHOPPING_CART_MERCHANT:
                //find merchant
                CartMerchantRow merchantItem = (CartMerchantRow) entry;
                //select all products
                List<CartProductRow> products = merchantItem.getProducts();
                for(CartProductRow productRow : products) {
                    productRow.setSelected ( selected );
                }
                trackMerchantCheck ( selected, holder );
                break;
            case TYPE_SHOPPING_CART_PRODUCT:
                //toggle the merchant
                CartProductRow productRow = (CartProductRow) entry;
                CartMerchantRow merchantRow = productRow.getMerchant();
                // Example: a merchant has products A, B and C with A unchecked. Checking C first
                // marks the merchant selected, then A turns it back off; checking A afterwards
                // leaves all three selected and the merchant stays selected.
                if(entry.isSelected()){
                    merchantRow.setSelected(true);
                    for(CartProductRow p2 : merchantRow.getProducts()) {
                        if(!p2.isSelected()) {
                            merchantRow.setSelected(false);
                            break;
                        }
                    }
                }else {
                    merchantRow.setSelected(false);
                }
                trackProductCheck ( selected, holder );
                break;
            default:
                break;
        }


        // A full refresh is needed because one tap can change several rows: the merchant row and
        // all of its product rows.
        notifyDataSetChanged ();
        if(fragmentRef != null && fragmentRef.get() != null){
            fragmentRef.get().updateFooterVisibility();
        }
    }

    /**
     * The fragment saves its current selection before the dialog closes and the removal request is
     * sent. `which` is not consulted.
     */
    final void onRemoveConfirmed(Integer cartItemId, DialogInterface dialog, int which) {
        fragmentRef.get().saveSelection();
        dialog.dismiss();
        removeItem(cartItemId);
    }

    private void confirmRemoveItem(Integer cartItemId) {
        // Shows nothing when either the activity or the fragment is gone. The dialog's listener
        // carries the cart item id and forwards it to onRemoveConfirmed.
        if (activityRef != null && activityRef.get() != null && fragmentRef != null && fragmentRef.get() != null) {
            ErrorDialogUtils.showMessageDialog(activityRef.get(), StringUtils2.getLocalizedString("MSG_CA_CONFIRM_REMOVE"),
                    new CartDialogClickListener (this, cartItemId));
        }
    }

    private void removeItem(final Integer cartItemId) {
        if (activityRef != null && activityRef.get() != null) {
            // The request names the language code, the user id, the guest cart key and the cart
            // item to remove.
            Call<Cart> removeCall = ServiceProvider.getInstance().getCartApi().removeCartItem(new CartItemRemoveRequest(
                            LocaleManager.getInstance ().getLanguageCode (),
                            CartManager.getInstance ().getUserId (),
                            CartManager.getInstance ().getGuestCartKey (),
                            cartItemId
                    )
            );

            // onThrowable only delegates to ApiCallback's own handling.
            ServiceProvider.enqueue(removeCall, new ApiCallback<Cart>(activityRef.get()) {
                @Override
                public void onThrowable(@NonNull Throwable error) {
                    super.onThrowable(error);
                }

                @Override
                public void onSuccess(Response<Cart> response) {
                    // With a cart in the body, the success alert shows first. The item is then
                    // removed from the fragment and the footer updated. The returned cart is
                    // stored in CartManager, and a fresh cart request is started. A null body
                    // shows the failure alert instead. All UI steps are skipped if the activity is
                    // gone when the response arrives.
                    Cart updatedCart = response.body();
                    if (updatedCart != null) {
                        if (activityRef != null && activityRef.get() != null) {
                            StatusAlertUtil.showStatusAlertWithCallback(activityRef.get(), StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString("LB_CA_DEL_CART_ITEM_SUCCESS"), null);
                            removeFromFragment(cartItemId);
                            if(fragmentRef!=null && fragmentRef.get() != null){
                                fragmentRef.get().updateFooterVisibility();
                            }
                            CartManager.getInstance().setCart(updatedCart);
                            CartManager.getInstance().requestCart(activityRef.get(), null);
                        }
                    } else {
                        if (activityRef != null && activityRef.get() != null) {
                            StatusAlertUtil.showStatusAlertWithCallback(activityRef.get(), StatusAlertUtil.AlertType.StatusAlertType_ERROR, StringUtils2.getLocalizedString("LB_CA_CART_ITEM_FAILED"), null);
                        }
                    }
                }
            });
        }
    }

    /**
     * The fragment saves its selection even when the activity is gone and no request is sent.
     */
    private void moveToWishlist(final CartItem item) {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().saveSelection();
        }
        if (activityRef != null && activityRef.get() != null) {
            // The request carries the current wishlist key, the cart item id, the literal 1 and
            // the item's referrer key alongside the language code, user id and guest cart key.
            Call<Cart> moveCall = ServiceProvider.getInstance().getCartApi().moveToWishList(new WishListItemAddRequest(
                            LocaleManager.getInstance().getLanguageCode(),
                            CartManager.getInstance().getUserId(),
                            CartManager.getInstance().getGuestCartKey(),
                            WishListManager.getInstance().getWishListKey(),
                            item.getCartItemId(),
                            1, item.getUserKeyReferrer()
                    )
            );

            ServiceProvider.enqueue(moveCall, new ApiCallback<Cart>(activityRef.get()) {
                @Override
                public void onThrowable(@NonNull Throwable error) {
                    super.onThrowable(error);
                }

                @Override
                public void onSuccess(Response<Cart> response) {
                    Cart updatedCart = response.body();
                    if (updatedCart != null) {
                        if (activityRef != null && activityRef.get() != null) {
                            // The wishlist key from the response is stored before loadWishlist
                            // fetches the wishlist under that key. The item then leaves the cart
                            // screen and the cart is stored and re-requested, in the same order as
                            // removeItem.
                            WishListManager.getInstance().setStoredWishListKey(updatedCart.getWishlistKey());
                            loadWishlist(updatedCart.getWishlistKey());
                            StatusAlertUtil.showStatusAlertWithCallback(activityRef.get(), StatusAlertUtil.AlertType.StatusAlertType_OK, StringUtils2.getLocalizedString(""), null);
                            removeFromFragment(item.getCartItemId());
                            if(fragmentRef!=null && fragmentRef.get() != null){
                                fragmentRef.get().updateFooterVisibility();
                            }
                            CartManager.getInstance().setCart(updatedCart);
                            CartManager.getInstance().requestCart(activityRef.get(), null);
                        }
                    } else {
                        if (activityRef != null && activityRef.get() != null) {
                            StatusAlertUtil.showStatusAlertWithCallback(activityRef.get(), StatusAlertUtil.AlertType.StatusAlertType_ERROR, StringUtils2.getLocalizedString(""), null);
                        }
                    }
                }
            });

        }
    }

    /**
     * Does nothing when the fragment is gone; the list itself is then not changed locally.
     */
    private void removeFromFragment(Integer cartItemId) {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().removeCartItem(cartItemId);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe container id from the product row layout.
        return R.id.swipeLayout;
    }

    private void loadWishlist(String key) {
        if (activityRef != null && activityRef.get() != null) {
            Call<WishList> wishListCall = ServiceProvider.getInstance().getWishListApi().getWishList(key);
            // Enqueued directly on the Call rather than through ServiceProvider.enqueue. On
            // success the body is stored in WishListManager even when it is null. The options menu
            // is then invalidated so it is rebuilt, and the fragment's wishlist action area is
            // bound again with the adapter's view key.
            wishListCall.enqueue(new ApiCallback<WishList>(activityRef.get()) {
                @Override
                public void onSuccess(Response<WishList> response) {
                    WishList serverWishList = response.body();
                    WishListManager.getInstance().setWishList(serverWishList);
                    activityRef.get().invalidateOptionsMenu();
                    if(fragmentRef != null && fragmentRef.get() !=null) {
                        StorefrontNavHelper.bindFragmentActions((BaseFragment) fragmentRef.get(), fragmentRef.get().flWishlist,  null, null, null, ShoppingCartRVAdapter.this.getViewKey(), null);
                    }
                }
            });
        }
    }

    /**
     * The fragment saves its selection first. The method then searches for the item's style code
     * within its merchant. Checkout starts only when the search returns at least one style; with
     * an empty or missing result nothing happens.
     */
    private void openCheckout(final CartItem item) {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().saveSelection();
        }
        if (activityRef != null && activityRef.get() != null) {
            SearchCriteria criteria = new SearchCriteria();
            criteria.setStyleCodes(Arrays.asList(item.getStyleCode()));
            criteria.setMerchantid(item.getMerchantId());

            Call<SearchResponse> call = SearchRequests.buildSearchRequest(criteria, 1, 30);

            call.enqueue(new ApiCallback<SearchResponse>(activityRef.get()) {
                @Override
                public void onSuccess(Response<SearchResponse> response) {
                    if (response.body() != null && response.body().getPageData() != null && response.body().getPageData().size() > 0) {

                        // Only the first returned style is used. It takes the cart item's brand
                        // code, is linked back to the item, and gets a product selection built
                        // from the item by CartItemMapper.
                        Style style = response.body().getPageData().get(0);
                        style.setBrandCode(item.getBrandCode());
                        item.setStyle(style);
                        style.setProductSelection(CartItemMapper.toProductAdapterItem(item));
                        // When the selection has both colors and sizes, the SKU matching the
                        // chosen size and color is selected. The cart quantity goes to that SKU,
                        // or to the default SKU when none matches; for example, an item with qty 2
                        // preselects 2.
                        if (style.getProductSelection() != null && style.getProductSelection().getColors() != null && style.getProductSelection().getSizes() != null) {
                            style.setSkuSelected(style.getSku((ProductSize) style.getProductSelection().getSizes().getValue(),
                                    (ProductColor) style.getProductSelection().getColors().getValue()));
                            (style.getSkuSelected() != null ? style.getSkuSelected() : style.getDefaultSku()).setSelectedQuantity(item.getQty());
                        }

                        List<Style> newStyles = new ArrayList<>();
                        newStyles.add(style);
                        // OrderManager is cleared and then given exactly this one style, so
                        // checkout works on this item alone.
                        OrderManager.getInstance().clearAll();
                        OrderManager.getInstance().setCachedStyles(newStyles);
                        Intent newIntent = new Intent(activityRef.get(), CheckoutActivity.class);
                        newIntent.putExtra("CHECKOUT_TYPE_KEY", 2);
                        // The cart item id travels with the intent together with the checkout type
                        // extra.
                        newIntent.putExtra("CART_ITEM_ID", item.getCartItemId());
                        launchIntent(newIntent);
                    }
                }
            });
        }
    }

    /**
     * Starts the activity from the fragment with request code 1000, so the result returns to the
     * fragment. The intent is dropped when the fragment reference is empty or the fragment is no
     * longer added.
     */
    public void launchIntent(Intent intent) {
        if(fragmentRef != null && fragmentRef.get() != null){
            ShoppingCartFragment fragment = fragmentRef.get();
            if (fragment.isAdded()) {
                fragment.startActivityForResult(intent, 1000);
            }
        }

    }

    //Content descriptions
    private void setContentDescriptions(RecyclerView.ViewHolder holder, int position) {
        // Labels are formatted by the fragment from description keys and set only while the
        // fragment is present. Separator and empty-cart rows have no case and get no labels.
        CartEntry entry = items.get(position);
        switch(entry.getType()) {
            case TYPE_SHOPPING_CART_PRODUCT:
                ShoppingCartProductViewHolder productViewHolder1 = (ShoppingCartProductViewHolder)holder;
                if(fragmentRef != null && fragmentRef.get() != null) {
                    ShoppingCartFragment fragment = fragmentRef.get();
                    productViewHolder1.checkBox.setContentDescription(fragment.formatDescriptionKey("UICB_CHECK_PRODUCT" + ""));
                    productViewHolder1.productImage.setContentDescription(fragment.formatDescriptionKey("" + ""));
                    productViewHolder1.brandName.setContentDescription(fragment.formatDescriptionKey("UIIMG_BRAND_LOGO" + ""));
                    productViewHolder1.productName.setContentDescription(fragment.formatDescriptionKey("UILB_PRODUCT_NAME" + ""));
                    productViewHolder1.soldOut.setContentDescription(fragment.formatDescriptionKey("UICB_CHECK_MERCHANT_ALL" + ""));
                    productViewHolder1.titleColor.setContentDescription(fragment.formatDescriptionKey("" + ""));
                    productViewHolder1.productColor.setContentDescription(fragment.formatDescriptionKey("" + ""));
                    productViewHolder1.txtTitleSize.setContentDescription(fragment.formatDescriptionKey("" + ""));
                    productViewHolder1.productSize.setContentDescription(fragment.formatDescriptionKey("" + ""));
                    productViewHolder1.txtTitleQuantity.setContentDescription(fragment.formatDescriptionKey("" + ""));
                    productViewHolder1.productQuantity.setContentDescription(fragment.formatDescriptionKey("" + ""));
                    productViewHolder1.productPrice.setContentDescription(fragment.formatDescriptionKey("UILB_SALES_PRICE" + ""));
                    productViewHolder1.originalPrice.setContentDescription(fragment.formatDescriptionKey("UILB_RETAIL_PRICE_SH" + ""));
                    productViewHolder1.editButton.setContentDescription(fragment.formatDescriptionKey("UIBT_EDIT" + ""));
                    productViewHolder1.linearEdit.setContentDescription(fragment.formatDescriptionKey("UIBT_EDIT_2" + ""));
                    productViewHolder1.linearDelete.setContentDescription(fragment.formatDescriptionKey("UIBT_DELETE" + ""));
                    productViewHolder1.linearWishlist.setContentDescription(fragment.formatDescriptionKey("" + ""));
                }
                break;
            case TYPE_SHOPPING_CART_MERCHANT:
                ShoppingCartMerchantViewHolder merchantViewHolder1 = (ShoppingCartMerchantViewHolder)holder;
                if(fragmentRef != null && fragmentRef.get() != null) {
                    ShoppingCartFragment fragment = fragmentRef.get();
                    merchantViewHolder1.merChantCheckBox.setContentDescription(fragment.formatDescriptionKey("UICB_CHECK_MERCHANT_ALL" + ""));
                    merchantViewHolder1.imageView.setContentDescription(fragment.formatDescriptionKey("UIIMG_MERCHANT_LOGO" + ""));
                    merchantViewHolder1.textViewDesc.setContentDescription(fragment.formatDescriptionKey("UILB_MERCHANT_NAME" + ""));
                }
                break;
            case TYPE_HEADER:
                ShoppingCartHeaderViewHolder headViewHolder1 = (ShoppingCartHeaderViewHolder)holder;
                if(fragmentRef != null && fragmentRef.get() != null) {
                    ShoppingCartFragment fragment = fragmentRef.get();
                    headViewHolder1.txtCoupon.setContentDescription(fragment.formatDescriptionKey("UILB_USER_COUPON"));
                    headViewHolder1.edVoucherCode.setContentDescription(fragment.formatDescriptionKey("UITB_COUPON_CODE"));
                }
                break;
        }
    }

    public void setItems(List<CartEntry> items) {
        // The list is copied again here, so the caller's list stays independent; refreshItems then
        // redraws the rows.
        this.items = new ArrayList<>(items);
        this.refreshItems();
    }

    //Tracking
    private void trackEditAction(AnalysableRecyclerViewViewHolder holder) {
        // Records the same source and target as trackEdit; the two differ only in which tap calls
        // them.
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( ActionElement.BUTTON).setSourceRef("Edit")
                .setTargetType( ActionElement.VIEW).setTargetRef("Cart-EditItem");
        recordAction(record);
    }

    /**
     * Unlike most trackers here, this one records through the holder's recordAction rather than
     * the adapter's; the source reference is the item's style code.
     */
    private void trackProductClick(CartItem item, ShoppingCartProductViewHolder holder) {
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( "Product").setSourceRef(String.valueOf(item.getStyleCode()))
                .setTargetType( ActionElement.VIEW).setTargetRef("");

        holder.recordAction(record);
    }

    /**
     * Sent with an empty impression key, so the claim is not tied to the merchant row's
     * impression.
     */
    private void trackCouponClaim(ShoppingCartMerchantViewHolder holder) {
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( "Button").setSourceRef("Cart-MerchantCouponClaimList")
                .setTargetType( ActionElement.VIEW).setTargetRef("MerchantCouponClaimList");

        holder.recordAction(record);
    }

    /**
     * The position index is 1-based: adapter position 3 is recorded as "4". The style code is the
     * impression reference and the SKU code the variant.
     */
    private void trackProductImpression(int position, ShoppingCartProductViewHolder holder, CartProductRow productRow) {
        Track record = new Track(AnalyticsApi.Type.Impression);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionType( "Product").setImpressionRef(String.valueOf(productRow.getCartItem().getStyleCode()))
                .setImpressionVariantRef(String.valueOf(productRow.getCartItem().getSkuCode()))
                .setImpressionDisplayName(productRow.getCartItem().getSkuName())
                .setPositionLocation("Cart").setPositionComponent("ProductListing").setPositionIndex(String.valueOf(position + 1))
                .setMerchantCode("")
                .setBrandCode(String.valueOf(productRow.getCartItem().getBrandCode()))
                .setParentType("").setParentRef("")
                .setAuthorType("").setAuthorRef("")
                .setReferrerType("").setReferrerRef("");
        holder.recordImpression(record);
    }

    /**
     * The merchant id serves both as the impression reference and as the merchant code.
     */
    private void trackMerchantImpression(int position, ShoppingCartMerchantViewHolder holder, CartMerchantRow merchantRow) {
        Track record = new Track(AnalyticsApi.Type.Impression);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionType( "Merchant").setImpressionRef(String.valueOf(merchantRow.getMerchant().getMerchantId()))
                .setImpressionVariantRef("")
                .setImpressionDisplayName(merchantRow.getMerchant().getMerchantName())
                .setPositionLocation("Cart").setPositionComponent("ProductListing").setPositionIndex(String.valueOf(position + 1))
                .setMerchantCode(String.valueOf(merchantRow.getMerchant().getMerchantId()))
                .setBrandCode("")
                .setParentType("").setParentRef("")
                .setAuthorType("").setAuthorRef("")
                .setReferrerType("").setReferrerRef("");
        holder.recordImpression(record);
    }

    private void trackMerchantCheck(boolean isChecked, AnalysableRecyclerViewViewHolder holder) {
        // The source reference records the new state: "Checked-Merchant" after checking and
        // "Unchecked-Merchant" after unchecking.
        String checked = isChecked ? "Checked-Merchant" : "Unchecked-Merchant";
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( ActionElement.BUTTON).setSourceRef(checked)
                .setTargetType( ActionElement.VIEW).setTargetRef("Cart");

        recordAction(record);
    }

    private void trackProductCheck(boolean isChecked, AnalysableRecyclerViewViewHolder holder) {
        // Same shape as trackMerchantCheck, with product labels instead of merchant ones.
        String checked = isChecked ? "Checked-Product" : "Unchecked-Product";
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( ActionElement.BUTTON).setSourceRef(checked)
                .setTargetType( ActionElement.VIEW).setTargetRef("Cart");

        recordAction(record);
    }

    /**
     * Shared by both delete taps, onDeleteClicked and onRemoveItemClicked, and sent when the
     * confirmation dialog opens rather than after removal.
     */
    private void trackDelete(AnalysableRecyclerViewViewHolder holder) {
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( ActionElement.BUTTON).setSourceRef("Delete")
                .setTargetType( ActionElement.VIEW).setTargetRef("Cart");

        recordAction(record);
    }

    private void trackEdit(AnalysableRecyclerViewViewHolder holder) {
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( ActionElement.BUTTON).setSourceRef("Edit")
                .setTargetType( ActionElement.VIEW).setTargetRef("Cart-EditItem");

        recordAction(record);
    }

    /**
     * Sent when the move request starts, whether or not it later succeeds.
     */
    private void trackMoveToCollection(AnalysableRecyclerViewViewHolder holder) {
        Track record = new Track(AnalyticsApi.Type.Action);
        record.setViewKey(screenInfo.getViewKey())
                .setImpressionKey(holder.getImpressionKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType( ActionElement.BUTTON).setSourceRef("MoveToCollection")
                .setTargetType( ActionElement.VIEW).setTargetRef("Collection-Product");

        recordAction(record);
    }
    // endregion

    //region swipe
    private SwipeListener swipeListener = new SwipeListener() {
        @Override
        public void onDefaultAction(boolean isOpen, SwipeLayout swipeLayout) {
            // The position comes from the tag set on the swipe layout in onBindViewHolder. The
            // casts to CartProductRow hold because only product rows get this listener. Other open
            // menus close before the action starts.
            int position = (Integer) swipeLayout.getTag();
            itemManager.closeAllExcept(swipeLayout);

            // the right-side default action removes the item, the left-side one moves it to the wishlist
            if(isOpen){
                confirmRemoveItem(((CartProductRow) items.get(position)).getCartItem().getCartItemId());
            } else {
                moveToWishlist(((CartProductRow) items.get(position)).getCartItem());
            }
        }

        @Override
        public void onSwipeStart(boolean isRightSwipe) {}

        @Override
        public void onSwipeEnd(boolean isRightSwipe) {}
    };
    //endregion

    public static final class CartMerchantClickListener implements View.OnClickListener {
        /**
         * Listener classes are static and receive the adapter explicitly; each one's reference to
         * the adapter and holder lasts until the listener is cleared on detach.
         */
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartMerchantViewHolder headerHolder;

        public CartMerchantClickListener(ShoppingCartRVAdapter adapter, final ShoppingCartMerchantViewHolder headerHolder) {
            this.adapter = adapter;
            this.headerHolder = headerHolder;
        }

        @Override
        public void onClick(View view) {
            // The row position is read later from the checkbox's tag, not captured here.
            adapter.onMerchantCheckClicked(headerHolder, view);
        }
    }

    public static final class CartMerchantProductClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartMerchantViewHolder holder;

        public CartMerchantProductClickListener(ShoppingCartRVAdapter adapter, final CartMerchantRow merchantEntryItem, final ShoppingCartMerchantViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
            this.merchantEntryItem = merchantEntryItem;
        }
        final CartMerchantRow merchantEntryItem;
        @Override
        public void onClick(final View view) {
            // Forwards the captured merchant row so the coupon page opens for that merchant.
            this.adapter.onMerchantCouponClicked(this.merchantEntryItem, this.holder, view);
        }
    }

    public static final class CartProductPriceClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartProductViewHolder holder;

        public CartProductPriceClickListener(ShoppingCartRVAdapter adapter, final CartProductRow row, final ShoppingCartProductViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = row;
        }
        final CartProductRow item;
        @Override
        public void onClick(final View view) {
            // Routes a tap on the row body to the product page of the captured row.
            this.adapter.onProductClicked(this.item, this.holder, view);
        }
    }

    public static final class CartProductClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartProductViewHolder holder;

        public CartProductClickListener(ShoppingCartRVAdapter adapter, final CartProductRow data, final ShoppingCartProductViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
            this.productEntryItem = data;
        }
        final CartProductRow productEntryItem;
        @Override
        public void onClick(final View view) {
            // Attached only to the invalid-item delete area; forwards to onRemoveItemClicked.
            this.adapter.onRemoveItemClicked(this.productEntryItem, this.holder, view);
        }
    }

    public static final class CartProductHolderClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartProductViewHolder holder;

        public CartProductHolderClickListener(ShoppingCartRVAdapter adapter, final ShoppingCartProductViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(final View view) {
            // Like CartMerchantClickListener, takes the position from the clicked view's tag
            // rather than from a captured row.
            this.adapter.onProductCheckClicked(this.holder, view);
        }
    }

    public static final class CartProductSecondaryClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartProductViewHolder holder;

        public CartProductSecondaryClickListener(ShoppingCartRVAdapter adapter, final ShoppingCartProductViewHolder holder, final CartProductRow row) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = row;

        }
        final CartProductRow item;
        @Override
        public void onClick(final View view) {
            // Forwards the captured row to onMoveToWishlistClicked.
            this.adapter.onMoveToWishlistClicked(this.holder, this.item, view);
        }
    }

    public static final class CartProductEditClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartProductViewHolder holder;

        public CartProductEditClickListener(ShoppingCartRVAdapter adapter, final CartProductRow row, final ShoppingCartProductViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = row;

        }
        final CartProductRow item;
        @Override
        public void onClick(final View view) {
            // Attached to the delete menu area; forwards to onDeleteClicked, which only opens the
            // confirmation dialog.
            this.adapter.onDeleteClicked(this.item, this.holder, view);
        }
    }

    public static final class CartProductRemoveClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartProductViewHolder holder;

        public CartProductRemoveClickListener(ShoppingCartRVAdapter adapter, final ShoppingCartProductViewHolder holder, final CartProductRow row) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = row;

        }
        final CartProductRow item;
        @Override
        public void onClick(final View view) {
            // Attached to the edit menu area; forwards to onEditClicked, which opens checkout
            // editing without the processing guard.
            this.adapter.onEditClicked(this.holder, this.item, view);
        }
    }

    public static final class CartProductAddClickListener implements View.OnClickListener {
        private final ShoppingCartRVAdapter adapter;
        private final ShoppingCartProductViewHolder holder;

        public CartProductAddClickListener(ShoppingCartRVAdapter adapter, final ShoppingCartProductViewHolder holder, final CartProductRow row) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = row;

        }
        final CartProductRow item;
        @Override
        public void onClick(final View view) {
            // Attached to the edit button; forwards to onEditItemClicked, which honours the
            // processing flag.
            this.adapter.onEditItemClicked(this.holder, this.item, view);
        }
    }

    public static final class CartDialogClickListener implements DialogInterface.OnClickListener {
        private final ShoppingCartRVAdapter adapter;

        /**
         * rowId is the cart item id that is removed if the dialog reports a click.
         */
        public CartDialogClickListener(ShoppingCartRVAdapter adapter, Integer rowId) {
            this.adapter = adapter;
            this.rowId = rowId;
        }

        final Integer rowId;

        @Override
        public void onClick(final DialogInterface dlg, final int which) {
            this.adapter.onRemoveConfirmed(this.rowId, dlg, which);
        }
    }

    /**
     * Needs no adapter, because the merchant page is opened by a static method; it is attached to
     * the merchant name text during binding.
     */
    public static final class CartHeaderClickListener implements View.OnClickListener {

        public CartHeaderClickListener(final CartMerchantRow merchantEntryItem) {
            this.merchantEntryItem = merchantEntryItem;
        }
        final CartMerchantRow merchantEntryItem;
        @Override
        public void onClick(final View view) {
            onMerchantNameClicked(merchantEntryItem, view);
        }
    }

    /**
     * Attached to the merchant logo, and only when the merchant has an image.
     */
    public static final class CartFooterClickListener implements View.OnClickListener {

        public CartFooterClickListener(final CartMerchantRow merchantEntryItem) {
            this.merchantEntryItem = merchantEntryItem;
        }
        final CartMerchantRow merchantEntryItem;
        @Override
        public void onClick(final View view) {
            onMerchantLogoClicked(merchantEntryItem, view);
        }
    }

    /**
     * Opens the merchant page addressed by merchant id through UrlRouter; onMerchantLogoClicked
     * builds the same address, so name and logo taps behave alike.
     */
    static final void onMerchantNameClicked(final CartMerchantRow merchantEntryItem, final View view) {
        UrlRouter.getInstance().openUrl("https://m.store.example/#/merchant/" + merchantEntryItem.getMerchant().getMerchantId());
    }

    static final void onMerchantLogoClicked(final CartMerchantRow merchantEntryItem, final View view) {
        UrlRouter.getInstance().openUrl("https://m.store.example/#/merchant/" + merchantEntryItem.getMerchant().getMerchantId());
    }


}
