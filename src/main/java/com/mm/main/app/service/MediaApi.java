/*
 * Reads media by guid and type as a raw body, and saves media as a multipart form.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.response.MediaSaveResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface MediaApi {

    /**
     * The raw ResponseBody returned here must be closed by the caller.
     */
    @GET("media/view")
    Call<ResponseBody> getMedia(@Query("guid") String guid, @Query("type") String type);

    @Multipart
    @POST("media/save")
    Call<MediaSaveResponse> saveMedia(@PartMap Map<String, RequestBody> parts);
}
