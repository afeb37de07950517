/*
 * Fetches one page of recommended components, using the personalised request with the user key for
 * a valid logged-in user and the anonymous request otherwise.
 */
package com.mm.main.app.channel.recommand;

import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Component;

import retrofit2.Call;
import retrofit2.Callback;

public class RecommendApi {

    public static void requestComponents(int pageNo, int pageSize, Callback<Component> callback) {
        Call<Component> components;
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER) {
            components = ServiceProvider.getInstance().getComponentApi().getSelections(UserSession.getInstance().getUserKey(), pageNo, pageSize);
        } else {
            components = ServiceProvider.getInstance().getComponentApi().getAnonymousSelections(pageNo, pageSize);
        }
        // The call is asynchronous; the caller learns the outcome only through the callback, on
        // success or failure.
        components.enqueue(callback);
    }
}
