/*
 * Fetches resources for a list of keys; Retrofit repeats the query once per element, as in
 * keys=a&keys=b.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.response.ResResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 按key获取资源
 */
public interface ResourceService {

    @GET("resource/get")
    Call<List<ResResponse>> getResources(@Query("keys") List<String> keys);

}
