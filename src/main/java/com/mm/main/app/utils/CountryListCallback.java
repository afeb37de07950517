/*
 * Handles the country-list response for fetchCountries. A non-empty list goes to the caller's
 * callback. A failure on the signup, WeChat SMS verification or forgot-password screens shows a
 * retry/cancel dialog instead of ApiCallback's default failure handling. Retry runs through
 * DialogRetryListener back into retryCountries, which starts a new fetch with a fresh callback
 * object. Cancel runs through NoOpClickListener into dismissDialog.
 */
package com.mm.main.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mm.main.app.activity.storefront.login.ForgotPasswordActivity;
import com.mm.main.app.activity.storefront.signup.SignupActivity;
import com.mm.main.app.activity.storefront.signup.WeChatSMSVerificationActivity;
import com.mm.main.app.schema.Country;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

final class CountryListCallback extends ApiCallback<List<Country>> {

    /**
     * When this is null, a successful response is dropped, and a retry still refetches without
     * notifying anyone.
     */
    @Nullable
    final AddressDataLoader.CountryCallback countryCallback;

    CountryListCallback(Context context, @Nullable AddressDataLoader.CountryCallback countryCallback) {
        super(context);
        this.countryCallback = countryCallback;
    }

    @Override
    public void onSuccess(Response<List<Country>> response) {
        List<Country> countries = response.body();
        if (countries != null && countries.size() > 0 && countryCallback != null) {
            countryCallback.onCountriesLoaded(countries);
        }
    }

    @Override
    public void onFailure(@NonNull Call<List<Country>> call, @NonNull Throwable t) {
        // The dialog appears only while the inherited contextRef still yields one of these three
        // activities. Any other context, or one that is gone, falls through to super.onFailure.
        if (contextRef != null && contextRef.get() != null
                && (contextRef.get() instanceof SignupActivity
                ||  contextRef.get() instanceof WeChatSMSVerificationActivity
                || contextRef.get() instanceof ForgotPasswordActivity)) {

            ErrorDialogUtils.showTwoButtonDialog(contextRef.get(), null, StringUtils2.getLocalizedString("MSG_ERR_SERVER_ERROR"),
                    StringUtils2.getLocalizedString("LB_CA_INPUT_RETRY"), StringUtils2.getLocalizedString("LB_CA_CANCEL"),
                    new DialogRetryListener(this, countryCallback),
                    NoOpClickListener.INSTANCE);
            return;
        }

        super.onFailure(call, t);
    }

    /**
     * Refetches with the current context, then closes the dialog whose button was pressed.
     */
    final void retryCountries(@Nullable AddressDataLoader.CountryCallback countryCallback,
                              @NonNull DialogInterface dialog, int which) {

        AddressDataLoader.fetchCountries(contextRef.get(), countryCallback);
        dialog.dismiss();
    }

    static final void dismissDialog(@NonNull DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
