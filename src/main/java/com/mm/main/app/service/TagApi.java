/*
 * Declares one Retrofit GET that lists featured tags for the given featured tag type code.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.response.TagResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TagApi {
    @GET("tag/fe/featured/list")
    Call<TagResponse> getFeaturedTags(@Query("featuredtagtypecode") String featuredTagTypeCode);
}
