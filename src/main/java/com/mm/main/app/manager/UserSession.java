/*
 * Holds the signed-in user's session data and a local cache of other users. The current user and
 * the customer service merchants live in volatile fields and are persisted as Gson JSON in the
 * default shared preferences, loaded lazily on first read. The user key, name and token are plain
 * preference strings. Other users are fetched on demand and stored in an ObjectBox box, one row
 * per user key and correlation key, and aliases come from the server into a concurrent map. The
 * holder class creates the single instance lazily, and its constructor opens the box and reads the
 * stored user key.
 */
package com.mm.main.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Auth;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.collage.ApiFactory.DateDeserializer;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.CustomerServiceMerchants;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.User_;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.TriggerCallback;

import io.objectbox.Box;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jdeferred.android.DeferredAsyncTask;

import retrofit2.Response;

public final class UserSession {

    private final Box<User> userBox;
    @SuppressWarnings({ "unused", "FieldCanBeLocal" })
    private final AtomicBoolean initialized = new AtomicBoolean(true);
    /**
     * Maps a user key to its alias; loadAliases and putAlias fill it, and only clearAliases
     * empties it.
     */
    private final Map<String, String> aliasMap = new ConcurrentHashMap<>();
    private volatile User user;
    /**
     * Only isCurrentUserKey reads this field; getUserKey reads the preference directly instead.
     */
    private volatile String userKey;
    private volatile CustomerServiceMerchants merchants;

    /**
     * Date fields go through DateDeserializer, and this one instance serialises and parses every
     * stored object.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .create();

    private UserSession() {
        userBox = MyApplication.Companion.getBoxStore().boxFor(User.class);
        loadUserKey();
    }

    /**
     * Clears memory only. Preferences are kept, so getUser and getMerchants reload the stored
     * values on their next call.
     */
    public void clearCache() {
        user = null;
        userKey = null;
        merchants = null;
    }

    public static UserSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public User findUser(String userKey) {

        return userBox.query().equal(User_.UserKey, userKey).build().findFirst();
    }

    /**
     * All users are replaced inside one background transaction, and the empty completion handler
     * discards any error from it.
     */
    void saveUsers(List<User> users) {

        MyApplication.Companion.getBoxStore().runInTxAsync(() -> {
            for (User user : users) {
                replaceUser(user);
            }
        }, (aVoid, e) -> {
            // ignore
        });
    }

    private void saveUserAsync(User user) {

        MyApplication.Companion.getBoxStore().runInTxAsync(() -> replaceUser(user), (aVoid, e) -> {
            // ignore
        });
    }

    /**
     * Deleting by correlation key and by user key first keeps the box from holding a second row
     * for either key. Example: if a stored row has the same user key but a different correlation
     * key, the second query removes it before put.
     */
    private void replaceUser(User user) {

        userBox.query()
                .equal(User_.CorrelationKey, user.getCorrelationKey())
                .build()
                .remove();

        userBox.query()
                .equal(User_.UserKey, user.getUserKey())
                .build()
                .remove();

        userBox.put(user);
    }

    /**
     * Looks in the box first and answers synchronously on a hit. Otherwise it fetches from the
     * server and, after the callback has run, saves a found user in the background.
     */
    public void loadUser(String userKey, final ResultCallback<User> callback) {

        User cached = findUser(userKey);
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }

        // Keys containing $, { or } are never sent to the server, and neither callback method runs
        // for them.
        if (userKey.contains("$") || userKey.contains("{") || userKey.contains("}")) {
            return;
        }

