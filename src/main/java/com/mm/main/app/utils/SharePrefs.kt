/*
 * Stores and reads single values in a private preferences file, choosing the typed accessor from
 * each value's runtime type. String, Int, Boolean, Float and Long are supported; put and clear
 * write asynchronously through apply.
 */
package com.mm.main.app.utils

import android.content.Context

object SharePrefs {

    private const val PREF_NAME = "share_post"

    fun put(context: Context, key: String, value: Any) {
        var editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()

        // Any other type reaches the else branch, whose cast to String throws ClassCastException,
        // for example for a Double.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value as String)
        }
        editor.apply()
    }

    /**
     * The default value's runtime type picks the getter, so it must match the stored type. A
     * default of any other type returns null without reading.
     */
    fun get(context: Context, key: String, defaultValue: Any): Any? {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        return when (defaultValue) {
            is String -> sharedPreferences.getString(key, defaultValue)
            is Int -> sharedPreferences.getInt(key, defaultValue)
            is Boolean -> sharedPreferences.getBoolean(key, defaultValue)
            is Float -> sharedPreferences.getFloat(key, defaultValue)
            is Long -> sharedPreferences.getLong(key, defaultValue)
            else -> null
        }
    }

    /**
     * Removes only the given key; other keys in the file stay.
     */
    fun clear(context: Context, key: String) {
        var editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.remove(key)
        editor.apply()
    }
}
