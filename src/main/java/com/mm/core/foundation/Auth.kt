/*
 * Saves and reads the user token in private shared preferences under one file and key. Saving
 * takes a Context from the caller, while reading always goes through AppContext. The nested object
 * offers the same calls to Java as static methods.
 */
package com.mm.core.foundation

import android.content.Context

object Auth {
    private const val preferencesName = "core_system_setting"
    private const val userTokenKey = "user_token"

    fun saveUserToken(context: Context, value: String) {
        val sharedPref = context.getSharedPreferences(
                preferencesName, Context.MODE_PRIVATE)
        with (sharedPref.edit()) {
            putString(userTokenKey, value)
            apply()
        }
    }

    fun getUserToken(): String {
        val sharedPref = AppContext.getContext().getSharedPreferences(
                preferencesName, Context.MODE_PRIVATE)
        // Returns an empty string when no token has been saved.
        return sharedPref.getString(userTokenKey, "") ?: ""
    }

    /**
     * Java callers' way in: the token sent as the Authorization header is the raw user token.
     */
    object AuthTokenProvider {
        @JvmStatic
        fun setToken(context: Context, token: String) = saveUserToken(context, token)

        @JvmStatic
        fun getToken(): String = getUserToken()

        @JvmStatic
        fun getAuthorization(): String = getUserToken()
    }
}
