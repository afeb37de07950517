/*
 * Shows the checkout confirmation screen for the products chosen for checkout, then creates and
 * places the order. onCreate flattens OrderManager's checkout items into rows (address, then per
 * merchant a header, its selected products and a total, then coupon and payment) for the adapter,
 * and asks CouponManager for the best coupons. The coupon callback hands them to OrderManager and
 * requests the order, and OrderManager reports back through onOrderLoaded, which shows the grand
 * total. Results from the address, ID, taxpayer and coupon screens return through onActivityResult
 * and update OrderManager before a refresh or a submit. OrderManager's singleton is the state
 * shared by every step, and the two static helpers build merchant rows for callers outside this
 * screen.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.setting.IDResubmitActivity;
import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.checkout.CartMerchantRow;
import com.mm.main.app.checkout.CartProductRow;
import com.mm.main.app.checkout.CartEntry;
import com.mm.main.app.checkout.CheckoutEntry;
import com.mm.main.app.checkout.CheckoutMerchant;
import com.mm.main.app.checkout.MerchantTotalPrice;
import com.mm.main.app.checkout.MmCouponEntry;
import com.mm.main.app.checkout.PaymentEntry;
import com.mm.main.app.checkout.ProductEntry;
import com.mm.main.app.checkout.ShippingAddressEntry;
import com.mm.main.app.settings.FlagHolder;
import com.mm.main.app.payment.AlipayHandler;
import com.mm.main.app.manager.CartManager;
import com.mm.main.app.manager.OrderManager;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.ServerTimeManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.CheckoutType;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.CouponCheckMerchant;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Payment;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.TaxpayerIdentity;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.storefront.app.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Serves as TrackingSessionProvider by returning its AlipayHandler, and as OrderResultListener so
 * OrderManager can call onOrderLoaded once an order is priced.
 */
public class CheckoutConfirmActivity extends BaseActivity  implements TrackingSessionProvider, OrderResultListener {

    private static final String TAG = CheckoutConfirmActivity.class.getSimpleName();

    @BindView(R.id.checkout_list) RecyclerView mRecyclerView;
    @BindView(R.id.tvError) TextView tvError;

