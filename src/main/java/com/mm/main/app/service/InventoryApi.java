/*
 * Looks up one public inventory location by merchant id and the location's external code.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.InventoryLocation;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InventoryApi {

    @GET("inventory/location/public/view")
    Call<InventoryLocation> getInventoryLocation(@Query("merchantid") Integer merchantId, @Query("locationexternalcode") String locationExternalCode);
}
