/*
 * Turns a ParentOrder into a flat list of checkout rows and renders it read-only in a
 * RecyclerView. The constructor calls buildItems, which resets OrderManager and then emits one
 * shipping-address row; for each order a merchant header, its product rows and a merchant total;
 * then one platform coupon row and one payment row, storing a fixed Payment in OrderManager. Each
 * row's CheckoutItemType ordinal serves as its view type: onCreateViewHolder maps it back to a
 * layout and holder, and onBindViewHolder casts both row and holder by that type. Click listeners
 * given to the setters are read at bind time, and the activity is held weakly and checked before
 * each use.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.core.KeyedRVAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.CheckoutItem;
import com.mm.main.app.checkout.CheckoutItem.CheckoutItemType;
import com.mm.main.app.checkout.DetailRow;
import com.mm.main.app.checkout.CouponItem;
import com.mm.main.app.checkout.MerchantGroupItem;
import com.mm.main.app.checkout.MerchantTotalItem;
import com.mm.main.app.checkout.PaymentItem;
import com.mm.main.app.checkout.OrderProductItem;
import com.mm.main.app.checkout.ShippingAddressRow;
import com.mm.main.app.checkout.TransactionDetailItem;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Payment;
import com.mm.main.app.utils.DateUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NumberFormatUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PendingOrderDetailsRVAdapter extends KeyedRVAdapter {

    /**
     * Rows in display order, indexed by adapter position; buildItems fills it and setCheckoutItems
     * then swaps in a copy.
     */
    private List<CheckoutItem> checkoutItems = new ArrayList<>();
    /**
     * Nothing in this class sets it to true, so coupon rows keep their dot INVISIBLE, which still
     * reserves its space.
     */
    private boolean showDot = false;

    /**
     * Listeners are read when a row is bound, so changing one affects only rows bound afterwards;
     * null leaves those rows with no listener.
     */
    @Nullable
    private View.OnClickListener contactClickListener;
    @Nullable private View.OnClickListener merchantClickListener;
    @Nullable private View.OnClickListener productClickListener;

    /**
     * Held weakly so the adapter alone does not keep the activity reachable; each use checks get()
     * for null and skips the step when the activity is gone.
     */
    private WeakReference<StorefrontActivity> activityRef;
    /**
     * Read only by buildItems, which runs once from the constructor.
     */
    private ParentOrder parentOrder;

    /**
     * Rows are built at once; if the activity reference is already empty the payment row gets no
     * name.
     */
    public PendingOrderDetailsRVAdapter(StorefrontActivity storefrontActivity, ParentOrder parentOrder) {
        this.activityRef = new WeakReference<>(storefrontActivity);
        this.parentOrder = parentOrder;
        buildItems();
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter, then
     * redraws every row. Rows of any type are accepted because binding dispatches on each row's
     * type.
     */
    public void setCheckoutItems(List<CheckoutItem> items) {
        this.checkoutItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    private void buildItems() {
        // Local rows and the shared OrderManager state are cleared first; with a null or empty
        // order list the method returns right after, leaving zero rows and skipping the refresh.
        checkoutItems.clear();
        OrderManager.getInstance().clearAll();
        if (parentOrder == null || parentOrder.getOrders() == null) {
            return;
        }
        if (parentOrder.getOrders().size() == 0) {
            return;
        }
        List<Order> orders = parentOrder.getOrders();
        // Only the first order supplies the shipping-address row, which appears once at the top.
        Order firstOrder = orders.get(0);
        checkoutItems.add(new ShippingAddressRow(firstOrder));
        // Zero-based position of the order within parentOrder; it is stamped on the group and on
        // every order item as their parent position, and the merchant header later exposes it as a
        // view tag.
        int orderIndex = 0;
        for (Order order : orders) {
            // This list always holds exactly one group, so the inner loop below runs once per
            // order.
            List<MerchantGroupItem> merchantGroupItems = new ArrayList<>();
            Merchant merchant = MerchantRepository.getInstance().findMerchant(order.getMerchantId());
            // When the repository has no merchant for this id, the no-argument group is kept and
            // no cross-border flag is passed.
            MerchantGroupItem merchantGroupItem = new MerchantGroupItem();
            if (merchant != null) {
                merchantGroupItem = new MerchantGroupItem(merchant, order.isCrossBorder());
            }
            merchantGroupItem.setTaxInvoiceName(order.getTaxInvoiceName());
            merchantGroupItem.setComments(order.getComments());
            // Always true here, so the merchant total binding shows the tax-receipt row for every
            // group whose merchant was found.
            merchantGroupItem.setTaxReceiptRequired(true);
            merchantGroupItems.add(merchantGroupItem);
            for (MerchantGroupItem merchantGroupItem1 : merchantGroupItems) {
                merchantGroupItem1.setParentPosition(orderIndex);
                List<OrderProductItem> products = new ArrayList<>();
                for (OrderItem orderItem : order.getOrderItems()) {
                    // Each order item gets its order's position and merchant id before wrapping,
                    // so the OrderItem later set as a product row's tag carries both.
                    orderItem.setParentPosition(orderIndex);
                    orderItem.setMerchantId(order.getMerchantId());
                    products.add(new OrderProductItem(orderItem));
                }
                merchantGroupItem1.setProducts(products);
                checkoutItems.add(merchantGroupItem1);

                // Products are numbered from 1 within each merchant: ++index yields 1, 2, 3 for
                // three products and restarts at 1 for the next order.
                int index = 0;
                final List<OrderProductItem> products2 = merchantGroupItem1.getProducts();
                final List<OrderProductItem> updatedProducts = new ArrayList<>();
                if (products2 != null) {
                    // Products are appended right after their merchant header, so the list reads
                    // header, products, then total.
                    for (OrderProductItem product : products2) {
                        product.setIndex(++index);
                        checkoutItems.add(product);
                        updatedProducts.add(product);
                    }
                }
                // The group is given exactly the products that were added as rows, in the same
                // order.
                merchantGroupItem1.setProducts(updatedProducts);
                // The total row follows its products and carries the order's shipping, coupon
                // amount and coupon name.
                final MerchantTotalItem merchantTotalItem = new MerchantTotalItem(merchantGroupItem1);
                merchantTotalItem.setShipping(order.getShippingTotal());
                merchantTotalItem.setDiscount(order.getCouponAmount());
                merchantTotalItem.setCouponName(order.getCouponName());
                // Subtotal is the sum of unit price times quantity: 100.0 x 1 plus 50.0 x 3 gives
                // 250.0; shipping and discount are stored separately and are not added into this
                // sum.
                double brandTotals = 0;
                for (OrderProductItem orderProductItem : products2) {
                    brandTotals += orderProductItem.getUnitPrice() * orderProductItem.getQtyOrdered();
                }
                merchantTotalItem.setSubtotal(brandTotals);
                checkoutItems.add(merchantTotalItem);
            }
            // Incremented once per order, after all of that order's rows are added.
            orderIndex++;
        }

        // One platform coupon row follows all merchant sections, built from the parent order's
        // coupon name and amount.
        CouponItem mmCouponItem = new CouponItem(parentOrder.getCouponName(), parentOrder.getMMCouponAmount());
        checkoutItems.add(mmCouponItem);

        // The payment is fixed: id 0 and, while the activity is alive, a localized label; it is
        // stored in OrderManager and the row reads it back from there.
        Payment payment = new Payment();
        if (activityRef != null && activityRef.get() != null) {
            payment.setPaymentName(activityRef.get().getString(R.string.LB_CA_PAY_VIA_ALIPAY));
        }
        payment.setPaymentId(0);
        OrderManager.getInstance().setPayment(payment);
        PaymentItem paymentItem = new PaymentItem(OrderManager.getInstance().getPayment());
        checkoutItems.add(paymentItem);
        // Two orders with 2 and 1 products give 1 address + (1+2+1) + (1+1+1) + 1 coupon + 1
        // payment = 10 rows. Passing the field to its own setter works because the copy is made
        // before the field is replaced.
        setCheckoutItems(checkoutItems);
    }

    /**
     * 获取对应的Adapter所对应的条目类型
     *
     * @param position 当前的索引
     * @return 当前条目类型的常量
     */
    @Override
    public int getItemViewType(final int position) {
        // The enum ordinal is the view type and onCreateViewHolder reverses it with
        // values()[viewType], so both sides depend on the same enum order.
        return checkoutItems.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder was created for this row's type, since its view type came from
        // getItemViewType; that is what lets each case cast both row and holder.
        CheckoutItem checkoutTypeItem = checkoutItems.get(position);
        switch (checkoutTypeItem.getType()) {
            case TYPE_PAYMENT:
                PaymentItem paymentItem = (PaymentItem) checkoutItems.get(position);
                PaymentSelectionViewHolder paymentSelectionViewHolder = (PaymentSelectionViewHolder) holder;
                // The icon is fixed; only the name comes from the payment.
                paymentSelectionViewHolder.imgPayment.setImageResource(R.drawable.alipay_icon);
                paymentSelectionViewHolder.txtName.setText(paymentItem.getPayment().getPaymentName());
                break;
            case TYPE_MM_COUPON:
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                couponViewHolder.viewDot.setVisibility(showDot ? View.VISIBLE : View.INVISIBLE);
                // The method reference points at onPendingClick, whose body is empty, so taps on
                // this row reach the listener and have no effect.
                couponViewHolder.viewParent.setOnClickListener(PendingOrderDetailsRVAdapter::onPendingClick);
                if (checkoutTypeItem instanceof CouponItem) {
                    CouponItem couponItem = (CouponItem) checkoutTypeItem;
                    double amount = couponItem.getDiscount();
                    String name = couponItem.getCouponCode();
                    // A zero or negative discount clears the label instead of leaving text from a
                    // recycled row; for example 0.0 gives an empty price text.
                    boolean isUsable = amount > 0;
                    if (isUsable) {
                        CouponManager.showAmountLabel(couponViewHolder.tvCouponPrice, name, amount);
                    } else {
                        couponViewHolder.tvCouponPrice.setText("");
                    }
                }
                break;
            case TYPE_TRANSACTION_DETAILS:
                TransactionDetailItem detailItem = (TransactionDetailItem) checkoutItems.get(position);
                TransactionDetailsHolder transactionDetailsHolder = (TransactionDetailsHolder) holder;
                // Two label and value rows, the merchant order number and the formatted
                // transaction time, go into a nested adapter created on each bind; with no live
                // activity the nested list is left as it was.
                List<DetailRow> details = new ArrayList<>();
                details.add(new DetailRow(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_DETAIL_MERCH_ORDER_NUM"), detailItem.getMerchantOrderNum()));
                details.add(new DetailRow(StringUtils2.getLocalizedString("LB_CA_OMS_ORDER_DETAIL_TX_TIME"), DateUtils.formatDate(detailItem.getTxTime())));
                if (activityRef != null && activityRef.get() != null) {
                    OMSMetaDataRvAdapter detailRowsAdapter = new OMSMetaDataRvAdapter(activityRef.get(), details);
                    transactionDetailsHolder.rvTransactionDetails.setLayoutManager(new LinearLayoutManager(activityRef.get()));
                    transactionDetailsHolder.rvTransactionDetails.setHasFixedSize(true);
                    transactionDetailsHolder.rvTransactionDetails.setAdapter(detailRowsAdapter);
                }
                break;
            case TYPE_MERCHANT:
                MerchantViewHolder merchantviewHolder = (MerchantViewHolder) holder;
                // Passing a null listener removes any listener left from an earlier binding of
                // this view.
                merchantviewHolder.itemView.setOnClickListener(merchantClickListener);
                merchantviewHolder.textViewDesc.setText(((MerchantGroupItem) checkoutTypeItem).getMerchant() != null ? ((MerchantGroupItem) checkoutTypeItem).getMerchant().getMerchantName() : "");
                merchantviewHolder.textViewDesc.setEllipsize(TextUtils.TruncateAt.END);
                merchantviewHolder.textViewDesc.setLines(1);
                // The name is capped at screen width minus DensityUtils.dipToPx(180), on one line
                // with a trailing ellipsis; if that call returned 540 on a 1080-pixel screen, the
                // cap would be 540 pixels.
                merchantviewHolder.textViewDesc.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dipToPx(180));

                boolean isCrossBorder = ((MerchantGroupItem) checkoutTypeItem).isCrossBorder();
                // GONE rather than INVISIBLE, so the button takes no space for groups that are not
                // cross-border.
                if (isCrossBorder) {
                    merchantviewHolder.crossBorderBtn.setVisibility(View.VISIBLE);
                } else {
                    merchantviewHolder.crossBorderBtn.setVisibility(View.GONE);
                }
                merchantviewHolder.btnContactMerchant.setOnClickListener(contactClickListener);
                // The logo is requested only when both the merchant and its header logo image are
                // present, resized to the small merchant size.
                if (((MerchantGroupItem) checkoutTypeItem).getMerchant() != null && ((MerchantGroupItem) checkoutTypeItem).getMerchant().getHeaderLogoImage() != null) {
                    String logUrl = ImageUrlUtil.buildResizedImageUrl(((MerchantGroupItem) checkoutTypeItem).getMerchant().getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
                    ImageLoader.getInstance().loadImage(logUrl, merchantviewHolder.imageView);
                }

                // The order's position goes on both the row and the contact button, so either
                // listener can read from view.getTag() which order was tapped.
                int parentPositon = ((MerchantGroupItem) checkoutTypeItem).getParentPosition();
                merchantviewHolder.itemView.setTag(parentPositon);
                merchantviewHolder.btnContactMerchant.setTag(parentPositon);
                break;
            case TYPE_PRODUCT:
                final ProductViewHolder viewHolder = (ProductViewHolder) holder;
                OrderProductItem orderProductItem = ((OrderProductItem) checkoutItems.get(position));
                // The OrderItem is the row's tag, which productClickListener can read from the
                // clicked view.
                viewHolder.itemView.setTag(orderProductItem.getOrderItem());

                String logUrl = ImageUrlUtil.buildResizedImageUrl(orderProductItem.getOrderItem().getProductImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.Product);
                ImageLoader.getInstance().loadImage(logUrl, viewHolder.productImageView);
                viewHolder.itemView.setOnClickListener(productClickListener);
                viewHolder.tvProductName.setText(orderProductItem.getSkuName());

                viewHolder.tvQuantity.setVisibility(View.VISIBLE);
                // Quantity 3 renders as X3; the colour and size lines read "label : value" with
                // localized labels.
                viewHolder.tvQuantity.setText(String.format("X%s", orderProductItem.getQtyOrdered()));
                viewHolder.tvColor.setText(String.format("%s : %s", StringUtils2.getLocalizedString("LB_CA_COLOUR"), orderProductItem.getColorName()));
                viewHolder.tvSize.setText(String.format("%s : %s", StringUtils2.getLocalizedString("LB_CA_SIZE"), orderProductItem.getSizeName()));

                viewHolder.tvPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPrice.setText(NumberFormatUtils.formatCurrency(orderProductItem.getUnitPrice()));
                break;
            case TYPE_SHIPPING_ADDRESS:
                LocationHolder locationHolder = (LocationHolder) holder;
                ShippingAddressRow order = (ShippingAddressRow) checkoutItems.get(position);
                String phoneCode = order.getPhoneCode();
                // The full line lists country, region, district, street and phone code, comma
                // separated; it is set first and then overwritten when the code equals "+852"
                // (ignoring case), which drops the phone code from the line.
                String allAdressWithPhoneCode = String.format("%s, %s, %s, %s, %s", order.getCountry(),order.getRegion(),order.getDistrict(),order.getStreet(), phoneCode);
                locationHolder.txvCountry.setText(allAdressWithPhoneCode);
                if (order.getPhoneCode() != null && order.getPhoneCode().equalsIgnoreCase("+852")) {
                    String allAdress = String.format("%s, %s, %s, %s", order.getCountry(),order.getRegion(),order.getDistrict(),order.getStreet());
                    locationHolder.txvCountry.setText(allAdress);
                }
                // Receiver name, a space, a tab and three spaces, then phone code and number
                // separated by a space.
                String phone = String.format("%s %s", order.getPhoneCode(), order.getPhoneNumber());
                String resultPhone = String.format("%s \t   %s", order.getReceiverName(), phone);
                locationHolder.txvAddress.setText(resultPhone);
                break;
            case TYPE_MERCHANT_TOTAL_PRICE:
                MerChantTotalPriceViewHolder merChantTotalPriceViewHolder = (MerChantTotalPriceViewHolder) holder;
                MerchantTotalItem merchantTotalItem = (MerchantTotalItem) checkoutItems.get(position);
                final MerchantGroupItem merchantItem = merchantTotalItem.getMerchantGroup();
                merChantTotalPriceViewHolder.fapiaoTitle.setText(StringUtils2.getLocalizedString("LB_FAPIAO_TITLE"));
                // Positive shipping shows the formatted amount in primary1; zero or less shows the
                // localized free-shipping label in secondary1. The colour is changed only while
                // the activity is alive.
                if (merchantTotalItem.getShipping() > 0) {
                    if (activityRef != null && activityRef.get() != null) {
                        merChantTotalPriceViewHolder.tvShippingPrice.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.primary1));
                    }

                    merChantTotalPriceViewHolder.tvShippingPrice.setText(PriceFormatUtil.formatCurrency(merchantTotalItem.getShipping()));
                } else {
                    if (activityRef != null && activityRef.get() != null) {
                        merChantTotalPriceViewHolder.tvShippingPrice.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.secondary1));
                    }
                    merChantTotalPriceViewHolder.tvShippingPrice.setText(StringUtils2.getLocalizedString("LB_CA_FREE_SHIPPING"));
                }

                // Same rule as the platform coupon row: a positive discount shows the labelled
                // amount, anything else clears the text.
                if (merchantTotalItem.getDiscount() > 0) {
                    CouponManager.showAmountLabel(merChantTotalPriceViewHolder.tvCouponPrice, merchantTotalItem.getCouponName(), merchantTotalItem.getDiscount());
                } else {
                    merChantTotalPriceViewHolder.tvCouponPrice.setText("");
                }

                // The displayed price comes from merchantTotalItem.getTotal(), not from the
                // subtotal summed in buildItems.
                merChantTotalPriceViewHolder.price.setText(PriceFormatUtil.formatCurrency(merchantTotalItem.getTotal()));

                // Visibility changes only when the group has a merchant; for a group without one
                // the row keeps whatever visibility the view already had.
                if (merchantItem.getMerchant() != null) {
                    merChantTotalPriceViewHolder.rlTaxReceipt.setVisibility(merchantItem.isTaxReceiptRequired() ? View.VISIBLE : View.GONE);
                }
                // Watchers are retargeted rather than added again, so a holder keeps one listener
                // per watcher however often it is rebound.
                merChantTotalPriceViewHolder.commentWatcher.setItem(merchantItem);

                merChantTotalPriceViewHolder.tvTax.setText(merchantItem.getTaxInvoiceName());

                // emptyWatcher gets the item before setText, so any change callback fired by
                // setText sees this row's group, not the previous one.
                merChantTotalPriceViewHolder.emptyWatcher.setItem(merchantItem);
                merChantTotalPriceViewHolder.edtComment.setText(merchantItem.getComments());
                // Replaces the blank hint set when the holder was created.
                merChantTotalPriceViewHolder.edtComment.setHint(StringUtils2.getLocalizedString("LB_COUPON_REMARKS"));
                merChantTotalPriceViewHolder.viewCoupon.setOnClickListener(PendingOrderDetailsRVAdapter::onDefaultPendingClick);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // Reverses the ordinal from getItemViewType; a view type outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        CheckoutItemType type = CheckoutItemType.values()[viewType];
        switch (type) {
            case TYPE_PAYMENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_selection_item_view, parent, false);
                holder = new PaymentSelectionViewHolder(view);
                break;
            case TYPE_MM_COUPON:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_confirm_coupon, parent, false);
                holder = new CouponViewHolder(view);
                break;
            case TYPE_TRANSACTION_DETAILS:
                holder = new TransactionDetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oms_detail_transaction_details_item_view, parent, false));
                break;
            case TYPE_MERCHANT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_confirm_brand_item_view, parent, false);
                holder = new MerchantViewHolder(view);
                break;
            case TYPE_PRODUCT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item_view, parent, false);
                // Product rows get a fixed height from item_pending_order_height and return at
                // once instead of falling through to the shared return.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = (int) MyApplication.appContext.getResources().getDimension(R.dimen.item_pending_order_height);
                view.setLayoutParams(layoutParams);
                return new ProductViewHolder(view);
            case TYPE_SHIPPING_ADDRESS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oms_detail_location_item_view, parent, false);
                holder = new LocationHolder(view);
                break;
            case TYPE_MERCHANT_TOTAL_PRICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_confirm_total_price_for_brand_item_view, parent, false);
                holder = new MerChantTotalPriceViewHolder(view, new CommentTextWatcher(), new EmptyWatcher());
                break;
            case TYPE_SHIPPING:
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Zero when parentOrder was null or had no orders.
        return checkoutItems.size();
    }

    // Coupon rows are not clickable on a pending order.
    static final void onPendingClick(View view) {

    }

    /**
     * Set on the coupon area of merchant total rows; its empty body makes those taps do nothing.
     */
    static final void onDefaultPendingClick(View view) {

    }

    static class TransactionDetailsHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.rvTransactionDetails)
        RecyclerView rvTransactionDetails;

        TransactionDetailsHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            // The divider is added once, when the holder is created; adding it during binding
            // would stack one more decoration on every rebind.
            rvTransactionDetails.addItemDecoration(new OrderStatusRvAdapter.DividerDecoration(itemView.getContext()));
        }
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.tvCouponPrice)
        TextView tvCouponPrice;
        @BindView(R.id.imgSelectCoupon)
        ImageButton imgSelectCoupon;
        @BindView(R.id.viewParent)
        View viewParent;
        @BindView(R.id.imgBanner)
        View imgBanner;
        @BindView(R.id.viewDot)
        View viewDot;

        public CouponViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            // The select-coupon button is hidden on every coupon row this adapter creates.
            imgSelectCoupon.setVisibility(View.GONE);
        }
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.topLine)
        View topLine;
        @BindView(R.id.bottomLine)
        View bottomLine;
        @BindView(R.id.txvPhone)
        TextView txvPhone;
        @BindView(R.id.txvAddress)
        TextView txvAddress;
        @BindView(R.id.txvCountry)
        TextView txvCountry;


        LocationHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            // Both divider lines are forced visible on each created location row.
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder with public receiver, address, phone and container fields, filled by its binding
     * class from a row view.
     */
    public static class ShippingAddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtReceiver)
        public TextView txtReceiver;
        @BindView(R.id.txtAddress)
        public TextView txtAddress;
        @BindView(R.id.txtPhone)
        public TextView txtPhone;

        @BindView(R.id.viewParent)
        public RelativeLayout viewParent;

        protected ShippingAddressViewHolder() {
            super(null);
        }
    }

    public static class PaymentSelectionViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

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
            unbinder = ButterKnife.bind(this, itemView);
            // The checkbox is hidden, so the payment row shows only its icon and name.
            checkbox.setVisibility(View.GONE);
        }
    }

    public static class MerchantViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.shopping_cart_image_brand)
        public ImageView imageView;
        @BindView(R.id.textViewDesc)
        public TextView textViewDesc;
        @BindView(R.id.button_contact_merchant)
        Button btnContactMerchant;

        @BindView(R.id.crossBorderBtn)
        Button crossBorderBtn;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            // The contact button is hidden at creation; onBindViewHolder still sets its listener
            // and tag, which matter only if the button is shown again.
            btnContactMerchant.setVisibility(View.GONE);
        }
    }

    public static class MerChantTotalPriceViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;
        /**
         * Both watchers are created per holder in onCreateViewHolder and pointed at the bound
         * group through setItem on each bind.
         */
        CommentTextWatcher commentWatcher;
        EmptyWatcher emptyWatcher;

        @BindView(R.id.price)
        public TextView price;
        @BindView(R.id.comment_box)
        public EditText edtComment;
        @BindView(R.id.fapiaoTitle)
        TextView fapiaoTitle;
        @BindView(R.id.tvTax)
        TextView tvTax;
        @BindView(R.id.imgSelectTax)
        ImageButton imgSelectTax;
        @BindView(R.id.rlTaxReceipt)
        RelativeLayout rlTaxReceipt;
        @BindView(R.id.viewCoupon)
        View viewCoupon;
        @BindView(R.id.tvCouponTitle)
        TextView tvCouponTitle;
        @BindView(R.id.tvCouponPrice)
        TextView tvCouponPrice;
        @BindView(R.id.imgSelectCoupon)
        ImageButton imgSelectCoupon;
        @BindView(R.id.tvShipping)
        TextView tvShipping;
        @BindView(R.id.tvShippingPrice)
        TextView tvShippingPrice;


        public MerChantTotalPriceViewHolder(View itemView, CommentTextWatcher commentWatcher, EmptyWatcher emptyWatcher) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            imgSelectTax.setVisibility(View.GONE);
            this.commentWatcher = commentWatcher;
            this.emptyWatcher = emptyWatcher;
            // emptyWatcher stays attached to the comment box for the holder's whole life; only its
            // target item changes.
            edtComment.addTextChangedListener(emptyWatcher);
            imgSelectCoupon.setVisibility(View.GONE);
            // The comment box is disabled so the order's comment is shown read-only; the hint is
            // blanked until binding sets the localized one.
            edtComment.setEnabled(false);
            edtComment.setHint("");
        }
    }

    private static class CommentTextWatcher implements TextWatcher {

        MerchantGroupItem item;

        /**
         * Called on each bind; a null item makes the text callback a no-op.
         */
        void setItem(MerchantGroupItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies the new text into the tax invoice name of the current group; with no item
            // set, the change is ignored.
            if (item != null) {
                item.setTaxInvoiceName(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private static class EmptyWatcher implements TextWatcher {

        /**
         * Holds the bound group; all three callbacks are empty, so text changes have no effect
         * through this watcher.
         */
        MerchantGroupItem item;

        void setItem(MerchantGroupItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        protected Unbinder unbinder;

        @BindView(R.id.rootView)
        RelativeLayout rootView;
        @BindView(R.id.productImageView)
        ImageView productImageView;
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvColor)
        TextView tvColor;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.tvQuantity)
        TextView tvQuantity;
        @BindView(R.id.btnCancel)
        Button btnCancel;
        @BindView(R.id.tvQuantityProcessing)
        TextView tvQuantityProcessing;
        @BindView(R.id.llCancelProgressLayout)
        LinearLayout llCancelProgressLayout;

        ProductViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
            // Padding comes from four dimension resources read through the application context and
            // is applied left, top, right, bottom.
            final int paddingTop = (int) MyApplication.appContext.getResources().getDimension(R.dimen.item_order_view_parent_padding_top);
            final int paddingBottom = (int) MyApplication.appContext.getResources().getDimension(R.dimen.item_order_view_parent_padding_bottom);
            final int paddingRight = (int) MyApplication.appContext.getResources().getDimension(R.dimen.item_pending_order_view_product_margin_right);
            final int paddingLeft = (int) MyApplication.appContext.getResources().getDimension(R.dimen.item_pending_order_view_product_margin_left);
            rootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        }
    }

    /**
     * Takes effect for rows bound after the call; null removes the listener at the next bind.
     */
    public void setContactClickListener(@Nullable View.OnClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    /**
     * Applied to each merchant header's itemView, whose tag holds the order position.
     */
    public void setMerchantClickListener(@Nullable View.OnClickListener merchantClickListener) {
        this.merchantClickListener = merchantClickListener;
    }

    /**
     * Applied to each product row, whose tag holds its OrderItem.
     */
    public void setProductClickListener(@Nullable View.OnClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }
}
