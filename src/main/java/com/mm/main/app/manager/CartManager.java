package com.mm.main.app.manager;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.record.RecordMarker;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.request.CartUpdateRequest;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * This class provide functionality(API) to actions related to the Shopping Cart.
 *
 * This involves:
 * <ul>
 * <li>Retrieving the Shopping cart from the endpoint.</li>
 * <li>Adding other Shopping Cart-related operations.</li>
 * <li>Storing/retrieving user's stored shopping cart.</li>
 * <li>Managing the user's guest cart.</li>
 * </ul>
 */
public final class CartManager {
    /**
     * Receives the shopping cart once it is available.
     */
    public interface CartCallback {
        /**
         * Called with the current shopping cart, from
         * {@link CartManager#getCartCallback(Activity, CartCallback)} or
         * {@link CartManager#requestCart(Activity, CartCallback)}
         *
         * @param cart the current shopping cart.
         */
        void onCartLoaded(Cart cart);
    }

    /**
     * Internal signal from a cart load to requestCart. onSuccess is raised when the load chain
     * completes and onError when it fails.
     */
    public interface CartLoadListener {
        void onSuccess();
        void onError();
    }

    /**
     * Lazy initialization holder for the singleton.
     */
    private static class InstanceHolder {
        private static final CartManager INSTANCE = new CartManager();
    }

    /**
     * Guards logged-in loads only. While true, requestCart answers with the cached cart instead of
     * starting another request; reloadCart clears it to force a new one.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * -1 means the persisted count has not been read yet. loadCartCount replaces it with the
     * stored value, or 0 when none is stored.
     */
    private int cartCount = -1;
    /**
     * Starts as an empty cart, so getCartCallback answers from memory and only requests the cart
     * while this field holds null.
     */
    private volatile Cart cart = new Cart();

    private CartManager () {
    }

    public static CartManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the response body. A null body or one without a cart key is returned as is and
     * nothing is stored; any exception while storing makes the result null.
     */
    public Cart syncCart(Response<Cart> response) {
        Cart cart = null;

        try {
            cart = response.body();

            if(cart==null || TextUtils.isEmpty(cart.getCartKey()))
                return cart;

            // Must run before setCart, because the count change is the difference between the held
            // cart and the new one.
            updateCartCount(cart);
            this.setCart(cart);

            // The key is persisted so later guest requests can find this cart.
            setCartKey(cart.getCartKey());
        }catch(Exception e) {
            cart = null;
        }

        return cart;
    }

    /**
     * Holds the caller's objects weakly so a pending cart load does not keep the activity or view
     * reachable. The caller must keep its own reference to the ApiCallback, or the update is
     * dropped.
     */
    static class AddToCartCallback implements CartCallback {
        WeakReference<StorefrontActivity> activityRef;
        WeakReference<ApiCallback<Cart>> cartCallbackRef;

        WeakReference<TextView> viewRef;
        WeakReference<Sku> skuRef;
        int quantity;

        AddToCartCallback(
                StorefrontActivity activity,
                ApiCallback<Cart> cartCallback,
                TextView view, int quantity,
                Sku sku) {
            this.activityRef = new WeakReference<>(activity);
            this.cartCallbackRef = new WeakReference<>(cartCallback);
            this.viewRef = new WeakReference<>(view);
            this.skuRef = new WeakReference<>(sku);
            this.quantity = quantity;
        }

        @Override
        public void onCartLoaded(Cart cart) {
            try {
                // With no SKU chosen the user is asked to pick colour and size, and no update is
                // sent.
                if (skuRef == null || skuRef.get() == null) {
                    if (activityRef != null && activityRef.get() != null) {
                        ErrorDialogUtils.showErrorMessage(activityRef.get(), StringUtils2.getLocalizedString("LB_MC_COLORS_SIZE_TITLE"));
                    }
                    return;
                }

                // The first item matching the SKU's code and id ends the method with a message;
                // the cart is not updated in that case.
                for (CartItem i : cart.getItemList()) {
                    // If sku is already in the cart
                    if (i.getCartItemId() != null &&
                            !i.getCartItemId().equals(this.quantity) &&
                            i.getSkuCode().equals(skuRef.get().getSkuCode()) &&
                            i.getSkuId().equals(skuRef.get().getSkuId())) {
                        // tell the user the sku is already in the cart
                        if (viewRef == null || viewRef.get() == null ||
                                activityRef == null || activityRef.get() == null) {
                            // If the view or activity is gone, the match ends the method with no
                            // message and no update.
                            return;
                        }

                        ErrorDialogUtils.showFadingMessage(viewRef.get(), null,
                                StringUtils2.getLocalizedString("LB_CA_SKU_ALREADY_IN_CART"),
                                activityRef.get());
                        return;
                    }
                }

                // update cart
                CartUpdateRequest request = new CartUpdateRequest(
                        LocaleManager.getInstance().getLanguageCode(),
                        CartManager.getInstance().getUserId(),
                        CartManager.getInstance().getGuestCartKey(),
                        this.quantity,
                        skuRef.get().getSkuId(),
                        skuRef.get().getSelectedQuantity());

                // Sends the update only while the callback is still reachable.
                if (cartCallbackRef != null && cartCallbackRef.get() != null) {
                    ServiceProvider.enqueue(ServiceProvider.getInstance().getCartApi().updateCartItem(request),
                            cartCallbackRef.get());
                }
            }catch(Exception e)
            {
                // Failures are reported, not rethrown.
                AppLogger.reportException(toString(), e, e.getMessage());
            }
        }
    }

