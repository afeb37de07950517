/*
 * Reads a user's identification by user key and saves identification data as a multipart form.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.response.IdentificationResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface IdentificationApi {

    @GET("identification/view")
    Call<IdentificationResponse> getIdentification(@Query("userkey") String userKey);

    /**
     * Each map entry becomes one form part named by its key. The raw ResponseBody that comes back
     * must be closed by the caller.
     */
    @Multipart
    @POST("identification/save")
    Call<ResponseBody> saveIdentification(@PartMap Map<String, RequestBody> parts);
}
