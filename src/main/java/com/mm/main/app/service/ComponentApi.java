/*
 * Retrofit declarations for screen content: channel lists, channel pages, selections for a user or
 * an anonymous visitor, and component data. Paged calls pass pageno and pagesize as query
 * parameters.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.ChannelPageListData;
import com.mm.main.app.schema.Component;
import com.mm.main.app.schema.HomeChannel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ComponentApi {

    @GET("x/selections/anonymous")
    Call<Component> getAnonymousSelections(@Query("pageno") int pageNo, @Query("pagesize") int pageSize);

    /**
     * Status=2 is fixed in the path, and Retrofit appends the Type parameter after it.
     */
    @GET("channel/list?Status=2")
    Call<List<HomeChannel>> getChannels(@Query("Type") String type);

    @GET("x/selections")
    Call<Component> getSelections(@Query("userkey") String userKey, @Query("pageno") int pageNo, @Query("pagesize") int pageSize);

    @GET("page/publicview")
    Call<ChannelPageListData> getChannelPage(@Query("ChnlId") String channelId, @Query("Id") String id);

    @GET("component/getdata")
    Call<Component> getComponentData(@Query("id") String id, @Query("type") String type, @Query("pageno") int pageNo, @Query("pagesize") int pageSize);

    /**
     * Takes the same parameters as getComponentData on a different path, and returns a list of
     * Component instead of a single one.
     */
    @GET("component/getdataarray")
    Call<List<Component>> getComponentDataArray(@Query("id") String id, @Query("type") String type, @Query("pageno") int pageNo, @Query("pagesize") int pageSize);
}
