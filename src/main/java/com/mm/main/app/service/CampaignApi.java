/*
 * Declares one parameterless GET that returns the public campaign list.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Campaign;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CampaignApi {

    @GET("campaign/public/list")
    Call<List<Campaign>> getCampaigns();
}
