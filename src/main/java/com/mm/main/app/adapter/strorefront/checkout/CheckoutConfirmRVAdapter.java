/*
 * Feeds the checkout confirmation list from a flat list of CheckoutEntry items, where each entry's
 * type picks a layout and a view holder. The rows are the shipping address, merchant header,
 * product, merchant total, MM coupon and payment rows. Callers set the entries, the address, the
 * coupons and the coupon check merchants, and the coupon listener callbacks and
 * applyMerchantCouponResult change matching entries in place. Binding reads that shared state and
 * attaches click listeners built with this adapter. The onAddressClick, onTaxReceiptClick,
 * onMerchantCouponClick and onMmCouponClick methods start other screens for a result or submit
 * coupon checks through OrderManager. Merchant impressions store a tracking id per merchant id, so
 * a later coupon tap can report it.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.checkout.AddAddressActivity;
import com.mm.main.app.activity.storefront.checkout.AddressSelectionActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity;
import com.mm.main.app.activity.storefront.checkout.TaxpayerIdentityNumberActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.CheckoutEntry;
import com.mm.main.app.checkout.CheckoutMerchant;
import com.mm.main.app.checkout.MerchantTotalPrice;
import com.mm.main.app.checkout.MmCouponEntry;
import com.mm.main.app.checkout.PaymentEntry;
import com.mm.main.app.checkout.ProductEntry;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.CouponCheckMerchant;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.TaxpayerIdentity;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

public class CheckoutConfirmRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CouponListener {
    /**
     * Rows in display order; an index in this list is the adapter position used by getItemViewType
     * and onBindViewHolder.
     */
    private List<CheckoutEntry> items = new ArrayList<>();
    /**
     * Null means no address has been chosen yet: the address row then shows the new-address
     * prompt, and a tap opens the add-address screen instead of the selection screen.
     */
    private Address address;
    private StorefrontActivity activity;
    /**
     * Decides whether the dot on the MM coupon row is visible or only invisible; it is read on
     * every bind of that row.
     */
    private boolean couponDotVisible = false;
    /**
     * The merchant whose tax receipt row was tapped last. setTaxpayerIdentity writes the returned
     * identity onto it, so onTaxReceiptClick must have set it first.
     */
    private CheckoutMerchant selectedMerchant;
    /**
     * Passed unchanged to OrderManager on both merchant and MM coupon taps; it is set through
     * setCouponCheckMerchants.
     */
    private ArrayList<CouponCheckMerchant> couponCheckMerchants;
    /**
     * Coupons keyed by an Integer id, passed to OrderManager with each coupon check; setCoupons
     * refills this same map rather than replacing it.
     */
    private final ConcurrentHashMap<Integer, Coupon> coupons = new ConcurrentHashMap<Integer, Coupon>();
    /**
     * Holds the id returned by the most recent merchant impression recorded in onBindViewHolder.
     * The merchant coupon tap reports the id stored for the tapped merchant.
     */
    private String trackingId;
    /**
     * Maps a merchant id to the tracking id of that merchant's latest impression.
     * onMerchantCouponClick looks the id up here and gets null for a merchant whose header row has
     * not been bound yet.
     */
    private final HashMap<Integer, String> trackingIds = new HashMap<>();

    /**
     * Keeps the activity for inflating strings and colors, launching screens and supplying the
     * analytics view key.
     */
    public CheckoutConfirmRVAdapter(final StorefrontActivity activity, String trackerId) {
        this.activity = activity;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    @Override
    public void onCouponApplied(Coupon coupon) {
        // Gives the coupon only to the first MM coupon entry and returns right after; if no such
        // entry exists, nothing is redrawn.
        for (CheckoutEntry entry : items) {
            if (entry.getType().equals(CheckoutEntry.EntryType.TYPE_MM_COUPON)) {
                if (entry instanceof MmCouponEntry) {
                    ((MmCouponEntry) entry).setCoupon(coupon);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onCouponCountChanged(final Coupon coupon, final Integer merchantId) {
        // Sets the coupon on the first merchant total entry whose merchant id equals merchantId.
        // Unlike onCouponApplied, it does not call notifyDataSetChanged, so the new amount shows
        // only when the row is next bound.
        for (CheckoutEntry entry : items) {
            if (entry.getType().equals(CheckoutEntry.EntryType.TYPE_MERCHANT_TOTAL_PRICE)) {
                if (entry instanceof MerchantTotalPrice) {
                    MerchantTotalPrice merchantEntry = (MerchantTotalPrice) entry;
                    // Compares boxed ids with equals rather than ==, so equal ids outside the
                    // small Integer cache still match.
                    if (merchantEntry.getMerchant().getMerchant().getMerchantId().equals(merchantId)) {
                        merchantEntry.setCoupon(coupon);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Redraws every row so the MM coupon row picks up the new dot state.
     */
    public void setCouponDotVisible(boolean couponDotVisible) {
        this.couponDotVisible = couponDotVisible;
        notifyDataSetChanged();
    }

    /**
     * Applies an identity returned from the tax receipt screen to the merchant chosen in
     * onTaxReceiptClick. A null identity is ignored and leaves the merchant's current one in
     * place.
     */
    public void setTaxpayerIdentity(TaxpayerIdentity taxpayerIdentity) {
        if (taxpayerIdentity != null) {
            selectedMerchant.setTaxpayerIdentity(taxpayerIdentity);
        }
    }

    /**
     * Writes the shipping total from a merchant coupon check onto the merchant total entry of the
     * same merchant id and redraws. Only the first match is updated, and with no match nothing
     * changes.
     */
    public void applyMerchantCouponResult(OrderManager.ShippingInfo shippingInfo) {
        for (CheckoutEntry entry : items) {
            if (entry.getType().equals(CheckoutEntry.EntryType.TYPE_MERCHANT_TOTAL_PRICE)) {
                if (entry instanceof MerchantTotalPrice) {
                    MerchantTotalPrice merchantEntry = (MerchantTotalPrice) entry;
                    if (merchantEntry.getMerchant().getMerchant().getMerchantId().equals(shippingInfo.getMerchantId())) {
                        merchantEntry.setShippingFee(shippingInfo.getShippingTotal());
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal doubles as the view type, and onCreateViewHolder maps it back with
        // values()[viewType], so both sides always agree on the numbering.
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        final CheckoutEntry.EntryType entryType = CheckoutEntry.EntryType.values()[viewType];
        switch (entryType) {
            case TYPE_SHIPPING_ADDRESS:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.checkout_confirm_shipping_address_item_view, parent, false);
                return new ShippingAddressViewHolder(view);
            case TYPE_MERCHANT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.checkout_confirm_brand_item_view, parent, false);
                return new MerchantViewHolder(view);
            case TYPE_PRODUCT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.checkout_confirm_item_view, parent, false);
                // Product holders get the adapter so their asynchronous image search can call
                // findMatchingColor.
                return new ProductViewHolder(view, this);
            case TYPE_MERCHANT_TOTAL_PRICE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.checkout_confirm_total_price_for_brand_item_view, parent, false);
                // Each total row gets its own comment watcher, and onBindViewHolder points it at
                // the row's merchant so that typing updates the right merchant's remark.
                return new MerChantTotalPriceViewHolder(view, new RemarkTextWatcher(), new CommentTextWatcher());
            case TYPE_MM_COUPON:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.checkout_confirm_coupon, parent, false);
                return new CouponViewHolder(view);
            case TYPE_PAYMENT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.payment_selection_item_view, parent, false);
                return new PaymentSelectionViewHolder(view);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CheckoutEntry entry = items.get(position);
        switch (entry.getType()) {
            case TYPE_SHIPPING_ADDRESS:
                ShippingAddressViewHolder shippingAddressViewHolder = (ShippingAddressViewHolder) holder;
                shippingAddressViewHolder.viewParent.setOnClickListener(new CheckoutViewClickListener(this));
                // With an address, the three text views show its parts. Without one, only the
                // address line stays visible and shows the localized new-address prompt.
                if (address != null) {
                    shippingAddressViewHolder.txtReceiver.setText(address.getRecipientName());
                    shippingAddressViewHolder.txtAddress.setText(address.getFullAddress());
                    shippingAddressViewHolder.txtPhone.setText(address.getFullPhoneNumber());
                    shippingAddressViewHolder.txtReceiver.setVisibility(View.VISIBLE);
                    shippingAddressViewHolder.txtPhone.setVisibility(View.VISIBLE);
                } else {
                    shippingAddressViewHolder.txtReceiver.setVisibility(View.GONE);
                    shippingAddressViewHolder.txtAddress.setText(activity.getResources().getString(R.string.LB_CA_NEW_SHIPPING_ADDR));
                    shippingAddressViewHolder.txtPhone.setVisibility(View.GONE);
                }
                break;
            case TYPE_MERCHANT:
                MerchantViewHolder merchantViewHolder = (MerchantViewHolder) holder;
                merchantViewHolder.textViewDesc.setText(((CheckoutMerchant)entry).getMerchant().getMerchantName());
                if (((CheckoutMerchant)entry).getMerchant().getMerchantImage() != null) {
                    String imgUrl = ImageUrlUtil.buildResizedImageUrl(((CheckoutMerchant)entry).getMerchant().getMerchantImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                    ImageLoader.getInstance().loadImage(imgUrl, merchantViewHolder.imageView);
                }
                // Records a merchant impression each time the row is bound, including rebinds
                // after scrolling or notifyDataSetChanged; the returned id replaces the one stored
                // earlier.
                trackingId = AnalyticsManager.getInstance().record(TrackFactory.checkoutConfirmMerchantImpression(activity.getViewKey(), ((CheckoutMerchant) entry).getMerchant(), String.valueOf(((CheckoutMerchant) entry).getIndex())));
                // Keyed by merchant id, so the coupon tap in that merchant's total row can report
                // the matching impression.
                trackingIds.put(((CheckoutMerchant) entry).getMerchant().getMerchantId(), trackingId);
                break;
            case TYPE_PRODUCT:
                ProductViewHolder cartItemViewHolder = (ProductViewHolder) holder;
                // Both wrappers are hidden first and shown only when there is data, because a
                // recycled holder may still have them visible from another product.
                cartItemViewHolder.linearLayoutColor.setVisibility(View.GONE);
                cartItemViewHolder.linearLayoutSize.setVisibility(View.GONE);

                ProductEntry productEntry = (ProductEntry)entry;

                String colorName = productEntry.getCartItem().getSkuColor();
                String sizeName = productEntry.getCartItem().getSizeName();

                if (!TextUtils.isEmpty(colorName)) {
                    // A color id of 1 is skipped even when a name is present; findMatchingColor
                    // avoids the same id in its last fallback.
                    if (productEntry.getCartItem().getColorId() != 1) {
                        cartItemViewHolder.productColor.setText(colorName);
                        cartItemViewHolder.linearLayoutColor.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(sizeName)) {
                    if (productEntry.getCartItem().getSizeId() != 1) {
                        cartItemViewHolder.productSize.setText(sizeName);
                        cartItemViewHolder.linearLayoutSize.setVisibility(View.VISIBLE);
                    }
                }

                CartItem cartItem = productEntry.getCartItem();
                cartItemViewHolder.productName.setText(cartItem.getSkuName());

                double originalPrice = cartItem.getPriceRetail();
                double salePrice = cartItem.getPriceSale();
                // The sale dates and whether isSale is non-zero go to ServerTimeManager. When it
                // answers true, the sale price shows in primary1 and the retail price is struck
                // through below it. Otherwise only the retail price shows, in secondary2.
                Boolean isOnSale = ServerTimeManager.getInstance().isWithinPeriod(cartItem.getSaleFrom(), cartItem.getSaleTo(), cartItem.getIsSale() != 0);

                if (isOnSale) {
                    cartItemViewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(salePrice));
                    cartItemViewHolder.productPrice.setTextColor(ContextCompat.getColor(activity, R.color.primary1));

                    cartItemViewHolder.originalPrice.setVisibility(View.VISIBLE);
                    cartItemViewHolder.originalPrice.setText(PriceFormatUtil.formatCurrency(originalPrice));
                    // ORs in the strike-through flag so the view's other paint flags are kept.
                    cartItemViewHolder.originalPrice.setPaintFlags(cartItemViewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    cartItemViewHolder.productPrice.setText(PriceFormatUtil.formatCurrency(originalPrice));
                    cartItemViewHolder.productPrice.setTextColor(ContextCompat.getColor(activity, R.color.secondary2));

                    cartItemViewHolder.originalPrice.setVisibility(View.GONE);
                }

                CartItem item = productEntry.getCartItem();
                // boundItem marks which item this holder shows now. loadProductImage checks it
                // before drawing, so a late reply for a recycled holder does not paint another
                // product's image.
                cartItemViewHolder.boundItem = item;
                // With no color image key on the item, the style is searched over the network.
                // Otherwise the stored key, such as one saved by an earlier loadProductImage, is
                // used directly.
                if (TextUtils.isEmpty(item.getImageKeyByColor())) {
                    cartItemViewHolder.loadProductImage(item);
                } else {
                    String imageUrl = ImageUrlUtil.buildResizedImageUrl(item.getImageKeyByColor(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
                    ImageLoader.getInstance().loadImage(imageUrl, cartItemViewHolder.productImage);
                }

                // The brand name falls back to the invariant name. If both are null, the text is
                // cleared.
                if (item.getBrandName() != null) {
                    cartItemViewHolder.productBrandName.setText(item.getBrandName());
                } else if (item.getBrandNameInvariant() != null) {
                    cartItemViewHolder.productBrandName.setText(item.getBrandNameInvariant());
                } else {
                    cartItemViewHolder.productBrandName.setText("");
                }

                cartItemViewHolder.quantity.setText(String.valueOf(productEntry.getCartItem().getQty()));

                // Like the merchant impression, this fires on every bind of the row and uses the
                // entry's quantity as its quantity text.
                AnalyticsManager.getInstance().record(TrackFactory.checkoutConfirmProductImpression(activity.getViewKey(), productEntry.getCartItem(), String.valueOf(productEntry.getQuantity())));

                break;
            case TYPE_MERCHANT_TOTAL_PRICE:
                MerChantTotalPriceViewHolder viewHolder = (MerChantTotalPriceViewHolder) holder;
                MerchantTotalPrice merchantTotal = (MerchantTotalPrice) entry;
                CheckoutMerchant merchant = merchantTotal.getMerchant();
                // Sums price times qty over the merchant's products; for example, items at 100.0 x
                // 1 and 50.0 x 3 give 250.0.
                double subTotal = 0;
                for (ProductEntry productEntryIterator : merchant.getItems()) {
                    subTotal += productEntryIterator.getCartItem().getPrice() * productEntryIterator.getCartItem().getQty();
                }

                // The sum is stored only when the subtotal is still 0, so a subtotal set elsewhere
                // is kept over this one.
                if (merchantTotal.getSubtotal() == 0) {
                    merchantTotal.setSubtotal(subTotal);
                }

                // A fee of zero or less shows the localized free-shipping label in secondary1
                // instead of an amount.
                if (merchantTotal.getShippingFee() > 0) {
                    viewHolder.tvShippingPrice.setTextColor(ContextCompat.getColor(activity, R.color.primary1));
                    viewHolder.tvShippingPrice.setText(PriceFormatUtil.formatCurrency(merchantTotal.getShippingFee()));
                } else {
                    viewHolder.tvShippingPrice.setTextColor(ContextCompat.getColor(activity, R.color.secondary1));
                    viewHolder.tvShippingPrice.setText(StringUtils2.getLocalizedString("LB_CA_FREE_SHIPPING"));
                }

                viewHolder.price.setText(PriceFormatUtil.formatCurrency(merchantTotal.getTotal()));

                // The tax receipt row appears only when the nested merchant exists and its
                // getIsCrossBorder is 0; otherwise the row is hidden.
                if (merchant.getMerchant().getMerchant() != null && merchant.getMerchant().getMerchant().getIsCrossBorder() == 0) {
                    viewHolder.rlTaxReceipt.setVisibility(View.VISIBLE);
                    TaxpayerIdentity taxpayerIdentity = merchant.getTaxpayerIdentity();
                    // COMPANY shows the merchant's taxpayer summary, while INDIVIDUAL and NO_NEED
                    // show fixed localized labels.
                    switch (taxpayerIdentity.getTaxpayerType()) {
                        case COMPANY:
                            viewHolder.tvTax.setText(merchant.getTaxpayerSummary());
                            break;
                        case INDIVIDUAL:
                            viewHolder.tvTax.setText(StringUtils2.getLocalizedString("LB_CA_FAPIAO_INDIVIDUAL"));
                            break;
                        case NO_NEED:
                            viewHolder.tvTax.setText(StringUtils2.getLocalizedString("LB_CA_FAPIAO_NO_NEED"));
                            break;
                    }
                    // The listener is built with this row's merchant, which is the merchant
                    // onTaxReceiptClick takes.
                    viewHolder.rlTaxReceipt.setOnClickListener(new CheckoutItemClickListener(this, merchant));
                } else {
                    viewHolder.rlTaxReceipt.setVisibility(View.GONE);
                }

                // The watcher is repointed before setText because setText fires onTextChanged.
                // This way the write lands on this merchant's own remark and not on the merchant
                // this recycled holder showed before.
                viewHolder.commentWatcher.setMerchant(merchant);
                viewHolder.edtComment.setText(merchant.getRemark());

                // With no coupon the amount text is cleared, so a recycled row does not keep
                // another merchant's amount.
                Coupon coupon = merchantTotal.getCoupon();
                if (coupon != null) {
                    CouponManager.showCouponAmount(viewHolder.tvCouponPrice, coupon);
                } else {
                    viewHolder.tvCouponPrice.setText("");
                }
                // Built with both the total entry and its merchant, the same pair
                // onMerchantCouponClick takes.
                viewHolder.viewCoupon.setOnClickListener(new CheckoutCouponClickListener(this, entry, merchant));
                break;
            case TYPE_MM_COUPON:
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                // INVISIBLE keeps the dot's space in the layout when it is hidden.
                couponViewHolder.viewDot.setVisibility(couponDotVisible ? View.VISIBLE : View.INVISIBLE);
                couponViewHolder.viewParent.setOnClickListener(new CheckoutTargetClickListener(this));
                // An entry of this type that is not an MmCouponEntry leaves the amount text as it
                // was.
                if (entry instanceof MmCouponEntry) {
                    Coupon coupon1 = ((MmCouponEntry) entry).getCoupon();
                    if (coupon1 != null) {
                        CouponManager.showCouponAmount(couponViewHolder.tvCouponPrice, coupon1);
                    } else {
                        couponViewHolder.tvCouponPrice.setText("");
                    }
                }
                break;
            case TYPE_PAYMENT:
                // Every payment row gets the same drawable icon; only the name comes from the
                // entry.
                PaymentEntry paymentEntry = (PaymentEntry)items.get(position);
                PaymentSelectionViewHolder paymentSelectionVH = (PaymentSelectionViewHolder) holder;
                paymentSelectionVH.imgPayment.setImageResource(R.drawable.alipay_icon);
                paymentSelectionVH.txtName.setText(paymentEntry.getPayment().getPaymentName());

        }
    }

    /**
     * With an address, opens the selection screen with its key preselected; without one, opens the
     * add screen. Both carry FROM_CHECKOUT_FLOW, and the tap is recorded with the key, or an empty
     * string when there is no address.
     */
    final void onAddressClick(View v) {
        Intent intent;
        String addressKey = "";
        if (address != null) {
            intent = new Intent(activity, AddressSelectionActivity.class);
            intent.putExtra("SELECTED_ADDRESS_KEY", address.getUserAddressKey());
            intent.putExtra("FROM_CHECKOUT_FLOW", true);
            addressKey = address.getUserAddressKey();
        } else {
            intent = new Intent(activity, AddAddressActivity.class);
            intent.putExtra("FROM_CHECKOUT_FLOW", true);
        }
        AnalyticsManager.getInstance().record(TrackFactory.checkoutConfirmAddressTap(activity.getViewKey(), addressKey));
        // The result comes back to the activity under request code 3000.
        activity.startActivityForResult(intent, 3000);
    }

    /**
     * Remembers the merchant before launching so setTaxpayerIdentity can apply the result to it.
     * The current identity goes out as TAX_IDENTITY_EXTRA, and the result returns under 4444.
     */
    final void onTaxReceiptClick(CheckoutMerchant merchant, View v) {
        if (activity != null) {
            selectedMerchant = merchant;
            Intent intent = new Intent(activity, TaxpayerIdentityNumberActivity.class);
            intent.putExtra("TAX_IDENTITY_EXTRA", (merchant.getTaxpayerIdentity()));
            activity.startActivityForResult(intent, 4444);
        }
    }

    final void onMerchantCouponClick(CheckoutEntry entry, CheckoutMerchant merchant, View v) {
        // Takes the coupon currently on the merchant total entry, which is null when none has been
        // set.
        Coupon coupon = ((MerchantTotalPrice) entry).getCoupon();
        // This runs before the activity checks, so it happens even when the activity is null or of
        // another type.
        OrderManager.getInstance().addCoupon(coupon);

        if (activity != null) {
            if (activity instanceof CheckoutConfirmActivity) {
                // Only inside CheckoutConfirmActivity: that merchant's subtotal is computed there
                // and sent with its id, name and image for the coupon check.
                double subTotal = ((CheckoutConfirmActivity)activity).calculateSubtotal(false, merchant.getMerchant().getMerchantId());
                OrderManager.getInstance().submitCouponCheck(activity, merchant.getMerchant().getMerchantId(), merchant.getMerchant().getMerchantName(), merchant.getMerchant().getMerchantImage(), couponCheckMerchants, coupons, subTotal);
                // Reports the tracking id stored at that merchant's last impression, or null if
                // its header row has not been bound.
                AnalyticsManager.getInstance().record(TrackFactory.checkoutConfirmMerchantCoupon(activity.getViewKey(), trackingIds.get(merchant.getMerchant().getMerchantId())));
            }
        }
    }

    /**
     * Only inside CheckoutConfirmActivity: a non-empty coupon code from the activity is shown
     * through showErrorCode and stops here. An empty one leads to a coupon submission over all
     * merchants.
     */
    final void onMmCouponClick(View v) {
        if (activity != null) {
            if (activity instanceof CheckoutConfirmActivity) {
                String couponCode = ((CheckoutConfirmActivity)activity).getCouponCode();
                if (!TextUtils.isEmpty(couponCode)) {
                    ErrorDialogUtils.showErrorCode(couponCode, activity);
                } else {
                    // Merchant id 0 is passed here, while the merchant coupon tap passes the real
                    // merchant id.
                    double subTotal = ((CheckoutConfirmActivity)activity).calculateSubtotal(false, 0);
                    OrderManager.getInstance().submitCoupons(activity, couponCheckMerchants, coupons, subTotal);
                    AnalyticsManager.getInstance().record(TrackFactory.checkoutConfirmMmCoupon(activity.getViewKey()));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds a product row's views and starts its image search when needed. The adapter is held
     * weakly, so a pending search callback does not by itself keep the adapter reachable.
     */
    static public class ProductViewHolder extends RecyclerView.ViewHolder {
        WeakReference<CheckoutConfirmRVAdapter> adapterRef;
        /**
         * The item most recently bound to this holder; the search callback compares it by
         * identity.
         */
        CartItem boundItem;

        private final Unbinder binder;
        @BindView(R.id.shopping_cart_product_name) TextView productName;
        @BindView(R.id.shopping_cart_color) TextView productColor;
        @BindView(R.id.shopping_cart_size) TextView productSize;
        @BindView(R.id.shopping_cart_image) ImageView productImage;
        @BindView(R.id.shopping_cart_price) TextView productPrice;
        @BindView(R.id.original_price) TextView originalPrice;
        @BindView(R.id.quantity) TextView quantity;
        @BindView(R.id.shopping_cart_size_ll) LinearLayout linearLayoutSize;
        @BindView(R.id.shopping_cart_color_ll) LinearLayout linearLayoutColor;
        @BindView(R.id.product_brand_name) TextView productBrandName;

        public ProductViewHolder(View view, CheckoutConfirmRVAdapter adapter) {
            super(view);
            adapterRef = new WeakReference<CheckoutConfirmRVAdapter>(adapter);
            binder = ButterKnife.bind(this, view);
        }

        // Looks up the item's style to find the image of its color and remembers its key on the item
        private void loadProductImage(final CartItem item) {

            // The search criteria carry the item's style code and a Merchant object that holds
            // only the item's merchant id.
            Merchant merchant = new Merchant();
            merchant.setMerchantId(item.getMerchantId());

            SearchCriteria searchCriteria = new SearchCriteria();
            searchCriteria.setStyleCodes(Arrays.asList(item.getStyleCode()));
            searchCriteria.setMerchantid(Arrays.asList(merchant));

            SearchRequests.buildSearchRequest(searchCriteria, 1, 9999)
                    .enqueue(new ApiCallback<SearchResponse>(MyApplication.instance) {
                        @Override
                        public void onSuccess(Response<SearchResponse> response) {
                            SearchResponse searchResponse = response.body();
                            // A null body, missing page data or an empty page leaves the image
                            // untouched; otherwise only the first style is used.
                            if (searchResponse != null && searchResponse.getPageData() != null && searchResponse.getPageData().size() > 0) {
                                Style style = searchResponse.getPageData().get(0);

                                // Starts from the style's default image. It switches to a color
                                // image when findMatchingColor returns a color and the color image
                                // list has the same color key, compared ignoring case.
                                String imageKey = style.getImageDefault();
                                // If the adapter has already been collected, nothing is loaded.
                                if (adapterRef != null && adapterRef.get() != null) {
                                    ProductColor productColor = adapterRef.get().findMatchingColor(style, item);
                                    if (productColor != null) {
                                        for (ImageData imageData : style.getColorImageList()) {
                                            if (imageData.getColorKey().equalsIgnoreCase(productColor.getColorKey())) {
                                                imageKey = imageData.getImageKey();
                                                // Saves the key on the item so a later bind of the
                                                // same item goes straight to the image loader and
                                                // skips the search.
                                                item.setImageKeyByColor(imageData.getImageKey());
                                                break;
                                            }
                                        }
                                    }
                                    String imageUrl = ImageUrlUtil.buildResizedImageUrl(imageKey, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Product);
                                    // The holder may have been rebound to another item while the
                                    // search ran; the identity check then drops this image, though
                                    // the key above is still saved on the item.
                                    if (boundItem == item) {
                                        ImageLoader.getInstance().loadImageWithContext(MyApplication.instance, imageUrl, productImage);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    // Prefers the item's own color, then the default SKU's color, then the first color whose id is not 1
    private ProductColor findMatchingColor(Style style, CartItem cartItem) {
        ProductColor matchingColor = null;
        // A null or empty color list gives null.
        if (style.getColorList() != null && style.getColorList().size() > 0) {
            if (cartItem != null && cartItem.getSkuColor() != null) {
                for (ProductColor productColor : style.getColorList()) {
                    // The first choice needs both the SKU color name and the color id to match;
                    // for example, a cart item with color "Red" and id 5 matches only a color with
                    // that name and id 5.
                    if (cartItem.getSkuColor().equals(productColor.getSkuColor()) && cartItem.getColorId().equals(productColor.getColorId())) {
                        matchingColor = productColor;
                        return matchingColor;
                    }
                }
            }

            // The second choice is the color whose id equals the default SKU's color id.
            Sku sku = style.getDefaultSku();
            if (sku != null) {
                for (ProductColor productColor : style.getColorList()) {
                    // Compares int values, so equal ids match whatever Integer objects hold them.
                    if (productColor.getColorId().intValue() == sku.getColorId().intValue()) {
                        matchingColor = productColor;
                        return matchingColor;
                    }
                }
            }

            for (ProductColor productColor : style.getColorList()) {
                // Last choice is the first color whose id is not 1; if every color has id 1, null
                // is returned.
                if (productColor.getColorId().intValue() != 1) {
                    matchingColor = productColor;
                    break;
                }
            }
        }

        return matchingColor;
    }

    public void setItems(List<CheckoutEntry> items) {
        // Copies the list, so later edits to the caller's list do not change rows without a
        // notify.
        this.items = new ArrayList<CheckoutEntry>(items);
        notifyDataSetChanged();
    }

    public void setCoupons(ConcurrentHashMap<Integer, Coupon> result) {
        // Clears and refills in place, which keeps the same map object that each coupon tap passes
        // to OrderManager.
        coupons.clear();
        coupons.putAll(result);
    }

    public void setCouponCheckMerchants(ArrayList<CouponCheckMerchant> couponCheckMerchants) {
        // Stores the caller's list itself, so later changes the caller makes to it show up in the
        // next coupon check.
        this.couponCheckMerchants = couponCheckMerchants;
    }

    static public class ShippingAddressViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder binder;
        @BindView(R.id.viewParent) public RelativeLayout viewParent;
        @BindView(R.id.txtReceiver) public TextView txtReceiver;
        @BindView(R.id.txtAddress) public TextView txtAddress;
        @BindView(R.id.txtPhone) public TextView txtPhone;

        public ShippingAddressViewHolder(View view) {
            super(view);
            binder = ButterKnife.bind(this, view);
        }
    }

    static public class MerchantViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder binder;
        @BindView(R.id.shopping_cart_image_brand) public ImageView imageView;
        @BindView(R.id.textViewDesc) public TextView textViewDesc;

        public MerchantViewHolder(View view) {
            super(view);
            binder = ButterKnife.bind(this, view);
        }
    }

    /**
     * The comment watcher is added only once, in the constructor when the holder is made. Binding
     * only changes which merchant it writes to, so a recycled holder does not stack watchers.
     */
    static public class MerChantTotalPriceViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder binder;
        CommentTextWatcher commentWatcher;
        @BindView(R.id.price) public TextView price;
        @BindView(R.id.comment_box) public EditText edtComment;
        @BindView(R.id.fapiaoTitle) TextView fapiaoTitle;
        @BindView(R.id.viewCoupon) View viewCoupon;
        @BindView(R.id.tvCouponTitle) TextView tvCouponTitle;
        @BindView(R.id.tvCouponPrice) TextView tvCouponPrice;
        @BindView(R.id.tvShipping) TextView tvShipping;
        @BindView(R.id.tvShippingPrice) TextView tvShippingPrice;
        @BindView(R.id.tvTax) TextView tvTax;
        @BindView(R.id.rlTaxReceipt) RelativeLayout rlTaxReceipt;

        public MerChantTotalPriceViewHolder(View view, RemarkTextWatcher remarkTextWatcher, CommentTextWatcher commentTextWatcher) {
            super(view);
            binder = ButterKnife.bind(this, view);
            commentWatcher = commentTextWatcher;
            edtComment.addTextChangedListener(commentWatcher);
        }
    }

    static public class CouponViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder binder;
        @BindView(R.id.viewParent) View viewParent;
        @BindView(R.id.imgBanner) View imgBanner;
        @BindView(R.id.viewDot) View viewDot;
        @BindView(R.id.tvCouponPrice) TextView tvCouponPrice;

        public CouponViewHolder(View view) {
            super(view);
            binder = ButterKnife.bind(this, view);
        }
    }

    /**
     * On each change, writes the typed text as the merchant's taxpayer summary.
     */
    private static class RemarkTextWatcher implements TextWatcher {
        CheckoutMerchant merchant;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            merchant.setTaxpayerSummary(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Copies the comment box text into the current merchant's remark on every change, so the
     * remark needs no separate save; setMerchant must run before any text change.
     */
    private static class CommentTextWatcher implements TextWatcher {
        CheckoutMerchant merchant;
        public void setMerchant(CheckoutMerchant merchant) {
            this.merchant = merchant;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            merchant.setRemark(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public static class PaymentSelectionViewHolder extends RecyclerView.ViewHolder {

        protected Unbinder binder;

        @BindView(R.id.parentView)
        public LinearLayout parentView;

        @BindView(R.id.checkbox)
        public CheckBox checkbox;

        @BindView(R.id.txtName)
        public TextView txtName;

        @BindView(R.id.imgPayment)
        public ImageView imgPayment;

        public PaymentSelectionViewHolder(View itemView) {
            super(itemView);
            binder = ButterKnife.bind(this, itemView);
            // The check box is hidden for every payment row as soon as the views are bound.
            this.checkbox.setVisibility(View.GONE);
        }
    }

}
