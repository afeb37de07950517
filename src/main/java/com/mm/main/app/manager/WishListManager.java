/*
 * Holds the shopper's wish list in memory and keeps it in step with the server. toggleWishListItem
 * looks the style up in the cached list and either removes the matching item or adds a SKU. It
 * marks the view selected or deselected before the request and restores it if the request fails,
 * and each successful response replaces the cached WishList whole. loadWishList fetches the list
 * by user key for logged-in users, or for guests by a wish list key kept in shared preferences and
 * taken from each successful add. A red dot flag, held in memory and mirrored in preferences,
 * gates hasWishListItems.
 */
package com.mm.main.app.manager;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.schema.request.CartItemRemoveRequest;
import com.mm.main.app.schema.request.WishListItemAddRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StatusAlertUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

public final class WishListManager {
    /**
     * Set to false while a toggle request is in flight and back to true in each of that request's
     * callbacks; it is public, so other code can read it.
     */
    public final AtomicBoolean requestIdle = new AtomicBoolean(true);
    /**
     * Allows only one logged-in load at a time. A call made while it is set is dropped, and that
     * call's callback never runs.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * In-memory copy of the enableWishlistRedDotKey preference, which defaults to true.
     * setRedDotEnabled writes both copies, and refreshRedDotEnabled reloads this one from
     * preferences.
     */
    private final AtomicBoolean redDotEnabled;
    /**
     * Volatile because network callbacks replace it. The constructor starts it as an empty
     * WishList and callbacks only assign non-null bodies, so it is null only after
     * setWishList(null).
     */
    private volatile WishList wishList;

    private static class InstanceHolder {
        private static final WishListManager instance = new WishListManager();
    }

    public static com.mm.main.app.manager.WishListManager getInstance() {
        return InstanceHolder.instance;
    }

    public void refreshRedDotEnabled() {
        this.redDotEnabled.set(PreferenceManager
                .getDefaultSharedPreferences(MyApplication.appContext)
                .getBoolean("enableWishlistRedDotKey", true));
    }

    /**
     * Toggles using the style's default SKU, so the style must have one; the other overload takes
     * its arguments in a different order.
     */
    public void toggleWishListItem(View view, Style style, String color, Integer qty, final com.mm.main.app.activity.storefront.compatibility.StorefrontActivity activity, String remark, com.mm.main.app.manager.WishListManager.SelectionListener listener, MenuItem menuItem) {
        this.toggleWishListItem(view, style, color, qty, activity, listener, style.getDefaultSku().getSkuId(), remark, menuItem);
    }

