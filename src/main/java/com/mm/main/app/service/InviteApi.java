/*
 * Posts an Invite body to check an invite code and returns a Boolean.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.request.Invite;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InviteApi {

    @POST("invite/code/check")
    Call<Boolean> checkInviteCode(@Body Invite invite);
}
