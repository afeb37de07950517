/*
 * Declares one GET with no parameters that returns the list of loyalty statuses.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.LoyaltyStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LoyaltyApi {

    @GET("loyalty/status/list")
    Call<List<LoyaltyStatus>> getLoyaltyStatuses();
}