    private CheckoutConfirmRVAdapter adapter;
    @BindView(R.id.textViewTotalAmount) TextView textViewTotalAmount;
    @BindView(R.id.textViewSalePrice) TextView textViewSalePrice;
    @BindView(R.id.textViewCouponValue) TextView textViewCouponValue;
    /**
     * Filtered merchant rows from onCreate, read again later by calculateSubtotal and
     * calculateMerchantTotal.
     */
    private List<CartMerchantRow> merchantGroups;
    /**
     * Set when an address is added from the submit button; the next onOrderLoaded clears it and
     * submits.
     */
    private boolean pendingSubmit;
    private boolean isFlashSale = false;
    /**
     * Flat list rendered by the adapter and rebuilt by buildRows; also passed to
     * OrderManager.requestOrder and scanned by submitOrder and the subtotal methods.
     */
    private final List<CheckoutEntry> rows = new ArrayList<>();
    private final AlipayHandler presenter = new AlipayHandler(this);
    /**
     * Holds the sum of merchant subtotals from buildRows until onOrderLoaded replaces it with the
     * order's grand total.
     */
    private double totalAmount = 0;
    /**
     * Coupons from CouponManager or the coupon screens; applyCoupons clears and refills it each
     * time.
     */
    private ConcurrentHashMap<Integer, Coupon> couponMap = new ConcurrentHashMap<>();
    /**
     * One entry per merchant row, built in onCreate and shared with the adapter, CouponManager and
     * OrderManager.updateCoupons.
     */
    private ArrayList<CouponCheckMerchant> couponCheckMerchants;
    private TaxpayerIdentity taxpayerIdentity;
    /**
     * When true, a successful payment returns result 4000 to the caller instead of opening the
     * order detail.
     */
    private boolean fromCheckout = false;
    /**
     * Returned by getCouponCode; when non-empty, submitOrder shows it as an error code and does
     * not place the order.
     */
    private String couponCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_confirm);

        // Binding must come before buildRows, which writes textViewTotalAmount.
        setUnbinder(ButterKnife.bind(this));
        ActivityUtil.disableActivityTransition(this);

        Intent intent = getIntent();
        fromCheckout = intent.getBooleanExtra("FROM_CHECKOUT_ACTIVITY", false);
        isFlashSale = intent.getBooleanExtra("is_flash_sale", false);

        // The adapter is created before buildRows so that buildRows can hand it the rows.
        adapter = new CheckoutConfirmRVAdapter(this, CartManager.getInstance().getCartKey());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        merchantGroups = OrderManager.getInstance().getCheckoutItems();
        merchantGroups = CheckoutUtils.filterVisibleOptions(merchantGroups);

        // Runs before the coupon lookup, so rows and OrderManager's style list already exist when
        // the order is requested.
        buildRows(merchantGroups);
        couponCheckMerchants = new ArrayList<CouponCheckMerchant>();
        // With no merchant groups the list stays empty but is still passed on.
        if (merchantGroups != null) {
            for (CartMerchantRow merchantRow : merchantGroups) {
                CouponCheckMerchant couponCheckMerchant = new CouponCheckMerchant(merchantRow);
                couponCheckMerchants.add(couponCheckMerchant);
            }
        }
        adapter.setCouponCheckMerchants(couponCheckMerchants);
        // The order is requested only from couponCallback via applyCoupons, so pricing waits for
        // this call to report.
        CouponManager.getInstance().selectBestCoupons(couponCheckMerchants, couponCallback);
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent());
    }

    /**
     * Forwards CouponManager's best-coupon selection to applyCoupons.
     */
    final CouponManager.BestCouponCallback couponCallback = new CouponManager.BestCouponCallback() {
        @Override
        public void onBestCoupons(Map<Integer, Coupon> selected) {
            applyCoupons(selected);
        }
    };

    /**
     * Replaces couponMap with the given selection, where null or empty clears it, pushes it to the
     * adapter and OrderManager, then re-requests the order so onOrderLoaded shows the new totals.
     * Also used for results from the coupon screens.
     */
    private void applyCoupons(Map<Integer, Coupon> selected) {
        couponMap.clear();
        if (selected != null && selected.size() > 0) {
            couponMap.putAll(selected);
        }
        if (adapter != null) {
            adapter.setCoupons(couponMap);
        }
        // Key 0 holds the platform-wide coupon
        OrderManager.getInstance().setCoupon(couponMap.get(Integer.valueOf(0)));
        // The key-0 coupon may be null when none was chosen, and it is still passed on.
        OrderManager.getInstance().applyCoupon(couponMap.get(Integer.valueOf(0)), adapter);
        OrderManager.getInstance().updateCoupons(couponMap, couponCheckMerchants, adapter);

        // The flash-sale flag is set just before requestOrder, so the request sees the value from
        // the intent.
        OrderManager.getInstance().setFlashSale(isFlashSale);
        OrderManager.getInstance().requestOrder(adapter, rows, CheckoutConfirmActivity.this, CheckoutConfirmActivity.this);
    }

    /**
     * Set once the user picks an address (result 3000); from then on loadAddress stops overwriting
     * it with the default address on resume.
     */
    private boolean addressSelected;
    /**
     * Fetches the user's default address into OrderManager and refreshes the list; skipped after a
     * manual pick.
     */
    private void loadAddress()
    {
        if(addressSelected) return;
        ServiceProvider.enqueue(ServiceProvider.getInstance().getAddressService().viewDefaultAddress(UserSession.getInstance().getUserKey()), new ApiCallback<Address>(this, 500) {
            @Override
            public void onSuccess(retrofit2.Response<Address> response) {
                // The body is passed on as is, so an empty body clears the address like an error
                // does.
                if (response != null) {
                    OrderManager.getInstance().setAddress(response.body());
                    refreshView();
                }
            }

            @Override
            public void onErrorResponse(retrofit2.Response<Address> response) {
                super.onErrorResponse(response);
                // With no address, btnSubmitClick sends the user to the add-address screen.
                OrderManager.getInstance().setAddress((Address)null);
                refreshView();
            }
        });
    }

    public void showError(String message) {
        ErrorDialogUtils.showFadingMessage(tvError, null, message, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, so the check avoids registering twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The adapter exists only after onCreate; this also reloads the default address on each
        // resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            loadAddress();
        }
        // Reinstalled on each resume so payment results reach this screen's listener.
        OrderManager.getInstance().setPaymentListener(orderListener);
    }

    @Override
    protected void onPause() {

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }

    /**
     * Pushes OrderManager's current address to the adapter and marks the order descriptions
     * pending in OrderManager.
     */
    private void refreshView(){

        if (adapter != null) {
            adapter.setAddress(OrderManager.getInstance().getAddress());
            adapter.notifyDataSetChanged();
        }
        OrderManager.getInstance().setOrderDescPending(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from every child screen are ignored.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        ParentOrder parentOrder;

        switch (requestCode){
            // ID resubmission done: the parent order is marked as having identification and
            // submitted directly, skipping the cross-border check.
            case 1001:
                parentOrder = OrderManager.getInstance().getParentOrder();
                parentOrder.setIsUserIdentificationExists(1);
                OrderManager.getInstance().setParentOrder(parentOrder);
                submitOrder();
                break;
            // Address picked from the list; addressSelected stops the default address from
            // replacing it on resume.
            case 3000:
                addressSelected = true;
                ViewAnimator.hide(tvError);
                OrderManager.getInstance().setAddress((Address) data.getSerializableExtra("result"));
                refreshView();
                break;
            // Address added from the submit button. The order is loaded again with it, and
            // pendingSubmit makes that onOrderLoaded submit the order.
            case 3001:
                Address address = (Address) data.getSerializableExtra("result");
                OrderManager.getInstance().setAddress(address);
                refreshView();
                pendingSubmit = true;
                OrderManager.getInstance().requestOrder(adapter, rows, this, this);
                break;
            // Taxpayer identity returned; an empty result leaves the current one.
            case 4444:
                if(data.getSerializableExtra("result")!=null){
                    taxpayerIdentity= (TaxpayerIdentity) data.getSerializableExtra("result");
                    if(adapter!=null){
                        adapter.setTaxpayerIdentity(taxpayerIdentity);
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
            // Coupon screen result: the returned request replaces OrderManager's, its orders
            // become the order descriptions, and the coupon map is reapplied, which requests the
            // order again.
            case 222:
                if(data.getSerializableExtra("ARG_EXTRA_ORDER_REQUEST_DATA") != null){
                    OrderManager.getInstance().setCreateRequest((OrderCreateRequest)data.getSerializableExtra("ARG_EXTRA_ORDER_REQUEST_DATA"));
                    OrderManager.getInstance().setOrderDescs(OrderManager.getInstance().getCurrentRequest().getOrders());
                }
                applyCoupons((Map<Integer, Coupon>)data.getSerializableExtra("ARG_EXTRA_COUPON_MAP"));
                break;
            // Same as 222 but keeps the existing order descriptions.
            case 223:
                if(data.getSerializableExtra("ARG_EXTRA_ORDER_REQUEST_DATA") != null){
                    OrderManager.getInstance().setCreateRequest((OrderCreateRequest)data.getSerializableExtra("ARG_EXTRA_ORDER_REQUEST_DATA"));
                }
                applyCoupons((Map<Integer, Coupon>)data.getSerializableExtra("ARG_EXTRA_COUPON_MAP"));
                break;
            default:
                return;
        }
    }

    /**
     * Receives payment outcomes from OrderManager; installed in onResume.
     */
    private final OrderManager.PaymentListener orderListener = new OrderManager.PaymentListener() {
        @Override
        public void onPaymentSuccess() {
            if(fromCheckout){

                Intent intent = new Intent();
                intent.putExtra("PAYMENT_RESULT",true);
                // Result code 4000 with PAYMENT_RESULT true tells the calling checkout screen that
                // payment succeeded.
                setResult(4000,intent);
                finish();

            }else {
                OrderManager.getInstance().openOrderDetail(CheckoutConfirmActivity.this);
            }
        }

        @Override
        public void onPaymentMessage(String message) {
            ErrorDialogUtils.showFadingMessage(tvError, null, StringUtils2.getLocalizedString(message), CheckoutConfirmActivity.this);
            // The message is shown and the activity finishes in the same step.
            finish();
        }
    };


    /**
     * Sums price times quantity of the selected products of the merchant with inputMerchantId,
     * using the sale price when the item is flagged on sale and that price is positive, else
     * retail. With isIncludeCoupon and a non-zero id it adds that merchant's shipping fee from its
     * MerchantTotalPrice row. Example: sale 80 × 2 plus retail 50 × 1 with shipping 10 gives 160 +
     * 50 + 10 = 220. An unknown id gives 0.
     */
    private double calculateMerchantTotal(boolean isIncludeCoupon, int inputMerchantId) {
        double totalPrice = 0;
        double shippingFee = 0;
        if (merchantGroups != null) {
            for (CartMerchantRow cartMerchantRow : merchantGroups) {
                if (cartMerchantRow.getMerchant().getMerchantId().intValue() == inputMerchantId) {
                    List<CartProductRow> productList = cartMerchantRow.getProducts();
                    for (CartProductRow cartProductRow : productList) {
                        if (cartProductRow.isSelected()) {
                            double currentPrice = 0;
                            if (cartProductRow.getCartItem().getIsSale().intValue() > 0 && cartProductRow.getCartItem().getPriceSale() > 0) {
                                currentPrice = cartProductRow.getCartItem().getPriceSale();
                            } else {
                                currentPrice = cartProductRow.getCartItem().getPriceRetail();
                            }

                            totalPrice += currentPrice * cartProductRow.getCartItem().getQty().intValue();
                        }
                    }
                }
            }
        }

        // Id 0 never gets a shipping fee; the first matching total row wins.
        if (isIncludeCoupon && inputMerchantId != 0) {
            for (CheckoutEntry  checkOutRow : rows) {
                if (checkOutRow.getType().equals(CheckoutEntry.EntryType.TYPE_MERCHANT_TOTAL_PRICE)) {
                    if (checkOutRow instanceof MerchantTotalPrice) {
                        MerchantTotalPrice merchantTotalPrice = (MerchantTotalPrice)checkOutRow;
                        if (merchantTotalPrice.getMerchant().getMerchant().getMerchantId().equals(inputMerchantId)) {
                            shippingFee = merchantTotalPrice.getShippingFee();
                            break;
                        }
                    }
                }
            }
        }
        return (totalPrice + shippingFee);
    }
    /**
     * Rebuilds rows and OrderManager's style list from the merchant rows. Null input leaves only
     * the address row and skips the coupon row, the payment setup and the total text.
     */
    private void buildRows(List<CartMerchantRow> cartRows) {

        rows.clear();
        // OrderManager is cleared before this method appends a Style for each selected product to
        // its style list.
        OrderManager.getInstance().clearAll();

        ShippingAddressEntry shippingAddressRow = new ShippingAddressEntry();
        rows.add(shippingAddressRow);

        if (cartRows == null) {
            return;
        }

        int num = 0;
        for (CartMerchantRow cartMerchantRow : cartRows) {

            num += 1;

            CheckoutMerchant checkoutMerchant = new CheckoutMerchant(cartMerchantRow.getMerchant());
            // Merchant headers are numbered from 1 in list order.
            checkoutMerchant.setIndex(num);
            rows.add(checkoutMerchant);

            List<CartProductRow> productList = cartMerchantRow.getProducts();

            List<ProductEntry> items = new ArrayList<>();
            double merchantTotalPrice = 0;
            int i = 0;
            if (productList != null) {
                for (CartProductRow cartProductRow : productList) {

                    if (cartProductRow.isSelected()) {
                        i += 1;

                        ProductEntry checkoutProductEntry = new ProductEntry(cartProductRow.getCartItem(), checkoutMerchant);
                        // Receives the running count of selected products within this merchant (1,
                        // 2, ...), not the cart quantity.
                        checkoutProductEntry.setQuantity(i);
                        rows.add(checkoutProductEntry);
                        items.add(checkoutProductEntry);

                        // Carries the item's style code, SKU, quantity, referrer and merchant into
                        // OrderManager's style list.
                        Style style = new Style();
                        Sku sku = new Sku();
                        style.setStyleCode(cartProductRow.getCartItem().getStyleCode());
                        style.setMerchantId(cartProductRow.getCartItem().getMerchantId());

                        sku.setSkuId(cartProductRow.getCartItem().getSkuId());
                        sku.setSelectedQuantity(cartProductRow.getCartItem().getQty());
                        sku.setUserKeyReferrer(cartProductRow.getCartItem().getUserKeyReferrer());
                        sku.setMerchantId(cartProductRow.getCartItem().getMerchantId());
                        style.setSkuSelected(sku);
                        OrderManager.getInstance().getStyles().add(style);


                        CartItem cartItem = cartProductRow.getCartItem();
                        double currentPrice = 0;
                        // Sale price applies only within the sale period
                        if (cartProductRow.getCartItem().getPriceSale() > 0 && ServerTimeManager.getInstance().isWithinPeriod(cartItem.getSaleFrom(), cartItem.getSaleTo(), cartItem.getIsSale() != 0)) {
                            currentPrice = cartProductRow.getCartItem().getPriceSale();
                        } else {
                            currentPrice = cartProductRow.getCartItem().getPriceRetail();
                        }
                        // Example: a sale price of 80 inside its period and quantity 2 adds 160;
                        // outside the period the retail price is used instead.
                        merchantTotalPrice += (currentPrice * cartProductRow.getCartItem().getQty().intValue());
                    }
                }
            }

            checkoutMerchant.setItems(items);

            MerchantTotalPrice MerchantTotalPriceRow = new MerchantTotalPrice(checkoutMerchant);
            rows.add(MerchantTotalPriceRow);
            // The field is added to, not reset, so it sums every merchant's subtotal.
            totalAmount += merchantTotalPrice;
        }

        MmCouponEntry couponRow = new MmCouponEntry();
        rows.add(couponRow);

        Payment payment = new Payment();
        payment.setPaymentName(getString(R.string.LB_CA_PAY_VIA_ALIPAY));
        // Alipay is the only payment set here, with id 0; the payment row wraps OrderManager's
        // copy.
        payment.setPaymentId(0);
        OrderManager.getInstance().setPayment(payment);
        PaymentEntry paymentRow = new PaymentEntry(OrderManager.getInstance().getPayment());
        rows.add(paymentRow);

        // A zero total shows the plain text "0" instead of a formatted currency value.
        if (this.totalAmount == 0) {
            textViewTotalAmount.setText("0");
        } else {
            String strFormatTotal = PriceFormatUtil.formatCurrency(this.totalAmount);
            textViewTotalAmount.setText(strFormatTotal);
        }

        if(adapter != null){
            adapter.setItems(rows);
        }
    }

    /**
     * Checks run in order before placing: with no address it opens AddAddressActivity (result
     * 3001, which submits after the order reloads); with no loaded parent order the tap does
     * nothing; a cross-border order without user identification opens IDResubmitActivity (result
     * 1001, which submits on return).
     */
    @OnClick
    void btnSubmitClick() {

        if (OrderManager.getInstance().getAddress() == null) {
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("IS_ADD_PAYMENT_ADDRESS", true);
            startActivityForResult(intent, 3001);
            return;
        }

        // Check if cross border shipment
        ParentOrder parentOrder = OrderManager.getInstance().getParentOrder();
        // A null parent order means no order is loaded yet; submitOrder also clears it, so taps
        // while placing are ignored.
        if (parentOrder == null) { return; }

        if (parentOrder.getIsCrossBorder() == 1) {
            if (parentOrder.getUserIdentificationExists() != 1) {
                Intent intent = new Intent(this, IDResubmitActivity.class);
                intent.putExtra("TYPE_CHECKOUT", CheckoutType.SWIPE_TO_CHECKOUT);
                startActivityForResult(intent, 1001);
                return;
            }
        }
        submitOrder();
    }

    @Override
    public AlipayHandler getTrackingSession() {
        return presenter;
    }

    /**
     * Called by OrderManager after each requestOrder: shows the coupon saving, replaces the total
     * with the grand total and finishes a deferred submit.
     */
    @Override
    public void onOrderLoaded (ParentOrder parentOrder) {
        // The views are null after unbind, so a late callback does nothing.
        if (textViewSalePrice == null || textViewTotalAmount == null || textViewCouponValue == null) return;
        textViewSalePrice.setVisibility(View.GONE);

        double couponDiscount = OrderManager.getInstance().getCouponDiscount();
        if(couponDiscount != 0) {
            textViewCouponValue.setVisibility(View.VISIBLE);
            // The localized label has its {SavedAmount} placeholder replaced by the formatted
            // discount.
            textViewCouponValue.setText(StringUtils2.getLocalizedString("LB_CA_CHECKOUT_COUPON_SAVED").replace("{SavedAmount}", PriceFormatUtil.formatNumber(couponDiscount)));
        } else {
            textViewCouponValue.setVisibility(View.GONE);
        }

        this.totalAmount = parentOrder.getGrandTotal();
        textViewTotalAmount.setText(PriceFormatUtil.formatCurrency(this.totalAmount));

        if(pendingSubmit){
            // Cleared before submitting so a later reload does not submit again.
            pendingSubmit = false;
            submitOrder();
        }
    }

    /**
     * Merchant id 0 means the whole cart: each merchant's total is summed (with shipping when
     * isIncludeCoupon) and every merchant-total row's coupon amount is subtracted whatever
     * isIncludeCoupon is. Example: totals 220 and 100 with one row coupon of 20 give 300. Any
     * other id returns that merchant's total, or 0 if it is absent; null or empty groups give 0.
     */
    public double calculateSubtotal(boolean isIncludeCoupon, int merchantId) {
        boolean isCartMode = merchantId == 0 ? true : false;
        double totalPrice = 0;
        if (merchantGroups != null) {
            if (merchantGroups.size() == 0) return 0;
            if (isCartMode) {
                for (CartMerchantRow cartMerchantRow : merchantGroups) {
                    double eachMerchantTotalPrice = calculateMerchantTotal(isIncludeCoupon, cartMerchantRow.getMerchant().getMerchantId().intValue());
                    totalPrice += eachMerchantTotalPrice;
                }
                for (CheckoutEntry  checkOutRow : rows) {
                    if (checkOutRow.getType().equals(CheckoutEntry.EntryType.TYPE_MERCHANT_TOTAL_PRICE)) {
                        if (checkOutRow instanceof MerchantTotalPrice) {
                            MerchantTotalPrice merchantTotalPrice = (MerchantTotalPrice)checkOutRow;
                            if (merchantTotalPrice.getCoupon() != null) {
                                totalPrice -= merchantTotalPrice.getCoupon().getCouponAmount();
                            }
                        }
                    }
                }
            } else {
                for (CartMerchantRow cartMerchantRow : merchantGroups) {
                    if (merchantId == cartMerchantRow.getMerchant().getMerchantId().intValue()) {
                        totalPrice = calculateMerchantTotal(isIncludeCoupon, cartMerchantRow.getMerchant().getMerchantId().intValue());
                        break;
                    }
                }
            }
        }

        return totalPrice;
    }


    public String getCouponCode(){
        return couponCode;
    }

    /**
     * Copies each merchant's remark and taxpayer summary into its order description, flags any
     * merchant that requires tax but has no summary, and places the order only when none is
     * flagged.
     */
    private void submitOrder() {

        if (!TextUtils.isEmpty(couponCode)) {
            ErrorDialogUtils.showErrorCode(couponCode, this);
            return;
        }

        OrderManager.getInstance().getCreateRequest();

        boolean finance = false;

        for(CheckoutEntry checkoutRow : rows ){
            if(checkoutRow instanceof CheckoutMerchant){
                CheckoutMerchant checkoutMerchant = (CheckoutMerchant) checkoutRow;
                boolean labelFinance = false;
                if (checkoutMerchant.isTaxRequired()) {
                    if(checkoutMerchant.getTaxpayerSummary() == null || StringUtils.isEmpty(checkoutMerchant.getTaxpayerSummary())){
                        labelFinance = true;
                    }
                }

                if( labelFinance ){
                    finance = true;
                }

                // Descriptions are matched by merchant id; only the first match is updated.
                for (int index = 0; index < OrderManager.getInstance().getOrderDescs().size(); index++) {
                    OrderCreateRequest.OrderDesc orderDesc = OrderManager.getInstance().getOrderDescs().get(index);
                    if (orderDesc.getMerchantId().equals(((CheckoutMerchant) checkoutRow).getMerchant().getMerchantId())) {
                        OrderManager.getInstance().getOrderDescs().get(index).setComments(checkoutMerchant.getRemark());
                        OrderManager.getInstance().getOrderDescs().get(index).setTaxInvoiceName(checkoutMerchant.getTaxpayerSummary());
                        break;
                    }
                }
            }
        }

        // Shown only after every description has been updated, so entered remarks are kept in
        // OrderManager.
        if( finance ){

            ErrorDialogUtils.showErrorMessage(this, getString(R.string.LB_CA_FAPIAO_TITLE_PLACEHOLDER));
            return;
        }

        // Clearing the parent order makes btnSubmitClick ignore taps until a new order is loaded.
        OrderManager.getInstance().setParentOrder((ParentOrder)null);
        OrderManager.getInstance().placeOrder(this, this);
        AnalyticsManager.getInstance().record(TrackFactory.checkoutConfirmProceedCheckout(getViewKey()));
    }

    /**
     * POSTING delivers on the posting thread; events arrive only between onResume and onPause,
     * while registered.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(FlagHolder event) {
        if(adapter != null){
            adapter.setCouponDotVisible(event.isEnabled());
        }
    }

    @Override
    public Track createViewTrack() {
        return TrackFactory.checkoutConfirmView();
    }

    // Groups consecutive styles of the same merchant into merchant rows
    public static List<CartMerchantRow> buildCartRows() {
        List<CartMerchantRow> rows = new ArrayList<>();
        int currentMerchantId = 0;

        List<Style> outgoingStyles = OrderManager.getInstance().getStyles();

        // A lone style with a SKU is marked selected up front.
        if(outgoingStyles.size() == 1 && outgoingStyles.get(0).getSkuSelected() != null)
            outgoingStyles.get(0).getSkuSelected().setSelected(true);

        boolean isFlashSale = OrderManager.getInstance().isFlashSale();

        for (Style style : outgoingStyles) {

            if (style.getSkuSelected() == null) {
                if (CheckoutUtils.hasSingleSize(style) && CheckoutUtils.hasSingleColor(style)) {
                    style.setSkuSelected(style.getDefaultSku());
                    style.getSkuSelected().setSelected(true);
                }
            }

            if (style.getSkuSelected() != null) {
                style.getSkuSelected().setSelected(true);
            } else
                continue;

            // Only consecutive styles are merged: merchants A, A, B, A give rows A (2 products),
            // B, A. The starting id 0 makes the first kept style open a new row.
            if (currentMerchantId != 0 && currentMerchantId  == style.getMerchantId().intValue()) {
                CartMerchantRow cartMerchantRow = rows.get(rows.size() - 1);
                CartItem cartItem = new CartItem(style.getSkuSelected(), style);
                if (isFlashSale ) {
                    cartItem.updateFlashSaleSku(style.getSkuSelected());
                }
                CartProductRow cartProductRow = new CartProductRow(cartItem, style, cartMerchantRow);
                cartProductRow.setSelected(true);
                cartMerchantRow.getProducts().add(cartProductRow);
            } else {
                CartMerchantRow merchantRow = new CartMerchantRow(new Cart.CartMerchant(style.getMerchant()));
                merchantRow.setSelected(true);
                List<CartProductRow> cartProductRows = new ArrayList<>();
                CartItem cartItem = new CartItem(style.getSkuSelected(), style);
                if (isFlashSale) {
                    cartItem.updateFlashSaleSku(style.getSkuSelected());
                }
                CartProductRow cartProductRow = new CartProductRow(cartItem, style, merchantRow);
                cartProductRow.setSelected(true);
                cartProductRows.add(cartProductRow);
                merchantRow.setProducts(cartProductRows);
                rows.add(merchantRow);
            }

            // Skipped styles do not change the current merchant, so styles on either side of them
            // can still merge.
            currentMerchantId = style.getMerchantId();
        }

        OrderManager.getInstance().setCartMode(true);
        return rows;
    }

    // Keeps merchants that are selected or have at least one selected product
    public static List<CartMerchantRow> filterMerchants(List<CartEntry> rows){
        List<CartMerchantRow> merchantRows = new ArrayList<>();
        // Non-merchant entries are dropped and the order of merchants is kept; this clears cart
        // mode, unlike buildCartRows.
        for(CartEntry row : rows){
            if(row instanceof CartMerchantRow){
                CartMerchantRow merchantRow = (CartMerchantRow) row;
                List<CartProductRow> products = merchantRow.getProducts();
                if(!row.isSelected()){
                    boolean isPartialChecked = false;
                    for(CartProductRow productRow : products){
                        if(productRow.isSelected()) {
                            isPartialChecked = true;
                            break;
                        }
                    }
                    if(isPartialChecked){
                        merchantRows.add(merchantRow);
                    }
                }else{
                    merchantRows.add(merchantRow);
                }
            }
        }

        OrderManager.getInstance().setCartMode(false);
        return merchantRows;
    }

}