        ServiceProvider.getInstance().getUserApi2().getUser(userKey).enqueue(new ApiCallback<User>(MyApplication.appContext, false, true) {
            @Override
            public void onSuccess(Response<User> response) {

                User userFound = response.body();
                if (userFound != null) {
                    callback.onSuccess(userFound);
                    saveUserAsync(userFound);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onErrorResponse(Response<User> response) {
                super.onErrorResponse(response);
                callback.onFailure();
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                callback.onFailure();
            }
        });
    }

    /**
     * Fetches the signed-in user into the session again (a name or tier changed since login), then
     * runs then.
     */
    public void reloadUser(Context context, Runnable then) {
        // then runs on every outcome: success with or without a body, an error response, or a
        // network failure.
        ServiceProvider.getInstance().getUserApi().getUser(getUserKey()).enqueue(new ApiCallback<User>(context, true, true) {
            @Override
            public void onSuccess(Response<User> response) {
                if (response.body() != null) {
                    setUser(response.body());
                }
                then.run();
            }

            @Override
            public void onErrorResponse(Response<User> response) {
                super.onErrorResponse(response);
                then.run();
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                then.run();
            }
        });
    }

    public User getUser() {

        // A null field means the user was never loaded or was cleared; the stored value may also
        // be absent, so this can still return null.
        if (user == null) {
            user = loadFromPreferences(MyApplication.appContext, User.class, "User");
        }

        return user;
    }

    /**
     * Memory is updated at once while the preference write happens in the background; a null user
     * is stored as an empty string, which loads back as null.
     */
    public void setUser(User user) {

        this.user = user;
        saveToPreferences(MyApplication.appContext, user, "User", () -> { });
    }

    /**
     * Returns "0" when no key has been stored.
     */
    public String getUserKey() {

        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString("userkey", "0");
    }

    /**
     * userKey is null on first use and after clearCache, so this fills the field from the stored key.
     */
    private void loadUserKey() {

        if (userKey == null) {
            userKey = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                    .getString("userkey", "0");
        }
    }

    public void setUserKey(String userKey) {

        // Writes the field and the preference together so that getUserKey and isCurrentUserKey
        // agree.
        this.userKey = userKey;

        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putString("userkey", userKey)
                .apply();
    }

    public boolean isSecurityGroupUser() {

        boolean securityGroupFlag = false;
        User user = getUser();
        // The array holds Integer values, so contains(2) boxes 2 and compares with equals; a null
        // array gives false.
        Integer [] userSecurityGroups = user.getUserSecurityGroupArray();

        if (userSecurityGroups != null) {
            if (Arrays.asList(userSecurityGroups).contains(2)) {
                securityGroupFlag = true;
            } else if (Arrays.asList(userSecurityGroups).contains(5)) {
                securityGroupFlag = true;
            }
        }

        return securityGroupFlag;
    }

    public String getUserName() {

        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getString("userName","");
    }

    public void setUserName(String displayName) {

        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putString("userName", displayName)
                .apply();
    }

    private static <T> void saveToPreferences(final Context context, final T object, final String key, final TriggerCallback callback) {

        // The preference edit runs off the main thread; once apply has queued the write, the
        // callback is posted to the main looper through CallbackRunnable.
        DeferredAsyncTask.execute(() -> {

            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();


            editor.putString(key, object == null ? "" : gson.toJson(object));
            editor.apply();

            new Handler(Looper.getMainLooper()).post(CallbackRunnable.wrap(callback));
        });
    }

    private static <T> T loadFromPreferences(final Context context, final Type classType, final String key) {

        try {
            String serialized = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(key, "");

            // An empty value or the literal text null counts as absent, and any read or parse
            // exception also gives null.
            if (!TextUtils.isEmpty(serialized) && !serialized.equals("null")) {
                return gson.fromJson(serialized, classType);
            }
        } catch (Exception ignored) {

        }

        return null;
    }

    public CustomerServiceMerchants getMerchants() {

        if (merchants == null) {
            merchants = loadFromPreferences(MyApplication.appContext,
                    CustomerServiceMerchants.class, "MERCHANTS_FOR_CS_ROLE");
        }

        return merchants;
    }

    void setMerchants(CustomerServiceMerchants merchants) {

        this.merchants = merchants;
        saveToPreferences(MyApplication.appContext, merchants, "MERCHANTS_FOR_CS_ROLE", () -> { });
    }

    public boolean hasMerchants() {

        // True only when merchants exist and hold at least one entry.
        return getMerchants() != null && getInstance().getMerchants().getMerchants().size() != 0 ;
    }

    void loadAliases() {

        // Only valid users fetch aliases; any other status returns without a request.
        if(LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            return;
        }

        ServiceProvider.getInstance()
                .getUserApi()
                .getUserAliases(UserSession.getInstance().getUserKey())
                .enqueue(new ApiCallback<List<HashMap<String, String>>>(MyApplication.appContext) {

                    @Override
                    public void onSuccess(Response<List<HashMap<String, String>>> response) {

                        List<HashMap<String, String>> list = response.body();
                        if (list != null && list.size() > 0) {

                            for (HashMap<String, String> item : list) {

                                // Entries without a userkey are skipped; matching keys overwrite
                                // earlier aliases, and nothing is removed.
                                if (item.get("userkey") != null) {
                                    aliasMap.put(item.get("userkey").toString(), item.get("Alias").toString());
                                }
                            }
                        }
                    }
                });
    }

    public String getAlias(String userKey) {

        String alias = aliasMap.get(userKey);
        // Unknown keys and empty aliases both give an empty string.
        return !TextUtils.isEmpty(alias) ? alias : "";
    }

    public void putAlias(String userKey, String alias) {
        aliasMap.put(userKey, alias);
    }

    void clearAliases() {
        aliasMap.clear();
    }

    public String getToken() {

        return PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getString("token", "");
    }

    public void setToken(String token) {

        // The token goes both to the Auth provider and to the token preference that getToken
        // reads.
        Auth.AuthTokenProvider.setToken(AppContext.getContext(), token);

        PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .edit()
                .putString("token", token)
                .apply();
    }

    public boolean isCurrentUserKey(String userKey) {
        // Refills the field from preferences after clearCache, before comparing.
        loadUserKey();
        return this.userKey.equals(userKey);
    }

    private static class InstanceHolder {
        private static final UserSession INSTANCE = new UserSession();
    }
}
