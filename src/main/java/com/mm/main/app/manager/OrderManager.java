/*
 * Keeps one process-wide checkout state: the chosen styles, the SKU cart items and per-merchant
 * order descriptions derived from them, coupons, address, payment and the latest ParentOrder.
 * getCreateRequest rebuilds an OrderCreateRequest from that state on each call; requestOrder and
 * refreshOrder send it for a stock check, placeOrder creates the order, pay then confirms it or
 * hands it to AliPay, and pollPaymentResult rechecks the order until its status changes. Results
 * reach screens through the adapter, OrderResultListener, ParentOrderListener and PaymentListener,
 * and clearAll empties the state between checkouts.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.mm.main.app.activity.storefront.checkout.CheckoutConfirmActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutUtils;
import com.mm.main.app.activity.storefront.checkout.OrderResultListener;
import com.mm.main.app.activity.storefront.checkout.TrackingSessionProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.adapter.strorefront.checkout.CheckoutConfirmRVAdapter;
import com.mm.main.app.adapter.strorefront.checkout.CouponListener;
import com.mm.main.app.analytics.GrowingIOConstant;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.CartMerchantRow;
import com.mm.main.app.checkout.CheckoutEntry;
import com.mm.main.app.checkout.CheckoutMerchant;
import com.mm.main.app.checkout.MerchantTotalPrice;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.payment.AlipayHandler;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.record.RecordPlaceholder;
import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.CouponCheckMerchant;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.Payment;
import com.mm.main.app.schema.SimpleCartItem;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.request.OrderConfirmRequest;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public final class OrderManager {
    private final static String TAG = "af";
    /**
     * styles drives SKU collection, validation and every stock check; cachedStyles is only stored
     * and handed back by this class.
     */
    private final List<Style> styles = Collections.synchronizedList(new ArrayList<Style>());
    private final List<Style> cachedStyles = Collections.synchronizedList(new ArrayList<Style>());
    /**
     * Rebuilt from styles by collectSkus on each request build; placeOrder refuses to run while it
     * is empty.
     */
    private final List<SimpleCartItem> cartItems = Collections.synchronizedList(new ArrayList<SimpleCartItem>());
    /**
     * collectSkus adds a description only for a merchant id not yet present, and updateCoupons
     * writes coupon references into these entries.
     */
    private final List<OrderCreateRequest.OrderDesc> orderDescs = Collections.synchronizedList(new ArrayList<OrderCreateRequest.OrderDesc>()); // consolidate with merchant coupon
    /**
     * Per-merchant coupons; updateCoupons, addCoupon and removeCoupon replace the whole contents
     * rather than editing single entries.
     */
    private final List<Coupon> coupons = Collections.synchronizedList(new ArrayList<Coupon>());
    private final List<CartMerchantRow> checkoutItems = Collections.synchronizedList(new ArrayList<CartMerchantRow>());

    /**
     * true makes the request's IsCart 0 and false makes it 1; clearAll leaves this flag unchanged.
     */
    private final AtomicBoolean cartMode = new AtomicBoolean(false);
    /**
     * Guard taken by placeOrder's compare-and-set so that two order creations cannot overlap.
     */
    private final AtomicBoolean paying = new AtomicBoolean(false);
    /**
     * When set, the next applyOrderToItems copies a description from each CheckoutMerchant row
     * into orderDescs and then clears the flag.
     */
    private final AtomicBoolean orderDescPending = new AtomicBoolean(false);
    private final AtomicBoolean flashSale = new AtomicBoolean(false);

    /**
     * volatile makes each field's latest write visible across threads, but related fields are not
     * updated together under any lock.
     */
    private volatile Address selectedAddress;
    private volatile Coupon appliedCoupon;
    private volatile Payment payment;
    private volatile ParentOrder parentOrder;
    private volatile OrderCreateRequest createRequest;
    private volatile ParentOrderListener parentOrderListener;
    private volatile PaymentListener paymentListener;

    /**
     * The JVM initializes InstanceHolder on the first getInstance call, so one OrderManager is
     * created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static final OrderManager INSTANCE = new OrderManager();
    }

    public static OrderManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only clears ActivityNavigator's delayed work; none of this manager's fields change, which is
     * clearAll's job.
     */
    public void reset() {
        ActivityNavigator.clearAllDelayed();
    }

    /**
     * Copies the loaded parentOrder into the checkout rows: each MerchantTotalPrice row takes the
     * figures of the order with the same merchant id, and each order's shipping total goes to the
     * adapter. It finishes by refreshing the adapter and calling the listener, so parentOrder must
     * already be stored.
     */
    private void applyOrderToItems(final CheckoutConfirmRVAdapter adapter, final List<CheckoutEntry> items, final OrderResultListener listener) {

        for (CheckoutEntry e : items) {
            if (e instanceof CheckoutMerchant) {
                // Descriptions are taken only while the pending flag is set; the flag is cleared
                // at the end, so one load captures them once.
                if (orderDescPending.get()) {
                    CheckoutMerchant row = (CheckoutMerchant) e;
                    orderDescs.add(OrderCreateRequest.createOrderDesc(row.getMerchant()
                            .getMerchantId(), row.getTaxpayerSummary(), row.getRemark()));
                }
            }

            // Example: an order for merchant 12 with subtotal 200, shipping 10 and MM coupon
            // amount 20 sets that merchant's row to 200.0, 10.0 and 20.0 as the discount; the loop
            // stops at the first matching order.
            if (e instanceof MerchantTotalPrice && parentOrder != null && parentOrder.getOrders() != null) {
                MerchantTotalPrice price = (MerchantTotalPrice) e;

                for (Order o : parentOrder.getOrders()) {
                    if (o.getMerchantId().equals(price.getMerchant().getMerchant().getMerchantId())) {
                        price.setSubtotal(o.getSubTotal().doubleValue());
                        price.setShippingFee(o.getShippingTotal().doubleValue());
                        price.setDiscount(o.getMMCouponAmount().doubleValue());
                        break;
                    }
                }
            }
        }

        // Every order is pushed, including one with no matching MerchantTotalPrice row.
        if (parentOrder != null && parentOrder.getOrders() != null) {
            for (Order o : parentOrder.getOrders()) {
                adapter.applyMerchantCouponResult(new ShippingInfo(o.getShippingTotal()
                        .doubleValue(), o.getMerchantId()));
            }
        }

        adapter.notifyDataSetChanged();
        listener.onOrderLoaded(parentOrder);
        // Cleared after the listener runs, so descriptions captured above are not added again on
        // the next load unless the flag is set once more.
        orderDescPending.set(false);
    }

    /**
     * Fetches the parent order for the current selection and applies it to the checkout items
     */
    public void requestOrder(final CheckoutConfirmRVAdapter adapter, final List<CheckoutEntry> items, final StorefrontActivity activity, final OrderResultListener listener) {
        // A user who is not valid gets no request, no dialog and no listener call.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            return;
        }

        // getCreateRequest rebuilds the request from the styles, coupons and address as they stand
        // at this moment.
        ServiceProvider.getInstance().getOrderService()
                .checkStock(getCreateRequest())
                .enqueue(new ApiCallback<ParentOrder>(activity, true, true) {
                    @Override
                    public void onSuccess(Response<ParentOrder> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Stored before markSaleItems and applyOrderToItems because both read
                            // the parentOrder field.
                            OrderManager.this.parentOrder = response.body();
                            CheckoutUtils.markSaleItems(parentOrder, styles);

                            applyOrderToItems(adapter, items, listener);
                        }
                    }

                    @Override
                    public void onErrorResponse(Response<ParentOrder> response) {
                        // Only a dialog is shown here; the OrderResultListener is not called on an
                        // error response.
                        ErrorDialogUtils.showErrorResponse(response, activity);
                    }
                });
    }

    /**
     * Reload the parent order for the current styles
     */
    public void refreshOrder() {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            return;
        }

        // With no styles there is nothing to check, and the ParentOrderListener is not called.
        if (styles.isEmpty()) {
            return;
        }

        // Clearing these before the build means the request carries "" for both MMCouponReference
        // and UserAddressKey, and new descriptions get no merchant coupon; descriptions already in
        // orderDescs keep theirs.
        selectedAddress = null;
        appliedCoupon = null;
        coupons.clear();
        // Cart mode true puts IsCart 0 into the request built next.
        OrderManager.getInstance().setCartMode(true);

        final OrderCreateRequest request = getCreateRequest();
        // buildCreateRequest returns null when no style has a selected SKU, and the listener then
        // gets onError with a null message.
        if (request == null) {
            if (parentOrderListener != null) {
                parentOrderListener.onError(null);
            }

            return;
        }

        // The shared parentOrderCallback field handles the answer, passing it to whichever
        // ParentOrderListener is set when it arrives.
        ServiceProvider.getInstance().getOrderService()
                .checkStock(request).enqueue(parentOrderCallback);
    }

    /**
     * No network call: the coupon is stored for the next request build and for getCouponDiscount,
     * then the listener is told.
     */
    public void applyCoupon(final Coupon coupon, final CouponListener listener) {
        appliedCoupon = coupon;
        if (listener != null) {
            listener.onCouponApplied(coupon);
            listener.notifyDataSetChanged();
        }
    }

    /**
     * Branch actions based on the payment id
     */
    public void pay(Activity activity, TrackingSessionProvider provider) {
        // The config flag changes the stored payment object itself, so getPayment also reports id
        // 1 afterwards. payment must have been set through setPayment or setAlipayPayment; a null
        // payment throws NullPointerException here.
        if (ServerConfig.getInstance().isAlwaysUseCodEnabled()) {
            payment.setPaymentId(1);
        }

        // Ids other than 0 and 1 fall through the switch and nothing happens.
        switch (payment.getPaymentId()) {
            case 1:
                confirmOrderPayment(activity);
                break;
            case 0: // AliPay
                // Without a provider no AliPay call is made and nothing is reported.
                if (provider != null) {
                    AliPayManager.pay(activity, parentOrder, provider.getTrackingSession());
                }
                break;
        }
    }

    /**
     * Reads parentOrder's key, so a parent order must be loaded first. Any successful callback
     * notifies the payment listener; the Boolean body is not read.
     */
    private void confirmOrderPayment(final Activity activity) {
        ServiceProvider.enqueue(
            ServiceProvider.getInstance().getOrderService().confirmParentOrder(
                new OrderConfirmRequest(UserSession.getInstance().getUserKey(), parentOrder.getParentOrderKey())
            ),
            new ApiCallback<Boolean>(activity) {
                @Override
                public void onSuccess(Response<Boolean> response) {
                    if (paymentListener != null) {
                        paymentListener.onPaymentSuccess();
                    }
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    super.onThrowable(t);
                }
            }
        );
    }

    /**
     * Each call counts one attempt on handler.pollCount and then requests the parent order.
     */
    public void pollPaymentResult(final String parentOrderKey, final AlipayHandler handler) {
        // stop the poll timer after more than 5 attempts
        if (handler.pollCount.incrementAndGet() > 5) {
            handler.pollTimer.cancel();
            handler.pollCount.set(0);

            LoadingDialogManager.getInstance().dismissLoading();
            // A Toast must be shown on the main thread, so posting to the main looper lets this
            // method be called from any thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast t = Toast.makeText(MyApplication.appContext, "支付结果确认中", Toast.LENGTH_SHORT);
                t.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(t);
                }
            });

            // The listener receives the same text the toast shows.
            if (paymentListener != null) {
                paymentListener.onPaymentMessage("支付结果确认中");
            }
        }

        ServiceProvider.getInstance().getOrderService()
                .viewParentOrder(parentOrderKey, UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<ParentOrder>(MyApplication.appContext, false, false) {
                    @Override
                    public void onSuccess(Response<ParentOrder> response) {
                        // The body replaces parentOrder even when it is null, and later reads of
                        // the field see that value.
                        parentOrder = response.body();
                        // Only status id "2" ends polling here; any other status leaves the timer
                        // and count running.
                        if (parentOrder != null && parentOrder.getParentOrderStatusId().equals("2")) {
                            LoadingDialogManager.getInstance().dismissLoading();

                            handler.pollTimer.cancel();
                            handler.pollCount.set(0);
                            try {
                                GrowingIO.getInstance().track("pay_order_num", GrowingIOConstant.createPayOrderTrackJson(parentOrder));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The paid order's key is recorded in OrderRepository's pending keys
                            // before the listener is told of success.
                            OrderRepository.getInstance().addPendingKey(parentOrder.getParentOrderKey());

                            if (paymentListener != null) {
                                paymentListener.onPaymentSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Both screen helpers pass the current parentOrder and differ only in the boolean flag.
     */
    public void openOrderDetail(Activity activity) {
        CheckoutUtils.openShareScreen(activity, parentOrder, true);
    }

    public void openOrderHistory(Activity activity) {
        CheckoutUtils.openShareScreen(activity, parentOrder, false);
    }

    /**
     * Rebuilds and caches on each call; when the build returns null the cache becomes null too, so
     * getCurrentRequest also returns null.
     */
    public OrderCreateRequest getCreateRequest() {
        createRequest = buildCreateRequest(); // always build the latest
        return createRequest;
    }

    /**
     * Construct OrderCreateRequest
     * @return OrderCreateRequest, or null when there is nothing to order
     */
    private OrderCreateRequest buildCreateRequest() {
        // collectSkus fills cartItems and orderDescs; with no item or no description there is
        // nothing to order.
        if (!collectSkus()) {
            return null;
        }

        createRequest = new OrderCreateRequest();
        // Inverted mapping: cartMode true sends IsCart 0, false sends 1.
        createRequest.setIsCart(cartMode.get() ? 0 : 1);
        createRequest.setUserKey(UserSession.getInstance().getUserKey());
        createRequest.setSkus(cartItems);
        createRequest.setOrders(orderDescs);
        // An empty string, not null, is sent when there is no applied coupon or no address.
        createRequest.setMMCouponReference(appliedCoupon == null ?  "" : appliedCoupon.getCouponReference());
        createRequest.setUserAddressKey(selectedAddress == null ? "" : selectedAddress.getUserAddressKey());
        // IsFlashSale is 1 only while the flashSale flag is set.
        createRequest.setIsFlashSale(!flashSale.get() ? 0 : 1);

        // CPS
        if (LinkStarsCookieStore.getLinkStarsCookie() != null && !LinkStarsCookieStore.getLinkStarsCookie().isEmpty()) {
            createRequest.setCPS(new OrderCreateRequest.CPS(LinkStarsCookieStore.getLinkStarsCookie()));
        }

        return createRequest;
    }

    /**
     * Returns true when the request has at least one cart item and one order description.
     */
    private boolean collectSkus() {
        // Only cartItems is cleared; orderDescs persists between builds, so coupon references
        // written by updateCoupons survive.
        cartItems.clear();

        for (Style s : styles) {
            // A style without a selected SKU adds neither a cart item nor a description.
            if (s.getSkuSelected() == null) {
                continue;
            }

            Sku sku = s.getSkuSelected();
            cartItems.add(new SimpleCartItem(sku.getMerchantId(), s.getStyleCode(), sku.getSkuId(), sku.getSelectedQuantity(), sku.getUserKeyReferrer()));

            String couponRefer = null;
            // Coupons are matched on the style's merchant id, and the last match wins; with none
            // the reference stays null.
            for (Coupon c : coupons) {
                if (c.getMerchantId().equals(s.getMerchantId())) {
                    couponRefer = c.getCouponReference();
                }
            }

            // Example: styles A and B from merchant 7 and C from merchant 9 with empty orderDescs
            // give three cart items and two descriptions, 7 and 9; a second build adds no
            // descriptions.
            boolean exists = false;
            for (OrderCreateRequest.OrderDesc o : orderDescs) {
                if (o.getMerchantId().equals(sku.getMerchantId())) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                // A new description takes the style's fabiao, an empty remark and the coupon
                // reference found above.
                orderDescs.add(OrderCreateRequest.createOrderDescWithCouponReference(sku.getMerchantId(), s.getFabiao(), "", couponRefer));
            }
        }

        return !(cartItems.isEmpty() || orderDescs.isEmpty());
    }

    /**
     * Id 0 selects the AliPay branch in pay.
     */
    public void setAlipayPayment() {
        payment = new Payment();
        payment.setPaymentName(StringUtils2.getLocalizedString("LB_CA_PAY_VIA_ALIPAY"));
        payment.setPaymentId(0);
    }

    /**
     * Shows an error and returns true when a style lacks a color / size selection
     */
    public boolean checkStylesSelected(StorefrontActivity activity) {
        for (Style s : styles) {
            // a style with a single color and a single size needs no selection
            if ((s.getSkuSelected() == null || s.getProductSelection() == null || s.getProductSelection().getSizes() == null ||
                    s.getProductSelection().getColors() == null) &&
                    !(CheckoutUtils.hasSingleColor(s) && CheckoutUtils.hasSingleSize(s))) {

                ErrorDialogUtils.showErrorMessage(activity, StringUtils2.getLocalizedString("LB_MC_COLORS_SIZE_TITLE"));
                return true;
            }
        }

        return false;
    }

    public double getCouponDiscount() {
        return CouponManager.sumWithCoupon(coupons, appliedCoupon);
    }

    /**
     * A null listener returns at once and leaves coupons unchanged.
     */
    public void updateCoupons(Map<Integer, Coupon> couponMap, final List<CouponCheckMerchant> merchants, final CouponListener couponListener) {
        if (couponListener == null) {
            return;
        }

        coupons.clear();
        for (CouponCheckMerchant r : merchants) {
            // Entries with merchant id 0 are skipped: no coupon is added, no listener call is made
            // and no description changes.
            if (r.getMerchantId() == 0) {
                continue;
            }
            int merchantId = r.getMerchantId();
            Coupon coupon = couponMap.get(merchantId);
            if (coupon != null){
                coupons.add(coupon);
            }

            // Called for every non-zero merchant, with a null coupon when the map has none for it.
            couponListener.onCouponCountChanged(coupon, r.getMerchantId());

            for (OrderCreateRequest.OrderDesc desc : orderDescs) {
                if (desc.getMerchantId().equals(merchantId)) {
                    // A null reference removes that merchant's coupon from the next request; only
                    // the first description with the id is updated.
                    desc.setCouponReference(coupon == null ? null : coupon.getCouponReference());
                    break;
                }
            }
        }

        couponListener.notifyDataSetChanged();
    }

    /**
     * Built together with the singleton, so MyApplication.appContext is read at that moment; every
     * refreshOrder shares this one callback.
     */
    private final ApiCallback<ParentOrder> parentOrderCallback = new ApiCallback<ParentOrder>(MyApplication.appContext, false, true) {
        @Override
        public void onSuccess(Response<ParentOrder> response) {
            // An unsuccessful response or an empty body ends here with no listener call.
            if (response.body() == null || !response.isSuccessful()) {
                return;
            }
            parentOrder = response.body();
            if (parentOrderListener != null) {
                parentOrderListener.onOrderLoaded(parentOrder);
            }
        }

        @Override
        public void onErrorResponse(Response<ParentOrder> response) {
            super.onErrorResponse(response);

            Gson gson = new Gson();
            AppError error;
            try {
                // The error body is parsed as AppError and its app code is what the listener
                // receives as the message.
                error = gson.fromJson(response.errorBody().string(), AppError.class);
                // The out-of-stock code is swapped for fixed display text before the listener sees
                // it.
                if (error != null && "MSG_ERR_INVENTORY_NOT_AVAILABLE".equals(error.getAppCode())) {
                    error.setAppCode("对不起！此商品暂时缺货。");
                }
                if (parentOrderListener != null) {
                    parentOrderListener.onError(error != null ? error.getAppCode() : null);
                }
            } catch (IOException ioe) {
                // An unreadable error body is logged, and the listener gets onError with a null message.
                AppLogger.debug(TAG, ioe.getMessage());
                if (parentOrderListener != null) {
                    parentOrderListener.onError(null);
                }
            } catch (JsonParseException jpe) {
                // A body that does not fit AppError is reported, and the listener gets a null
                // message.
                AppLogger.reportException(TAG, jpe, "May need to update the AppError schema");
                if (parentOrderListener != null) {
                    parentOrderListener.onError(null);
                }
            }
        }
    };

    /**
     * Locking the list makes clear and addAll one step for any other code that synchronizes on the
     * same list.
     */
    public void setCachedStyles(final List<Style> cachedStyles) {
        synchronized (this.cachedStyles) {
            this.cachedStyles.clear();
            this.cachedStyles.addAll(cachedStyles);
        }
    }

    /**
     * Carries one order's shipping total and merchant id from applyOrderToItems to the adapter.
     */
    public static class ShippingInfo {
        private int merchantId;
        private double shippingTotal = -1;

        ShippingInfo(double shippingTotal, int merchantId) {
            this.shippingTotal = shippingTotal;
            this.merchantId = merchantId;
        }

        public double getShippingTotal() {
            return shippingTotal;
        }

        public int getMerchantId() {
            return merchantId;
        }
    }

    public Coupon getCouponByMerchant(int merchantId) {
        return CouponManager.findCouponByMerchant(merchantId, coupons);
    }

    public boolean hasCoupons() {
        return !CouponManager.isCouponListEmpty(coupons);
    }

    /**
     * The result is copied before clear, so it survives even if the helper returned the coupons
     * list itself.
     */
    public void removeCoupon(int merchantId) {
        synchronized (coupons) {
            List<Coupon> remaining = new ArrayList<>(CouponManager.removeMerchantCoupon(merchantId, coupons));
            coupons.clear();
            coupons.addAll(remaining);
        }
    }

    /**
     * Locking this only excludes other clearAll calls, since the other methods lock the lists or
     * nothing. cartMode is not reset, and dropping the listeners stops later callbacks from
     * reaching the old screens.
     */
    public void clearAll() {
        synchronized (this) {
            styles.clear();
            cachedStyles.clear();
            cartItems.clear();
            orderDescs.clear();
            coupons.clear();
            appliedCoupon = null;
            checkoutItems.clear();
            selectedAddress = null;
            payment = null;

            parentOrder = null;
            createRequest = null;
            parentOrderListener = null;
            paymentListener = null;

            paying.set(false);
            orderDescPending.set(false);
            flashSale.set(false);
        }
    }

    /**
     * Same copy-then-replace as removeCoupon, under the list's lock.
     */
    public void addCoupon(Coupon coupon) {
        synchronized (coupons) {
            List<Coupon> updated = new ArrayList<>(CouponManager.appendCoupon(coupon, coupons));
            coupons.clear();
            coupons.addAll(updated);
        }
    }

    /**
     * Returns the live synchronized list; callers iterating it should hold the list's lock, as
     * Collections.synchronizedList requires.
     */
    public List<Style> getStyles() {
        return styles;
    }

    public void setStyles(final List<Style> styles) {
        synchronized (this.styles) {
            this.styles.clear();
            this.styles.addAll(styles);
        }
    }

    public List<Style> getCachedStyles() {
        return cachedStyles;
    }

    public List<OrderCreateRequest.OrderDesc> getOrderDescs() {
        return orderDescs;
    }

    /**
     * Replaces all descriptions; collectSkus then adds only for merchants missing from this set.
     */
    public void setOrderDescs(final List<OrderCreateRequest.OrderDesc> orderDescs) {
        synchronized (this.orderDescs) {
            this.orderDescs.clear();
            this.orderDescs.addAll(orderDescs);
        }
    }

    public Address getAddress() {
        return selectedAddress;
    }

    public void setAddress(Address selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Coupon getCoupon() {
        return appliedCoupon;
    }

    public void setCoupon(Coupon selectedCoupon) {
        this.appliedCoupon = selectedCoupon;
    }

    public void setParentOrderListener(ParentOrderListener parentOrderListener) {
        this.parentOrderListener = parentOrderListener;
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    public ParentOrder getParentOrder() {
        return parentOrder;
    }

    public void setParentOrder(ParentOrder parentOrder) {
        this.parentOrder = parentOrder;
    }

    /**
     * Besides placeOrder's error and failure paths and clearAll, this is the only way to release
     * the placeOrder guard.
     */
    public void setPaying(boolean value) {
        paying.set(value);
    }

    public boolean isCartMode() {
        return cartMode.get();
    }

    public void setCartMode(boolean cartMode) {
        this.cartMode.set(cartMode);
    }

    public void setFlashSale(boolean saleMode) {
        flashSale.set(saleMode);
    }

    public boolean isFlashSale() {
        return flashSale.get();
    }

    public List<CartMerchantRow> getCheckoutItems() {
        return checkoutItems;
    }

    public void setCheckoutItems(final List<CartMerchantRow> items) {
        synchronized (checkoutItems) {
            checkoutItems.clear();
            checkoutItems.addAll(items);
        }
    }

    /**
     * Setting this before requestOrder makes the next applyOrderToItems capture descriptions from
     * the checkout rows.
     */
    public void setOrderDescPending(boolean value) {
        orderDescPending.set(value);
    }

    public OrderCreateRequest getCurrentRequest() {
        return createRequest; // cached request, not rebuilt
    }

    public void setCreateRequest(OrderCreateRequest createRequest) {
        this.createRequest = createRequest;
    }

    /**
     * onError receives null when no message could be taken from the response.
     */
    public interface ParentOrderListener {
        void onOrderLoaded(ParentOrder parentOrder);
        void onError(String errorMessage);
    }

    public interface PaymentListener {
        void onPaymentSuccess();
        void onPaymentMessage(String message);
    }

    /**
     * Stops when validateCheckout reports a problem; the rebuilt request passed on is null when no
     * SKU is selected.
     */
    public void submitCoupons(final StorefrontActivity activity, final ArrayList<CouponCheckMerchant> merchants, final ConcurrentHashMap<Integer, Coupon> couponMap, final double subtotal) {
        if (validateCheckout(activity)) {
            return;
        }

        CouponManager.startMymmCouponSelection(activity, subtotal, merchants, couponMap, getCreateRequest());
    }

    public void submitCouponCheck(final StorefrontActivity activity, final int merchantId, @Nullable final String merchantName,
                                     @Nullable final String merchantImageUrl, final ArrayList<CouponCheckMerchant> merchants,
                                     final ConcurrentHashMap<Integer, Coupon> couponMap, final double subTotal) {
        if (validateCheckout(activity)) {
            return;
        }

        // A merchant with no order description gets no coupon selection, and nothing is shown.
        boolean exists = false;
        for (OrderCreateRequest.OrderDesc desc : orderDescs) {
            if (desc.getMerchantId() != null && desc.getMerchantId().equals(merchantId)) {
                exists = true;
            }
        }
        if (!exists) {
            return;
        }
        CouponManager.startMerchantCouponSelection(activity, merchantId, merchantName, merchantImageUrl, subTotal, merchants, couponMap, getCreateRequest());
    }

    /**
     * Requires a built request, since cartItems is filled only by collectSkus, and a selected
     * address; each missing part shows a dialog and returns.
     */
    public void placeOrder(final StorefrontActivity activity, final TrackingSessionProvider provider) {
        // trivial validation error cases
        if (cartItems.isEmpty()) {
            ErrorDialogUtils.showErrorMessage(activity, activity.getResources().getString(R.string.LB_MC_COLORS_SIZE_TITLE));
            return;
        }

        if (getInstance().getAddress() == null) {
            ErrorDialogUtils.showErrorMessage(activity, activity.getString(R.string.MSG_ERR_REQUIRED_FIELD_MISSING));
            return;
        }

        // The compare-and-set lets only one order creation run at a time. Only the error response
        // or a failed call below clears paying, so after success it stays set until setPaying(false)
        // or clearAll.
        if (paying.compareAndSet(false, true)) {
            LoadingDialogManager.getInstance().showLoadingMode(activity, LoadingDialogManager.LoadingMode.CHECKOUT);

            // The request is rebuilt from the current state at send time.
            ServiceProvider.enqueue(
                ServiceProvider.getInstance().getOrderService().createOrder(getCreateRequest()),
                new ApiCallback<ParentOrder>(MyApplication.appContext, true, true) {
                    @Override
                    public void onSuccess(Response<ParentOrder> response) {
                        LoadingDialogManager.getInstance().dismissLoading();
                        // Coupon caches are invalidated before the body is read, on every
                        // successful callback.
                        syncCouponReferences();

                        parentOrder = response.body();
                        // The event is posted even when the body is null.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RecordPlaceholder());

                        // Only with a created order is the purchase logged in CNY at its grand
                        // total and pay called, which needs a non-null payment.
                        if (parentOrder != null) {
                            // Logs 'purchase' event with a price
                            Answers.getInstance().logPurchase(new PurchaseEvent()
                                    .putCurrency(Currency.getInstance("CNY"))
                                    .putItemPrice(BigDecimal.valueOf(parentOrder.getGrandTotal())));

                            try {
                                GrowingIO.getInstance().track("order_num", GrowingIOConstant.createOrderTrackJson(parentOrder));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            pay(activity, provider);
                        }

                        // The cart is reloaded on every successful callback, with or without an
                        // order.
                        CartManager.getInstance().reloadCart(activity);
                    }

                    @Override
                    public void onErrorResponse(Response<ParentOrder> response) {
                        LoadingDialogManager.getInstance().dismissLoading();
                        paying.set(false);
                        AppError error = ErrorDialogUtils.parseAppError(response);

                        String errorMessage = "";
                        if (error != null) {
                            errorMessage = ErrorDialogUtils.translateError(error);
                        }

                        // Only a CheckoutConfirmActivity shows the message; for other activities
                        // this method displays nothing.
                        if (!(activity instanceof CheckoutConfirmActivity)) {
                            return;
                        }

                        ((CheckoutConfirmActivity) activity).showError(errorMessage);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ParentOrder> call, @NonNull Throwable t) {
                        super.onFailure(call, t);
                        paying.set(false);
                    }
                }
            );
        }
    }

    /**
     * Invalidates CouponManager's cache for each merchant that has an order description, so
     * coupons used by the new order are fetched again.
     */
    private void syncCouponReferences() {
        for (OrderCreateRequest.OrderDesc r : orderDescs) {
            if (r != null && r.getMerchantId() != null) {
                CouponManager.getInstance().invalidateCache(r.getMerchantId());
            }
        }

        // update global coupon cache
        if (appliedCoupon != null) {
            CouponManager.getInstance().invalidateCache(0);
        }
    }

    /**
     * Returns true when the checkout must stop. Checks run in order: a user who is not valid is
     * sent to sign-up or login, a missing payment shows a dialog, then each style's SKU is
     * resolved.
     */
    private boolean validateCheckout(StorefrontActivity activity) {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            ActivityNavigator.launchSignupLogin(activity);
            return true;
        }

        // check payment
        if (!getInstance().checkPaymentMethod(activity)) {
            return true;
        }

        // check sku selection
        for (Style s : styles) {
            // Inside CheckoutConfirmActivity an unresolved SKU does not stop the checkout and no
            // dialog is shown here.
            if (CheckoutUtils.resolveSkuAndWarn(activity, s, false) == null && !(activity instanceof CheckoutConfirmActivity)) {
                ErrorDialogUtils.showErrorMessage(activity, activity.getResources().getString(R.string.LB_MC_COLORS_SIZE_TITLE));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when a payment is set; otherwise it shows the payment-method error and returns
     * false.
     */
    private boolean checkPaymentMethod(StorefrontActivity activity) {
        Payment payment = getPayment();
        if (payment == null) {
            // show error for invalid payment method
            String errorMessage = activity.getString(R.string.MSG_ERR_CA_SWIPE2PAY_PAYMENT_METHOD);
            ErrorDialogUtils.showErrorMessage(activity, errorMessage);

            return false;
        }

        return true;
    }
}
