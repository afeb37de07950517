/*
 * Looks up orders and their cancel, shipment and return records, first in ObjectBox and otherwise
 * from the order service, and reports through ResultCallback. Shipments and returns choose the
 * customer or the merchant endpoint from the conversation. Network results go only to the caller,
 * and this class does not put them into the boxes. It also keeps an order-list refresh flag in the
 * default SharedPreferences, an in-memory list of pending order keys, and a cache of cancel reason
 * names loaded from the resource service, with three localized fallbacks.
 */
package com.mm.main.app.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.core.foundation.AppContext;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelReason;
import com.mm.main.app.schema.OrderCancel_;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderReturn_;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderShipment_;
import com.mm.main.app.schema.Order_;
import com.mm.main.app.schema.response.ResResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class OrderRepository {
    private final Box<Order> orderBox;
    private final Box<OrderShipment> shipmentBox;
    private final Box<OrderReturn> returnBox;
    private final Box<OrderCancel> cancelBox;
    /**
     * Created on first use by either accessor and held only in memory.
     */
    private ArrayList<String> pendingKeys;
    /**
     * Null or empty means not loaded yet, and getCancelReasons then calls the network; the default
     * reasons are never stored here.
     */
    private List<String> cancelReasonCache;


    private OrderRepository() {
        orderBox = MyApplication.Companion.getBoxStore().boxFor(Order.class);
        shipmentBox = MyApplication.Companion.getBoxStore().boxFor(OrderShipment.class);
        returnBox = MyApplication.Companion.getBoxStore().boxFor(OrderReturn.class);
        cancelBox = MyApplication.Companion.getBoxStore().boxFor(OrderCancel.class);
    }

    private static final class InstanceHolder {
        private static final OrderRepository instance = new OrderRepository();
    }

    public static OrderRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each find helper returns the first row whose key field equals the argument, or null when
     * none does.
     */
    private OrderShipment findShipment(String orderShipmentKey) {
        return shipmentBox.query().equal(OrderShipment_.OrderShipmentKey, orderShipmentKey).build().findFirst();
    }

    private OrderReturn findReturn(String orderReturnKey) {
        return returnBox.query().equal(OrderReturn_.OrderReturnKey, orderReturnKey).build().findFirst();
    }

    private OrderCancel findCancel(String orderCancelKey) {
        return cancelBox.query().equal(OrderCancel_.OrderCancelKey, orderCancelKey).build().findFirst();
    }

    private Order findOrder(String orderKey) {
        return orderBox.query().equal(Order_.OrderKey, orderKey).build().findFirst();
    }

    ///////////// CANCEL REQUEST //////
    public void getOrderCancel(String orderKey, final ResultCallback<OrderCancel> callback) {
        // The given key is matched against OrderCancelKey; on a miss, viewCancel is called with
        // the current user key and the same key.
        OrderCancel orderCancel = findCancel(orderKey);
        if (orderCancel != null) {
            callback.onSuccess(orderCancel);
        } else {
            ServiceProvider.getInstance().getOrderService().viewCancel(UserSession.getInstance().getUserKey(), orderKey)
                    .enqueue(new ApiCallback<OrderCancel>(MyApplication.appContext) {
                        @Override
                        public void onSuccess(Response<OrderCancel> response) {
                            // A successful HTTP status with a null body is treated as a failure,
                            // and the same rule applies in each lookup below.
                            if (response.isSuccessful() && response.body() != null) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onThrowable(@NonNull Throwable t) {
                            super.onThrowable(t);
                            callback.onFailure();
                        }
                    });
        }
    }

    /**
     * Same cache-then-network flow as getOrderCancel, using OrderKey and viewOrder.
     */
    public void getOrder(String orderKey, final ResultCallback<Order> callback) {
        Order order = findOrder(orderKey);
        if (order != null) {
            callback.onSuccess(order);
        } else {
            ServiceProvider.getInstance().getOrderService().viewOrder(UserSession.getInstance().getUserKey(), orderKey)
                    .enqueue(new ApiCallback<Order>(MyApplication.appContext) {
                        @Override
                        public void onSuccess(Response<Order> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onThrowable(@NonNull Throwable t) {
                            super.onThrowable(t);
                            callback.onFailure();
                        }
                    });
        }
    }

    /**
     * conv is read only on a box miss, where it chooses the endpoint, so it must be non-null
     * whenever the shipment is not stored.
     */
    public void getShipment(Conv conv, String orderShipmentKey, final ResultCallback<OrderShipment> callback) {
        OrderShipment orderShipment = findShipment(orderShipmentKey);
        if (orderShipment != null) {
            callback.onSuccess(orderShipment);
        } else {
            // One callback object is built first and handed to whichever endpoint is chosen below.
            ApiCallback<OrderShipment> apiCallback = new ApiCallback<OrderShipment>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<OrderShipment> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    super.onThrowable(t);
                    callback.onFailure();
                }
            };
            // A customer fetches by their own user key; otherwise the merchant endpoint is called
            // with the conversation's merchant id.
            if (conv.IAmCustomer()) {
                ServiceProvider.getInstance().getOrderService().viewShipment(UserSession.getInstance().getUserKey(), orderShipmentKey)
                        .enqueue(apiCallback);
            } else {
                ServiceProvider.getInstance().getOrderService().viewMerchantShipment(conv.getMerchantId(), orderShipmentKey)
                        .enqueue(apiCallback);
            }
        }
    }

    /**
     * Mirrors getShipment for returns, using viewReturn and viewMerchantReturn.
     */
    public void getReturn(Conv conv, String orderReturnKey, final ResultCallback<OrderReturn> callback) {
        OrderReturn orderReturn = findReturn(orderReturnKey);
        if (orderReturn != null) {
            callback.onSuccess(orderReturn);
        } else {
            ApiCallback<OrderReturn> apiCallback = new ApiCallback<OrderReturn>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<OrderReturn> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {
                    super.onThrowable(t);
                    callback.onFailure();
                }
            };
            if (conv.IAmCustomer()) {
                ServiceProvider.getInstance().getOrderService().viewReturn(UserSession.getInstance().getUserKey(), orderReturnKey)
                        .enqueue(apiCallback);
            } else {
                ServiceProvider.getInstance().getOrderService().viewMerchantReturn(conv.getMerchantId(), orderReturnKey)
                        .enqueue(apiCallback);
            }
        }
    }

    public boolean isOrderListRefresh() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // Defaults to true when the flag has never been written, so the first read asks for a
        // refresh.
        return sharedPreferences.getBoolean("ORDER_LIST_REFRESH", true);
    }

    public void setOrderListRefresh(boolean refresh) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // an immediate isOrderListRefresh sees the new value.
        sharedPreferences.edit().putBoolean("ORDER_LIST_REFRESH", refresh).apply();
    }

    /**
     * Returns the live list, so changes made by callers alter the stored keys.
     */
    public ArrayList<String> getPendingKeys() {
        if (pendingKeys == null) {
            pendingKeys = new ArrayList<>();
        }
        return pendingKeys;
    }

    public void addPendingKey(String orderKey) {
        if (pendingKeys == null) {
            pendingKeys = new ArrayList<>();
        }
        // Duplicates are kept: adding the same key twice stores it twice.
        pendingKeys.add(orderKey);
    }

    public void getCancelReasons(final ResultCallback<List<String>> callback) {
        // A non-empty cache is answered synchronously with a copy, so callers cannot alter the
        // cache.
        if (cancelReasonCache != null && !cancelReasonCache.isEmpty()) {
            callback.onSuccess(new ArrayList(cancelReasonCache));
            return;
        }
        // Requests a single resource key and reads only the first entry of the reply.
        ServiceProvider.getInstance().getResourceService()
                .getResources(Arrays.asList("UNPAID_ORDERCANCEL_REASON"))
                .enqueue(new ApiCallback<List<ResResponse>>(MyApplication.appContext) {
                    @Override
                    public void onSuccess(Response<List<ResResponse>> response) {
                        // Every fallback path delivers the defaults through onSuccess, and
                        // callback.onFailure is not called anywhere in this method.
                        if (response == null || !response.isSuccessful()) {
                            useDefaultReasons();
                            return;
                        }
                        List<ResResponse> list = response.body();
                        if (list == null || list.size() <= 0) {
                            useDefaultReasons();
                            return;
                        }
                        ResResponse resResponse = list.get(0);
                        // resResponse.V is parsed by Gson as a list of OrderCancelReason, and a
                        // null result falls back to the defaults.
                        List<OrderCancelReason> reasons = new Gson().fromJson(resResponse.V,
                                new TypeToken<List<OrderCancelReason>>() {
                                }.getType());
                        if (reasons == null) {
                            useDefaultReasons();
                            return;
                        }
                        // The cache is refilled in place, and reasons whose name is null or empty
                        // are dropped; for example, three reasons of which one has an empty name
                        // cache two.
                        if (cancelReasonCache == null) {
                            cancelReasonCache = new ArrayList<>();
                        } else {
                            cancelReasonCache.clear();
                        }
                        for (OrderCancelReason r : reasons) {
                            if (!TextUtils.isEmpty(r.getOrderCancelReasonName())) {
                                cancelReasonCache.add(r.getOrderCancelReasonName());
                            }
                        }
                        // If every name was empty, the cache stays empty, the caller gets an empty
                        // list, and the next call fetches again.
                        callback.onSuccess(new ArrayList<>(cancelReasonCache));
                    }

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                        useDefaultReasons();
                    }

                    // The localized defaults are built fresh on each fallback and are not cached,
                    // so a later call tries the network again.
                    private void useDefaultReasons() {
                        List<String> defaults = new ArrayList<>();
                        defaults.add(AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_REASON_CM));
                        defaults.add(AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_REASON_WI));
                        defaults.add(AppContext.getString(R.string.LB_CA_COUPON_UNBUNDLE_CANCEL_REASON_OR));
                        callback.onSuccess(defaults);
                    }
                });
    }
}
