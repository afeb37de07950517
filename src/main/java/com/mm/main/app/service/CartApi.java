/*
 * Retrofit declarations for the shopping cart. Each mutation posts a request body and gets back
 * the resulting Cart. Carts can be viewed by cart key or by user key.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.request.CartAddRequest;
import com.mm.main.app.schema.request.CartItemRemoveRequest;
import com.mm.main.app.schema.request.CartUpdateRequest;
import com.mm.main.app.schema.request.WishListItemAddRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CartApi {

    @POST("cart/item/add")
    Call<Cart> addCartItem(@Body CartAddRequest cartAddRequest);

    @POST("cart/item/remove")
    Call<Cart> removeCartItem(@Body CartItemRemoveRequest cartItemRemoveRequest);

    @POST("cart/item/update")
    Call<Cart> updateCartItem(@Body CartUpdateRequest cartUpdateRequest);

    @POST("cart/item/move/wishlist")
    Call<Cart> moveToWishList(@Body WishListItemAddRequest wishListItemAddRequest);

    /**
     * The caller's long is sent unchanged as the t query parameter.
     */
    @GET("cart/view")
    Call<Cart> getCart(@Query("cartkey") String cartKey, @Query("t") long timestamp);

    /**
     * This method returns an RxJava Observable instead of a Call, so the Retrofit instance needs
     * an RxJava call adapter registered for it to work.
     */
    @GET("cart/view/user")
    io.reactivex.Observable<Cart> getUserCart(@Query("userkey") String userKey, @Query("t") long timestamp);
}
