/*
 * Declares the Retrofit order endpoints: stock check and creation, parent-order confirmation and
 * expiry, views of single orders, shipments, cancellations and returns, order history, and paged
 * order lists. Every method returns a Call that does nothing until it is executed or enqueued.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.request.OrderConfirmRequest;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.schema.request.OrderExpireRequest;
import com.mm.main.app.schema.response.OrderExpireResponse;
import com.mm.main.app.schema.response.OrderHistoryResponse;
import com.mm.main.app.schema.response.OrderListResponse;
import com.mm.main.app.schema.response.PendingOrderListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * checkStock and createOrder send the same request type, and both answer with a ParentOrder. The
 * shipment and return views share their paths with merchant variants, which send merchantid
 * instead of UserKey. Query names are sent exactly as written, so their case differs between
 * calls: UserKey on the view calls, but userkey on the history and list calls. Retrofit leaves out
 * any query parameter whose value is null, such as a null page.
 */
public interface OrderService {

    //检查库存
    @POST("order/check/stock")
    Call<ParentOrder> checkStock(@Body OrderCreateRequest request);
    //提交订单
    @POST("order/create")
    Call<ParentOrder> createOrder(@Body OrderCreateRequest request);
    //确认父订单
    @POST("order/parent/confirm")
    Call<Boolean> confirmParentOrder(@Body OrderConfirmRequest request);

    //查询父订单 使用这个接口
    @GET("order/parent/view")
    Call<ParentOrder> viewParentOrder(@Query("ParentOrderKey") String parentOrderKey, @Query("UserKey") String userKey);
    //查询子订单 使用这个接口
    @GET("order/view")
    Call<Order> viewOrder(@Query("UserKey") String userKey, @Query("OrderKey") String orderKey);
    //查看发货
    @GET("order/shipment/view")
    Call<OrderShipment> viewShipment(@Query("UserKey") String userKey, @Query("OrderShipmentKey") String orderShipmentKey);
    //按商户查看发货
    @GET("order/shipment/view")
    Call<OrderShipment> viewMerchantShipment(@Query("merchantid") Integer merchantId, @Query("OrderShipmentKey") String orderShipmentKey);
    //查看取消
    @GET("order/cancel/view")
    Call<OrderCancel> viewCancel(@Query("UserKey") String userKey, @Query("OrderCancelKey") String orderCancelKey);
    //查看退货
    @GET("order/return/view")
    Call<OrderReturn> viewReturn(@Query("UserKey") String userKey, @Query("OrderReturnKey") String orderReturnKey);
    //按商户查看退货
    @GET("order/return/view")
    Call<OrderReturn> viewMerchantReturn(@Query("merchantid") Integer merchantId, @Query("OrderReturnKey") String orderReturnKey);
    //查看订单的历史
    @GET("order/history/list")
    Call<OrderHistoryResponse> viewOrderHistory(@Query("orderkey") String orderKey, @Query("entitytypeid") Integer orderEntity, @Query("userkey") String userKey);

    //查看订单列表
    @GET("order/mylist")
    Call<OrderListResponse> listOrders(@Query("page") Integer page, @Query("orderstatusids") String statusId, @Query("userkey") String userKey);
    //查看未支付订单列表
    @GET("order/fe/parentorder/list/unpaid")
    Call<PendingOrderListResponse> listUnpaidOrders(@Query("page") Integer page, @Query("userkey") String userKey);

    //父订单过期
    @POST("order/parent/expire")
    Call<OrderExpireResponse> expireParentOrder(@Body OrderExpireRequest orderExpireRequest);



}
