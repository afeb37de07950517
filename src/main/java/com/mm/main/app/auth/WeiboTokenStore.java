/*
 * Persists a Weibo OAuth2 token in a private preferences file named com_weibo_sdk_android, and can
 * read it back or wipe it. saveAccessToken writes four keys and loadAccessToken rebuilds a token
 * from the same keys, so their key names must match. clearAccessToken removes every entry in that
 * file.
 */
package com.mm.main.app.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {

    @SuppressLint({"CommitPrefEdits"})
    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        if (context != null && token != null) {
            // A null context or token skips the save without any signal. commit() writes
            // synchronously, so a loadAccessToken call right after sees the new values.
            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("uid", token.getUid());
            editor.putString("access_token", token.getToken());
            editor.putString("refresh_token", token.getRefreshToken());
            editor.putLong("expires_in", token.getExpiresTime());
            editor.commit();
        }
    }

    public static Oauth2AccessToken loadAccessToken(Context context) {
        Oauth2AccessToken token = null;
        if (context != null) {
            // A token is built even when nothing was saved: missing keys yield empty strings and
            // an expiry of 0. Callers get null only when the context is null.
            token = new Oauth2AccessToken();
            SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            token.setUid(pref.getString("uid", ""));
            token.setToken(pref.getString("access_token", ""));
            token.setRefreshToken(pref.getString("refresh_token", ""));
            token.setExpiresTime(pref.getLong("expires_in", 0));
        }
        return token;
    }


    @SuppressLint({"CommitPrefEdits"})
    public static void clearAccessToken(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
            editor.clear().commit();
        }
    }
}
