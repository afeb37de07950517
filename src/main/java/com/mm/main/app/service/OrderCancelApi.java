/*
 * Declares the order cancellation endpoints: one lists the cancel reasons, and the other posts a
 * cancel request and returns the created OrderCancel.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelReasonItem;
import com.mm.main.app.schema.request.OrderCancelRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface OrderCancelApi {

    @GET("order/cancel/reason/list")
    Call<List<OrderCancelReasonItem>> getCancelReasons();

    @POST("order/cancel/create")
    Call<OrderCancel> createOrderCancel(@Body OrderCancelRequest orderCancelRequest);
}