    public void toggleWishListItem(View view, Style style, String color, Integer qty, StorefrontActivity activity, SelectionListener listener, Integer skuId, String remark, MenuItem menuItem) {
        requestIdle.set(false);
        CartItem cartItem = null;

        // Requires a non-null cached list. An item matches when both its style code and its
        // merchant id equal the style's. The loop does not stop at a match, so with duplicates the
        // last match is used.
        List<CartItem> wishListCartItems = this.getWishList().getCartItems();
        if (wishListCartItems != null) {
            for (CartItem wishListCartItem : wishListCartItems) {
                if (wishListCartItem.getStyleCode() != null && wishListCartItem.getStyleCode().equals(style.getStyleCode())
                        && wishListCartItem.getMerchantId() != null && wishListCartItem.getMerchantId().equals(style.getMerchantId())) {
                    cartItem = wishListCartItem;
                }
            }
        }

        // Removal path: the view is deselected before the request and selected again if the
        // request fails.
        if (cartItem != null) {
            if (view != null) view.setSelected(false);

            // getWishListKey sends null for logged-in users and the stored guest key otherwise.
            ServiceProvider
                    .getInstance()
                    .getWishListApi()
                    .removeWishListItem(new CartItemRemoveRequest(
                            LocaleManager.getInstance().getLanguageCode()
                            , CartManager.getInstance().getUserId()
                            , getInstance().getWishListKey()
                            , cartItem.getCartItemId()
                    ))
                    .enqueue(new ApiCallback<WishList>(activity) {
                        @Override
                        public void onThrowable(@NonNull Throwable throwable) {
                            requestIdle.set(true);

                            // With the network up, the failure is reported here and the selection
                            // restored. Without it, ApiCallback's own onThrowable runs, the view
                            // stays deselected and the listener is not called.
                            if (NetworkUtils.isNetworkAvailable()) {
                                StatusAlertUtil.showStatusAlertWithCallback(
                                        activity,
                                        StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                                        activity.getString(R.string.LB_CA_CART_ITEM_FAILED),
                                        null);

                                if (view != null) view.setSelected(true);
                                notifySelectionResult(false, listener);
                            } else {
                                super.onThrowable(throwable);
                            }
                        }

                        @Override
                        public void onSuccess(Response<WishList> response) {
                            com.mm.main.app.schema.WishList wishList = response.body();

                            requestIdle.set(true);

                            // A missing body is handled like a failed request: an error alert,
                            // restored selection and a false result.
                            if (wishList == null) {
                                StatusAlertUtil.showStatusAlertWithCallback(
                                        activity,
                                        StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                                        activity.getString(R.string.LB_CA_CART_ITEM_FAILED),
                                        null);

                                if (view != null) view.setSelected(true);
                                notifySelectionResult(false, listener);
                            } else {
                                setWishList(wishList);
                                notifySelectionResult(true, listener);
                            }
                        }
                    });
        } else {
            // Add path: a style whose defaultSkuId() is 0 is refused with an error and no request,
            // even when a specific skuId was passed.
            if (style.defaultSkuId() == 0) {
                StatusAlertUtil.showStatusAlertWithCallback(
                        activity,
                        StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                        activity.getString(R.string.LB_CA_MOVE2WISHLIST_FAILED),
                        null);

                return;
            }

            // The view is selected and pulsed before the response arrives. The menu item's action
            // view pulses too, with a listener that ignores the result.
            if (view != null) {
                view.setSelected(true);
                animateThenNotify(activity, view, null);

                if (menuItem != null) animateThenNotify(activity, menuItem.getActionView(), selected -> {});
            }

            Integer colorDimensionIndex;
            // Example: color "red" with qty 2 sends index 1; a null color or a null qty sends 0.
            if (color != null && qty != null) {
                colorDimensionIndex = 1;
            } else {
                colorDimensionIndex = 0;
            }

            // Turns the red dot on before the request; only onThrowable turns it back off.
            setRedDotEnabled(true);

            ServiceProvider.enqueue(ServiceProvider.getInstance().getWishListApi().addWishListItem(new WishListItemAddRequest(
                            LocaleManager.getInstance().getLanguageCode()
                            , CartManager.getInstance().getUserId()
                            , getWishListKeyForAdd()
                            , skuId
                            , style.getMerchantId()
                            , colorDimensionIndex
                            , color
                            , remark))
                    , new ApiCallback<WishList>(activity) {
                        @Override
                        public void onThrowable(@NonNull Throwable throwable) {
                            setRedDotEnabled(false);
                            requestIdle.set(true);

                            if (NetworkUtils.isNetworkAvailable()) {
                                StatusAlertUtil.showStatusAlertWithCallback(
                                        activity,
                                        StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                                        activity.getString(R.string.LB_CA_MOVE2WISHLIST_FAILED),
                                        null);

                                if (view != null) view.setSelected(false);
                                notifySelectionResult(false, listener);
                            } else {
                                super.onThrowable(throwable);
                            }
                        }

                        @Override
                        public void onSuccess(Response<WishList> response) {
                            com.mm.main.app.schema.WishList wishList_ = response.body();
                            requestIdle.set(true);

                            if (wishList_ == null) {
                                StatusAlertUtil.showStatusAlertWithCallback(
                                        activity,
                                        StatusAlertUtil.AlertType.StatusAlertType_ERROR,
                                        activity.getString(R.string.LB_CA_MOVE2WISHLIST_FAILED),
                                        null);

                                if (view != null) view.setSelected(false);
                                notifySelectionResult(false, listener);
                            } else {
                                // Saving the returned cart key lets a guest's later adds and loads
                                // use the same list.
                                setStoredWishListKey(wishList_.getCartKey());
                                setWishList(wishList_);

                                // Pulses again only when the view was deselected while the request
                                // was in flight.
                                if (view != null && !view.isSelected())
                                    animateThenNotify(activity, view, null);

                                notifySelectionResult(true, listener);
                            }
                        }
                    });
        }
    }

    /**
     * Null-safe; the flag reports whether the request succeeded, not whether the item is now in
     * the list.
     */
    private static void notifySelectionResult(boolean successful, SelectionListener listener) {
        if (listener != null) listener.onSelectionChanged(successful);
    }

    private WishListManager() {
        wishList = new WishList();
        redDotEnabled = new AtomicBoolean(PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("enableWishlistRedDotKey", true));
    }

    /**
     * Differs from getWishListKey only for a guest without a stored key: this returns "0", while
     * that returns null.
     */
    private String getWishListKeyForAdd() {
        if (CartManager.getInstance().getUserId() != null) return null;
        if (this.getStoredWishListKey().isEmpty()) return "0";
        return this.getStoredWishListKey();
    }

