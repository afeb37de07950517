/*
 * Declares the Retrofit address endpoints: listing addresses, saving, deleting, and reading or
 * setting the default address. Each method returns a Call that sends nothing until it is executed
 * or enqueued.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Address;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.DefaultAddressSaveRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The list and default-view calls send the user key as the lowercase query userkey. Delete posts
 * the form fields UserKey and UserAddressKey, and the two save calls send their request objects as
 * the body.
 */
public interface AddressService {

    //查看地址列表
    @GET("address/list")
    Call<List<Address>> listAddresses(@Query("userkey") String userkey);
    //保存地址
    @POST("address/save")
    Call<Address> saveAddress(@Body AddressSaveRequest saveRequest);

    //删除地址
    @FormUrlEncoded
    @POST("address/delete")
    Call<Boolean> deleteAddress(@Field("UserKey") String userKey, @Field("UserAddressKey") String userAddressKey);

    //查看默认地址
    @GET("address/default/view")
    Call<Address> viewDefaultAddress(@Query("userkey") String userkey);
    //保存默认地址
    @POST("address/default/save")
    Call<String> saveDefaultAddress(@Body DefaultAddressSaveRequest saveRequest);



}
