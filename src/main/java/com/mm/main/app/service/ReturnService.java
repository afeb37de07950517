/*
 * Declares the Retrofit endpoints for order returns and disputes: the two reason lists, viewing
 * one return, and creating, cancelling and updating returns, plus the requestdispute and
 * returndispute actions. Each method only builds a Call, and nothing is sent until the caller
 * executes or enqueues it. Paths are relative to the Retrofit base URL. Create, update,
 * requestdispute and returndispute each have a JSON-body form and a multipart form that post to
 * the same path, so the server sees one endpoint either way.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.OrderDisputeReasonItem;
import com.mm.main.app.schema.OrderReturnReasonItem;
import com.mm.main.app.schema.request.CancelOrderReturnRequest;
import com.mm.main.app.schema.request.OrderReturnRequest;
import com.mm.main.app.schema.response.OrderReturnResponse;
import com.mm.main.app.schema.response.SubmitReturnResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ReturnService {

    @GET("order/return/reason/list")
    Call<List<OrderReturnReasonItem>> getReturnReasonList();

    @POST("order/return/cancel")
    Call<SubmitReturnResponse> cancelReturn(@Body CancelOrderReturnRequest submitReturnRequest);

    @POST("order/return/create")
    Call<SubmitReturnResponse> createReturn(@Body OrderReturnRequest orderReturnRequest);

    @GET("order/return/view")
    Call<OrderReturnResponse> getReturn(@Query("OrderReturnKey") String orderReturnKey,
                                        @Query("UserKey") String userKey);

    @Multipart
    @POST("order/return/create")
    Call<SubmitReturnResponse> createReturnMultipart(@PartMap Map<String, RequestBody> map);

    @GET("order/return/dispute/reason/list")
    Call<List<OrderDisputeReasonItem>> getDisputeReasonList();

    @POST("order/return/update")
    Call<SubmitReturnResponse> updateReturn(@Body OrderReturnRequest orderReturnRequest);

    @Multipart
    @POST("order/return/update")
    Call<SubmitReturnResponse> updateReturnMultipart(@PartMap Map<String, RequestBody> map);

    @POST("order/return/requestdispute")
    Call<SubmitReturnResponse> requestDispute(@Body OrderReturnRequest orderReturnRequest);

    @Multipart
    @POST("order/return/requestdispute")
    Call<SubmitReturnResponse> requestDisputeMultipart(@PartMap Map<String, RequestBody> map);

    @POST("order/return/returndispute")
    Call<SubmitReturnResponse> returnDispute(@Body OrderReturnRequest orderReturnRequest);

    @Multipart
    @POST("order/return/returndispute")
    Call<SubmitReturnResponse> returnDisputeMultipart(@PartMap Map<String, RequestBody> map);
}
