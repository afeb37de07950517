/*
 * Declares one Retrofit POST that confirms a shipment was received, sending the request object as
 * the body.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.request.ShipmentConfirmRequest;
import com.mm.main.app.schema.response.SubmitOrderResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShipmentApi {
    @POST("shipment/receive")
    Call<SubmitOrderResponse> confirmShipment(@Body ShipmentConfirmRequest shipmentConfirmRequest);
}
