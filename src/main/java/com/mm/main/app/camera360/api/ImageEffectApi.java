/*
 * Declares two Retrofit calls: a GET of /uploadtoken with an uploadOnly query parameter that
 * yields a Resource, and a form-encoded POST that applies effect settings to the picture named by
 * key.
 */
package com.mm.main.app.camera360.api;

import com.mm.main.app.camera360.schema.Resource;
import com.mm.main.app.camera360.schema.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface ImageEffectApi {

    @GET(value = "/uploadtoken")
    Call<Resource> fetchUploadToken(@Query(value = "uploadOnly") String uploadOnly);

    /**
     * Each effect argument goes out as a string form field under an x:-prefixed name, with
     * transparency sent as x:strength and rotateDegree sent as x:rotateAngle.
     */
    @POST(value = "/pics/{key}/effects")
    @FormUrlEncoded
    Call<Result> submitEffect(@Path(value = "key") String key,
                               @Field(value = "x:filter") String filter,
                               @Field(value = "x:strength") String transparency,
                               @Field(value = "x:rotateAngle") String rotateDegree,
                               @Field(value = "x:mirrorX") String mirrorX,
                               @Field(value = "x:mirrorY") String mirrorY);

}
