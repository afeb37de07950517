/*
 * Retrofit declarations for authentication: password reset, login by password, SMS or WeChat,
 * signup, WeChat activation, and sending and checking SMS verification codes. Every method posts a
 * request body and only builds a Call. Nothing is sent until the caller executes or enqueues it.
 * The login, signup and activation calls all return a LoginResponse.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.ForgotPassword;
import com.mm.main.app.schema.request.ActivateWeChatRequest;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.request.LoginWeChatRequest;
import com.mm.main.app.schema.request.MobileVerifySmsCheckRequest;
import com.mm.main.app.schema.request.MobileVerifySmsSendRequest;
import com.mm.main.app.schema.request.SignupRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {
    @POST("auth/reset")
    Call<Boolean> resetPassword(@Body ForgotPassword forgotPassword);

    /**
     * Reuses ActivateWeChatRequest as its body type, the same type that activateWeChat below
     * posts.
     */
    @POST("auth/sms/login")
    Call<LoginResponse> loginBySms(@Body ActivateWeChatRequest activateWeChatRequest);

    @POST("auth/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("auth/login/wechat")
    Call<LoginResponse> loginWeChat(@Body LoginWeChatRequest loginWeChatRequest);

    @POST("auth/mobileverification/check")
    Call<Boolean> checkMobileVerification(@Body MobileVerifySmsCheckRequest mobileVerifySmsCheckRequest);

    /**
     * Takes the same request type and returns the same response type as requestSmsCode, but posts
     * to a different path.
     */
    @POST("auth/mobileverification/send")
    Call<MobileVerifySmsSendResponse> sendMobileVerificationSms(@Body MobileVerifySmsSendRequest mobileVerifySmsSendRequest);

    @POST("auth/signup")
    Call<LoginResponse> signup(@Body SignupRequest signupRequest);

    @POST("auth/activate/wechat")
    Call<LoginResponse> activateWeChat(@Body ActivateWeChatRequest activateWeChatRequest);

    @POST("auth/sms/get")
    Call<MobileVerifySmsSendResponse> requestSmsCode(@Body MobileVerifySmsSendRequest mobileVerifySmsSendRequest);
}