    /**
     * Does nothing while a view Animation on v is still running, so repeated taps do not stack
     * pulses. context must be an Activity because the menu invalidation casts it. One animator
     * listener invalidates the options menu when its animation ends; the other reports true to
     * listener.
     */
    public static void animateThenNotify(final Context context, View v, final SelectionListener listener) {
        if (v.getAnimation() != null && !v.getAnimation().hasEnded()) return;

        ViewAnimator.pulse(
                v
                , new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((Activity) context).invalidateOptionsMenu();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }
                , new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) listener.onSelectionChanged(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
    }

    /**
     * Answers synchronously from the cache whenever it is non-null, which holds from construction
     * on. The network load runs only after setWishList(null).
     */
    public void getWishList(final Activity activity, final WishListCallback callback) {
        if (this.wishList != null) {
            if (callback != null) callback.onWishListLoaded(this.wishList);
        } else {
            this.loadWishList(activity, callback);
        }
    }

    public void loadWishList(final Activity activity, final WishListCallback callback) {
        // Weak references keep the pending request from holding on to the activity or the
        // callback. The caller must keep its own reference to the callback, or it may be collected
        // before the response arrives and never be called.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        final WeakReference<WishListCallback> callbackRef = new WeakReference<>(callback);

        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            if (loading.compareAndSet(false, true)) {
                ServiceProvider.enqueue(
                        ServiceProvider.getInstance().getWishListApi().getUserWishList(UserSession.getInstance().getUserKey())
                        , new ApiCallback<WishList>(MyApplication.appContext) {
                            @Override
                            public void onThrowable(@NonNull Throwable throwable) {
                                super.onThrowable(throwable);
                                loading.set(false);
                            }

                            @Override
                            public void onSuccess(Response<WishList> response) {
                                // A null body leaves the cache unchanged and skips the callback,
                                // but loading is still released.
                                if (response.body() != null) {
                                    wishList = response.body();
                                    if (activityRef.get() != null) activityRef.get().invalidateOptionsMenu();
                                    if (callbackRef.get() != null)
                                        callbackRef.get().onWishListLoaded(wishList);
                                }

                                loading.set(false);
                            }
                        });
            }
        } else {
            // Guest path: with no stored key nothing is requested. This path never calls the
            // callback; it only refreshes the options menu.
            String key = this.getStoredWishListKey();
            if (key.isEmpty()) return;

            ServiceProvider.getInstance().getWishListApi().getWishList(key).enqueue(new ApiCallback<WishList>(MyApplication.appContext) {
                @Override
                public void onThrowable(@NonNull Throwable throwable) {
                    super.onThrowable(throwable);
                }

                @Override
                public void onSuccess(Response<WishList> response) {
                    if (response.body() != null) {
                        wishList = response.body();
                        if (activityRef.get() != null) activityRef.get().invalidateOptionsMenu();
                    }
                }
            });
        }
    }

    /**
     * Matches on style code only, unlike toggleWishListItem, which also checks the merchant, and
     * returns the first match. The cached list's item list must be non-null.
     */
    public CartItem findCartItem(Style style) {
        if (wishList == null) return null;
        if (style == null) return null;
        if (style.getStyleCode() == null) return null;

        for (int i = 0; i < this.wishList.getCartItems().size(); i++) {
            if (style.getStyleCode().equals(this.wishList.getCartItems().get(i).getStyleCode())) {
                return this.wishList.getCartItems().get(i);
            }
        }

        return null;
    }

    public WishList getWishList() {
        return this.wishList;
    }

    public void setWishList(WishList wishList) {
        this.wishList = wishList;
    }

    /**
     * Returns false whenever the red dot is switched off, even if the list has items.
     */
    public boolean hasWishListItems() {
        return isRedDotEnabled() && wishList != null && wishList.getCartItems().size() > 0;
    }

    private boolean isRedDotEnabled() {
        return redDotEnabled.get();
    }

    /**
     * The in-memory flag changes at once, while apply writes the preference asynchronously.
     */
    public void setRedDotEnabled(boolean enabled) {
        redDotEnabled.set(enabled);
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putBoolean("enableWishlistRedDotKey", enabled).apply();
    }

    /**
     * Returns an empty string when no guest key has been stored.
     */
    public String getStoredWishListKey() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getString("wishListKey", "");
    }

    public void setStoredWishListKey(String wishListKey) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit().putString("wishListKey", wishListKey).apply();
    }

    /**
     * Returns null for logged-in users and for guests without a stored key.
     */
    public String getWishListKey() {
        if (CartManager.getInstance().getUserId() != null) return null;
        if (this.getStoredWishListKey().isEmpty()) return null;
        return this.getStoredWishListKey();
    }

    /**
     * Receives the cached or freshly loaded list from getWishList and loadWishList.
     */
    public interface WishListCallback {
        void onWishListLoaded(WishList wishList);
    }

    /**
     * The flag means the request succeeded when passed by notifySelectionResult, and is always
     * true when passed by animateThenNotify.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean selected);
    }
}
