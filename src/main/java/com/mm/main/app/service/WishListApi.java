/*
 * Retrofit declarations for the wish list: adding and removing items, and viewing a list by cart
 * key or by user key. Each call returns the resulting WishList.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.WishList;
import com.mm.main.app.schema.request.CartItemRemoveRequest;
import com.mm.main.app.schema.request.WishListItemAddRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WishListApi {

    /**
     * Removal reuses the cart's CartItemRemoveRequest as its body type.
     */
    @POST("wishlist/item/remove")
    Call<WishList> removeWishListItem(@Body CartItemRemoveRequest cartItemRemoveRequest);

    @POST("wishlist/item/add")
    Call<WishList> addWishListItem(@Body WishListItemAddRequest wishListItemAddRequest);

    @GET("wishlist/view")
    Call<WishList> getWishList(@Query("cartkey") String cartKey);

    @GET("wishlist/view/user")
    Call<WishList> getUserWishList(@Query("userkey") String userKey);
}
