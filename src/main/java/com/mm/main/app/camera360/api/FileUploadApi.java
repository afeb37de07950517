/*
 * Declares a Retrofit multipart POST to the service root that sends a map of named request-body
 * parts plus one separate multipart part, and yields a Result call.
 */
package com.mm.main.app.camera360.api;

import com.mm.main.app.camera360.schema.Result;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.Call;

public interface FileUploadApi {

    @Multipart
    @POST(value = "/")
    Call<Result> uploadFile(
            @PartMap Map<String, RequestBody> file,
            @Part MultipartBody.Part requestToken
    );

}
