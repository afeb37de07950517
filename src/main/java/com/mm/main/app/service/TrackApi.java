/*
 * Posts tracking events to track/t. Events go either as a prebuilt raw body or as a Track list
 * that the configured converter serializes.
 */
package com.mm.main.app.service;

import com.mm.main.app.analytics.TrackResponse;
import com.mm.main.app.schema.Track;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TrackApi {

    /**
     * The fixed header declares the raw body as UTF-8 JSON.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("track/t")
    Call<TrackResponse> trackJsonEvents(@Body RequestBody body);

    @POST("track/t")
    Call<TrackResponse> trackEvents(@Body List<Track> tracks);
}
