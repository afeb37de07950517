/*
 * Retrofit declarations for the Alipay payment endpoints. One posts an AlipayCreateSign body to
 * create a payment, and the other posts a verification request.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.request.AlipayCreateSign;
import com.mm.main.app.schema.request.AlipayVerifyRequest;
import com.mm.main.app.schema.response.CreateSignResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlipayApi {

    @POST("alipay/payment/create")
    Call<CreateSignResponse> createAlipayPayment(@Body AlipayCreateSign alipayCreateSign);

    /**
     * The verdict comes back as a bare Boolean parsed from the response body.
     */
    @POST("alipay/payment/verify")
    Call<Boolean> verifyAlipayPayment(@Body AlipayVerifyRequest alipayVerifyRequest);
}