    public static void showAddToCartFailed(StorefrontActivity activity) {
        StatusAlertUtil.showStatusAlertWithCallback(activity,
                StatusAlertUtil.AlertType.StatusAlertType_OK,
                StringUtils2.getLocalizedString("LB_CA_ADD2CART_FAIL"), null);
    }

    /**
     * A quantity of -1 does nothing. Guests need a stored cart key; without one the call returns
     * with no feedback.
     */
    public void addSkuToCart(
            StorefrontActivity activity,
            ApiCallback<Cart> callback,
            int quantity,
            Sku sku,
            TextView view) {
        AddToCartCallback addToCartCallback;

        if (quantity == -1) {
            return;
        }

        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            addToCartCallback = new AddToCartCallback(activity, callback, view, quantity, sku);
        } else {
            // a guest without a cart key cannot update a cart
            if (getCartKey().isEmpty()) {
                return;
            }

            addToCartCallback = new AddToCartCallback(activity, callback, view, quantity, sku);
        }

        // No activity is passed, so a cart fetched from here does not refresh the options menu.
        getCartCallback(null, addToCartCallback);
    }

    /**
     * Uses the in-memory cart when there is one; only a null cart triggers a network request.
     */
    public void getCartCallback(Activity activity, CartCallback callback) {
        if(cart!=null) {
            if (callback != null) {
                callback.onCartLoaded(this.cart);
            }
        } else {
            this.requestCart(activity, callback);
        }
    }

    /**
     * Clears the loading flag first so a logged-in reload is not answered from the cache because
     * of an earlier request still marked in progress.
     */
    public void reloadCart(Activity activity) {
        this.loading.set(false);
        this.requestCart(activity, null);
    }

    /**
     * Calls the Shopping cart endpoint and tries to retrieve the shopping cart
     * from the response.
     *
     * @param activity the activity that called this method.
     * @param callback The responder that wait for the shopping cart response to be call
     */
    public void requestCart(Activity activity,
                            CartCallback callback) {
        CartLoadListener listener;

        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final WeakReference<CartCallback> callbackRef = new WeakReference<>(callback);

        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            // Another logged-in load is in progress: the caller gets the current, possibly
            // outdated, cart at once and no second request starts.
            if (!this.loading.compareAndSet(false, true)) {
                if (callbackRef.get() == null) {
                    return; // there is no callback to call cart with.
                }
                callbackRef.get().onCartLoaded(this.cart);
                return;
            }

            listener = new CartLoadListener() {
                @Override
                public void onSuccess() {
                    if ((activityRef != null) && (activityRef.get() != null)) {
                        activityRef.get().invalidateOptionsMenu();
                    }

                    if (callbackRef.get() != null) {
                        callbackRef.get().onCartLoaded(cart);
                    }

                    // By now setCart has stored the result, so both sizes come from the same cart
                    // and the stored count is written back unchanged.
                    loading.set(false);
                    updateCartCount(cart);
                }

                @Override
                public void onError() {
                    loading.set(false);

                    if (callbackRef.get() != null) {
                        callbackRef.get().onCartLoaded(cart);
                    }
                }
            };
        } else {
            // without a guest cart key there is no guest cart to load.
            if (getCartKey().isEmpty()) {
                if (callbackRef.get() == null) {
                    return; // there is no callback to call cart with.
                }
                callbackRef.get().onCartLoaded(cart);
                return;
            }

            // Guest loads use no loading flag, so each call starts its own request, and they leave
            // the stored count untouched.
            listener = new CartLoadListener() {
                @Override
                public void onSuccess() {
                    if ((activityRef != null && activityRef.get() != null)) {
                        activityRef.get().invalidateOptionsMenu();
                    }

                    if (callbackRef.get() != null) {
                        callbackRef.get().onCartLoaded(cart);
                    }
                }

                @Override
                public void onError() {
                    if (callbackRef.get() != null) {
                        callbackRef.get().onCartLoaded(cart);
                    }
                }
            };
        }

        this.subscribeCart(listener);
    }

    /**
     * Fetches the cart, stores it, then looks up styles for its items and attaches them before
     * reporting to the listener.
     */
    private void subscribeCart(CartLoadListener listener) {
        io.reactivex.Observable<Cart> observable;

        // The current time in milliseconds is sent with every request, so no two calls pass the
        // same value.
        observable = ServiceProvider.getInstance().getCartApi().getUserCart(
                UserSession.getInstance().getUserKey(), System.currentTimeMillis());

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    // Stored before the style lookup; the later step attaches styles to the items
                    // of this stored cart.
                    setCart(result);
                })
                .flatMap(result -> {
                    io.reactivex.Observable<SearchResponse> obs = io.reactivex.Observable.empty();

                    // A style search is only made when the cart has at least one item.
                    if(result!=null && result.getItemList() != null && result.getItemList().size()>0) {
                        String skuIds = StyleAvailability.joinSkuIds(result.getItemList());

                        obs = ServiceProvider.getInstance().getSearchApi().observeStyleSearch(skuIds)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
                    }

                    return obs;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null &&
                            result.getPageData() != null &&
                            result.getPageData().size() > 0) {
                        HashMap<String, Style> styleMap = new HashMap<>();

                        for (Style style : result.getPageData()) {
                            // The key is the style code followed by the merchant id, e.g. "AB" and
                            // 12 give "AB12"; items are looked up with the same concatenation.
                            styleMap.put(style.getStyleCode() + style.getMerchantId(), style);
                        }

                        for(CartItem item : cart.getItemList()) {
                            // An item with no matching style gets null.
                            item.setStyle(styleMap.get(item.getStyleCode() + item.getMerchantId()));
                        }
                    }
                },

                error -> {
                    // Errors from either request reach onError; onSuccess runs only when the whole
                    // chain completes.
                    listener.onError();
                },  // onError
                listener::onSuccess); // onComplete
    }

    /**
     * Getter to retrieve the cart retrieved from the server
     *
     * @return the current {@link Cart}
     */
    
    public Cart getCart() {
        return cart;
    }

    /**
     * Posts a RecordMarker event on every call, including calls from syncCart.
     */
    public void setCart(Cart cart) {
        this.cart = cart;

        org.greenrobot.eventbus.EventBus.getDefault().post(new RecordMarker());
    }

    /**
     * This update the current cart count based on the number(size) of {@link CartItem}
     * there is in the list
     */
    private void updateCartCount(Cart newCart) {
        int oldSize;
        int newSize;

        loadCartCount();

        oldSize = cart != null && cart.getItemList() != null ? cart.getItemList().size() : 0;
        newSize = newCart != null && newCart.getItemList() != null ? newCart.getItemList().size() : 0;

        cartCount = Math.max(0, newSize - oldSize + cartCount);

        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putInt("shoppingCartNumKey", cartCount)
                .apply();
    }

    private void loadCartCount() {
        if(cartCount == -1) {
            Context context = MyApplication.appContext;

            cartCount = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("shoppingCartNumKey", 0);
        }
    }

    /**
     * Giving the list of cart item. return the number of item in the cart.
     *
     * @return the number of items in the Shopping cart
     */
    public int getCartCount() {
        // Counts the items of the in-memory cart, not the persisted count.
        return cart != null && cart.getItemList() != null ? cart.getItemList().size() : 0;
    }

    /**
     * This correctly decorate the {@code count} for use in the shopping cart to display in
     * action bar.
     *
     * @param count the count to format.
     * @return a correctly formatted string.
     */
    public static String formatCount(int count) {
        // E.g. 99 gives "99" and 100 gives "99+"; counts below 0 are shown as they are.
        if (count <= 99) {
            return "" + count;
        }
        return "99+";
    }

    /**
     * Getter to retrieve the stored cart key.
     *
     * @return the stored cart key, or an empty string.
     */
    public String getCartKey() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString("shoppingCartKey", "");
    }

    /**
     * Setter to store the cart key.
     *
     * @param cartKey the key to set the cart to
     */
    void setCartKey(String cartKey) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putString("shoppingCartKey", cartKey)
                .apply();
    }

    /**
     * Method return the userID of the currently login user.
     *
     * @return userID of the currently login user. {@code null}, otherwise.
     */
    public String getUserId() {
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            return null;
        } else {
            return UserSession.getInstance().getUserKey();
        }
    }

    /**
     * This retrieve the guest cart key if the current user is not logged in.
     *
     * @return cart key for the guest if the current user is not login.
     */
    public String getGuestCartKey() {
        // Logged-in users get null; a guest with no stored key gets "0".
        if (getUserId() != null) {
            return null;
        } else if (getCartKey().isEmpty()) {
            return "0";
        } else {
            return getCartKey();
        }
    }

    /**
     * Method return a flag if the cart should be retain by the app.
     * @return {@code true} if the display system should retain current cart
     */
    public boolean shouldRetainCart() {
        // Defaults to true when never set.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getBoolean("CART_SHOULD_RETAIN", true);
    }

    /**
     * Update the value used to determine if the application should retain the cart.
     *
     * @param shouldRetain use {@code true} if cart should be retained.
     */
    public void setShouldRetainCart(boolean shouldRetain) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putBoolean("CART_SHOULD_RETAIN", shouldRetain)
                .apply();
    }

    public void clearCart() {
    }
}
