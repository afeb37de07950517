/*
 * Posts a feedback request to the ticket creation path and returns a Boolean.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.request.CreateFeedbackRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackApi {

    @POST("ticket/create")
    Call<Boolean> createFeedback(@Body CreateFeedbackRequest createFeedbackRequest);
}
