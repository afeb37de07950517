/*
 * Fetches a merchant's predefined answers. A null merchantId makes Retrofit drop the merchantid
 * parameter.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.response.PredefineAnsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MerchantAnswerApi {

    @GET("merch/answer/list")
    Call<List<PredefineAnsResponse>> getPredefinedAnswers(@Query("merchantid") Integer merchantId);
}
