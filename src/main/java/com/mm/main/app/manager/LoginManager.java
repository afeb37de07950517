/*
 * Coordinates login, guest and logout state across the app's other managers through a lazily
 * created singleton. Handling a login response stores the token and user key in UserSession and
 * sets a logged-in flag in default SharedPreferences. It then fetches the profile asynchronously
 * and refreshes caches, wish list, cart, analytics and push tags. The LoginCallback fires only
 * when that profile request finishes. logout resets session, cart, wish list, the stored user row
 * and tokens, then hands off to logoutAndRestart, which clears the remaining caches and restarts
 * navigation in a fresh task. getUserStatus reads the same preference flag that login, guest login
 * and logout write.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.auth.WeiboTokenStore;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.preference.ChatSettings;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.CustomerServiceMerchants;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.User_;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.SharePrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import io.objectbox.Box;
import retrofit2.Response;

public final class LoginManager {
    /**
     * Volatile so that a value written on one thread is seen by clearActivityState on another. It
     * starts non-null as DEFAULT.
     */
    public volatile LoginType loginType = LoginType.DEFAULT;

    private static class LoginHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return LoginHolder.INSTANCE;
    }

    private LoginManager() {
    }

    /**
     * Reads "loginKey" and returns false when it has never been written.
     */
    private Boolean isLoggedIn() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("loginKey", false);
    }

    /**
     * apply() persists asynchronously, but SharedPreferences updates its in-memory copy at once,
     * so isLoggedIn sees the new value immediately.
     */
    private void setLoggedIn(Boolean loggedIn) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putBoolean("loginKey", loggedIn)
                .apply();
    }

    /**
     * The persisted flag wins first, then a guest user in the session, else LOGGED_OUT. After
     * loginAsGuest the flag is false, so the result depends on the guest user's isGuest().
     */
    public UserStatus getUserStatus() {
        if (isLoggedIn()) {
            return UserStatus.VALID_USER;
        }

        if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().isGuest()) {
            return UserStatus.GUEST_USER;
        }

        return UserStatus.LOGGED_OUT;
    }

    /**
     * Passes a null userName so the stored name is left unchanged.
     */
    public void loginWithCallback(Context context, Response<LoginResponse> loginResponse, LoginCallback callback) {
        loginWithOptions(context, loginResponse, null , true, callback);
    }

    public void loginWithOptions(Context context, Response<LoginResponse> loginResponse, String userName, boolean shouldLoadUserProfile, LoginCallback callback) {
        processLoginResponse(context, loginResponse, userName, shouldLoadUserProfile, callback, false);
    }

    /**
     * Expects a response with a body; a null body throws NullPointerException on the first line.
     * The token and user key must be in UserSession before loadUserProfile, because that request
     * reads the user key back from the session.
     */
    public void processLoginResponse(Context context, Response<LoginResponse> loginResponse, String userName, boolean shouldLoadUserProfile, LoginCallback callback, boolean isSingUp) {
        String token = loginResponse.body().getToken();
        String userKey = loginResponse.body().getUserKey();

        UserSession.getInstance().setToken(token);
        UserSession.getInstance().setUserKey(userKey);
        setLoggedIn(true);

        // Asynchronous: the steps below run before the callback fires.
        loadUserProfile(context, callback);

        // The stored user name is overwritten only when a non-empty name is passed.
        if (!TextUtils.isEmpty(userName))
            UserSession.getInstance().setUserName(userName);

        SharePrefs.INSTANCE.put(context, "USER_RECOMMEND_KEY", 0L);

        CacheManager.getInstance().refreshCaches(null, true);
        WishListManager.getInstance().loadWishList(null, null);
        CartManager.getInstance().requestCart(null, null);
        AnalyticsManager.getInstance().recordSession();
        PushManager.getInstance().updatePushTagsAndAlias();

        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("Login")
                .putSuccess(true));

        JSONObject loginData = new JSONObject();
        try {
            loginData.put("UserKey", userKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both branches set the same GrowingIO user id; only the event name differs, "sign_up"
        // versus "sign_in".
        if (isSingUp) {
            GrowingIO.getInstance().setUserId(userKey);
            GrowingIO.getInstance().track("sign_up", loginData);
        } else {
            GrowingIO.getInstance().setUserId(userKey);
            GrowingIO.getInstance().track("sign_in", loginData);
        }
    }

    /**
     * On success, stores the user and builds the customer-service merchant list, which stays empty
     * when the body is null. It saves the user locally, starts the IM socket and calls
     * onLoginSuccess even for a null body. On failure, ApiCallback's default handling runs and
     * then onLoginFailure. The token and flag set earlier are left as they are.
     */
    private void loadUserProfile(Context context, LoginCallback callback) {
        ServiceProvider.getInstance().getUserApi().getUser(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<User>(context) {
                    @Override
                    public void onSuccess(final Response<User> response) {
                        User user = response.body();

                        UserSession.getInstance().setUser(user);

                        CustomerServiceMerchants merchants = new CustomerServiceMerchants();
                        if (user != null) {
                            merchants.setMerchants(user.customerServiceMerchantList());
                            UserSession.getInstance().saveUsers(Collections.singletonList(user));
                        }
                        UserSession.getInstance().setMerchants(merchants);

                        ImSocketManager.getInstance().start(UserSession.getInstance().getUserKey());
                        callback.onLoginSuccess();

                        AnalyticsManager.getInstance().setCookie();
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable throwable) {
                        super.onThrowable(throwable);
                        callback.onLoginFailure();
                    }
                });
    }

    /**
     * NEW_TASK with CLEAR_TASK makes the target the root of a new task with the back stack
     * discarded. The caller is finished as well.
     */
    public void startActivityWithExtras(final Activity activity, final Class toActivity, Bundle bundle) {
        Intent intent = new Intent(activity, toActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Navigation is restarted before the socket and cache teardown below, all within the same
     * call.
     */
    private void logoutAndRestart(Activity activity, Class toActivity)
    {
        setLoggedIn(false);
        SharePrefs.INSTANCE.put(activity, "USER_RECOMMEND_KEY", 0L);
        PostCache.getInstance().clearCache();
        PostCache.getInstance().clearLikes();
        startActivityWithExtras(activity, toActivity, null);


        ImSocketManager.getInstance().stop();
        OrderManager.getInstance().clearAll();
        FollowManager.getInstance().reset();
        MessageRepository.getInstance().clearAll();
        ConvManager.getInstance().clearConvs();

        PostCache.getInstance().clearAll();

        // Aliases are cleared before the push update, so the push registration is refreshed
        // without the old user's alias.
        UserSession.getInstance().clearAliases();

        PushManager.getInstance().updatePushTagsAndAlias();

        CouponManager.getInstance().clearCaches();

    }

    /**
     * The user key is still needed by the ObjectBox query, so it is blanked only after that
     * transaction. The token is blanked before it.
     */
    public void logout(Activity activity, Class toActivity) {
        setLoggedIn(false);
        SharePrefs.INSTANCE.put(activity, "USER_RECOMMEND_KEY", 0L);
        SignupFlow.getInstance().reset();
        UserSession.getInstance().clearCache();
        AnalyticsManager.getInstance().clear();
        WishListManager.getInstance().refreshRedDotEnabled();
        ZoneManager.getInstance().reset();


        UserSession.getInstance().setToken("");

        // runInTx runs the block synchronously inside one ObjectBox transaction and removes every
        // User row whose UserKey matches the current key.
        MyApplication.database.getBoxStore().runInTx(() -> {
            Box<User> userBox = MyApplication.database.getBoxStore().boxFor(User.class);
            userBox.query().equal(User_.UserKey, UserSession.getInstance().getUserKey()).build().remove();
        });
        UserSession.getInstance().setUserKey("");
        UserSession.getInstance().setUserName("");
        WishListManager.getInstance().setStoredWishListKey("");
        CartManager.getInstance().setCartKey("");
        CartManager.getInstance().setCart(new Cart());
        CartManager.getInstance().clearCart();
        WishListManager.getInstance().setWishList(new WishList());
        ChatSettings.clearChatFilter();
        // Passes true here, whereas login calls recordSession() with no argument.
        AnalyticsManager.getInstance().recordSession(true);
        WeiboTokenStore.clearAccessToken(activity);

        SocialNotificationManager.getInstance().resetCounts();
        ServerConfig.getInstance().setShowNewsFeedTopBanner(true);

        // Runs last, once the account state above has been reset.
        logoutAndRestart(activity, toActivity);
    }

    /**
     * Starts WeChat login whenever loginType is non-null. Because it defaults to DEFAULT, this is
     * skipped only if someone assigned null.
     */
    public void clearActivityState(Activity activity) {
        if (loginType != null) {
            WeChatShareManager.getInstance().loginWithWeChat(activity);
        }
    }

    /**
     * Installs a guest user with an empty token and the name "GUEST", and forces the logged-in
     * flag false so getUserStatus does not report a valid user.
     */
    public void loginAsGuest() {
        User guestUser = User.getGuestUser();
        UserSession.getInstance().setUser(guestUser);
        UserSession.getInstance().setUserKey(guestUser.getUserKey());

        UserSession.getInstance().setToken("");
        UserSession.getInstance().setUserName("GUEST");
        setLoggedIn(false);
    }

    public void launchLogin(LoginAction intent) {
        launchLoginAction(intent, false, false);
    }

    public void launchLoginWithFlag(LoginAction intent, boolean fromFragment) {
        launchLoginAction(intent, false, fromFragment);
    }

    /**
     * A null action is ignored. The fragment path is used only when requested and the fragment is
     * attached, so results return to that fragment. Otherwise the context path applies, but only
     * for an Activity context; any other context starts nothing. A request code of -5 starts
     * without expecting a result. clearTask empties ActivityStack and keeps only the launching
     * activity.
     */
    public void launchLoginAction(LoginAction intent, boolean clearTask, boolean fromFragment) {
        if (intent == null) return;

        if (fromFragment && intent.getFragment() != null && intent.getFragment().isAdded ()) {
            if (intent.getRequestCode() == -5) {
                intent.getFragment().startActivity(intent.getIntent());
            } else {
                intent.getFragment().startActivityForResult(intent.getIntent(), intent.getRequestCode());
            }
        } else if (intent.getContext() != null && intent.getContext() instanceof Activity) {

            if (clearTask) {
                ActivityStack.getInstance().clear();
                ActivityStack.getInstance().push((Activity) intent.getContext());
            }

            if (intent.getRequestCode() == -5) {
                intent.getContext().startActivity(intent.getIntent());
            } else {
                ((Activity) intent.getContext()).startActivityForResult(intent.getIntent(), intent.getRequestCode());
            }
        }
    }

    /**
     * Pushes the activity onto ActivityStack only when its LOGIN_TYPE_KEY extra is one of the
     * three non-default types. The == test works because a deserialized enum resolves to the same
     * constant. A missing extra yields null, so nothing is pushed.
     */
    public void handleCheckoutLogin(Activity activity) {
        if(activity == null) {
            return;
        }
        if(activity.getIntent() == null) {
            return;
        }

        if(activity.getIntent().getSerializableExtra("LOGIN_TYPE_KEY") == LoginType.CHECK_OUT_NORMAL 
                || activity.getIntent().getSerializableExtra("LOGIN_TYPE_KEY") == LoginType.CHECK_OUT_SWIPE_TO_BUY
                || activity.getIntent().getSerializableExtra("LOGIN_TYPE_KEY") == LoginType.CLEAR_ACTIVITY_FROM_QUEUE) {
            ActivityStack.getInstance().push(activity);
        }
    }

    /**
     * True for codes from 850 to 881 except 851, 853, 858 and 860. For example, 858 returns false
     * and 859 returns true.
     */
    public boolean isLoginErrorCode(int errorCode) {
        switch (errorCode) {
            case 850:
            case 852:
            case 854:
            case 855:
            case 856:
            case 857:
            case 859:
            case 861:
            case 862:
            case 863:
            case 864:
            case 865:
            case 866:
            case 867:
            case 868:
            case 869:
            case 870:
            case 871:
            case 872:
            case 873:
            case 874:
            case 875:
            case 876:
            case 877:
            case 878:
            case 879:
            case 880:
            case 881:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each profile request made by loadUserProfile reports through one of these two methods.
     */
    public interface LoginCallback {
        void onLoginSuccess();
        void onLoginFailure();
    }
}
