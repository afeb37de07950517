/*
 * Null-tolerant helpers for reading strings, ints and booleans from Intent extras and Bundles,
 * plus lenient parsing of text flags and numbers. The Intent getters hand the extras Bundle to the
 * Bundle getters, which look the key up through findExtra and then convert the value's toString().
 * Missing keys, null containers and unparsable values fall back to the caller's default rather
 * than throwing.
 */
package com.mm.core.foundation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class Params
{
    public static final String orEmpty(String param) {
        if (param != null)
            return param;
        else
            return "";
    }
    /**
     * Falls back in order: param, then defaultParam, then "", so (null, null) gives "".
     */
    public static final String orDefault(String param, String defaultParam) {
        if (param != null)
            return param;
        else if (defaultParam != null)
            return defaultParam;
        else
            return "";
    }
    
    public static final boolean parseBooleanOrFalse(String str)
    {
        return parseBoolean(str, false);
    }

    /**
     * Matching ignores case and uses fixed tokens: 1, yes, true, on, y and t give true, and 0, no,
     * false, off, n and f give false. Null, empty or any other text such as "2" returns
     * defaultParam unchanged.
     */
    public static final boolean parseBoolean(String param, boolean defaultParam) {
        if (param != null && param.length() > 0 && param != null && param.length() > 0) {
            if ("1".equalsIgnoreCase(param) || "yes".equalsIgnoreCase(param) || "true".equalsIgnoreCase(param)|| "on".equalsIgnoreCase(param)|| "y".equalsIgnoreCase(param)|| "t".equalsIgnoreCase(param)) {
                defaultParam = true;
            } else if ("0".equalsIgnoreCase(param) || "no".equalsIgnoreCase(param) || "false".equalsIgnoreCase(param)|| "off".equalsIgnoreCase(param)|| "n".equalsIgnoreCase(param)|| "f".equalsIgnoreCase(param)) {
                defaultParam = false;
            }
        }
        return defaultParam;
    }
    
    public static final int parseInt(String str, int defaultParam) {
        int intParam = defaultParam;
        // Any throwable, including the NumberFormatException for null or "12a", leaves the default
        // in place.
        try {
            intParam = Integer.parseInt(str);
        } catch (Throwable e) {
            // Ignore format errors and simply use the default
        }
        return intParam;
    }
    
    public static final int getIntExtra(Intent intent, String keyName, int defaultParam) {
        return getIntExtra(intent, keyName, defaultParam, true);
    }

    public static final int getIntExtra(Intent intent, String keyName, int defaultParam, boolean ignoreCase) {
        if (intent == null) {
            return defaultParam;
        }
        return getInt(intent.getExtras(), keyName, defaultParam, ignoreCase);
    }

    public static final boolean getBooleanExtra(Intent intent, String keyName, boolean defaultParam) {
        return getBooleanExtra(intent, keyName, defaultParam, true);
    }

    public static final boolean getBooleanExtra(Intent intent, String keyName, boolean defaultParam, boolean ignoreCase) {
        if (intent == null) {
            return defaultParam;
        }
        return getBoolean(intent.getExtras(), keyName, defaultParam, ignoreCase);
    }

    public static final String getStringExtra(Intent intent, String keyName) {
        return getStringExtra(intent, keyName, null);
    }

    public static final String getStringExtra(Intent intent, String keyName, String defaultParam) {
        return getStringExtra(intent, keyName, defaultParam, true);
    }

    public static final String getStringExtra(Intent intent, String keyName, String defaultParam, boolean ignoreCase) {
        if (intent == null) {
            return defaultParam;
        }
        return getString(intent.getExtras(), keyName, defaultParam, ignoreCase);
    }
    
    public static final void removeExtra(Intent intent, String keyName) {
        if (intent == null || keyName == null) {
            return;
        }
        // 首先查询小写类型的
        if (intent.hasExtra(keyName.toLowerCase())) {
            // Only one key is removed. The lower-case form is tried first whatever the caller's
            // case, so "UserId" removes "userid" if that exists and then returns without touching
            // "UserId".
            intent.removeExtra(keyName.toLowerCase());
            return;
        }
        // 小写没有就查询原始String的
        if (intent.hasExtra(keyName)) {
            intent.removeExtra(keyName);
        }
     }
    
    public static final int getInt(Bundle params, String keyName, int defaultParam) {
        return getInt(params, keyName, defaultParam, true);
    }

    public static final int getInt(Bundle params, String keyName, int defaultParam, boolean ignoreCase) {
        Object obj = findExtra(params, keyName, ignoreCase);
        int ret = defaultParam;
        try {
            if (obj != null) {
                // The value's text is parsed, so an Integer 5 or a String "5" gives 5, while "5.0"
                // or a Long beyond int range falls back to defaultParam.
                ret = Integer.parseInt(obj.toString());
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public static final boolean getBoolean(Bundle params, String keyName, boolean defaultParam) {
        return getBoolean(params, keyName, defaultParam, true);
    }

    public static final boolean getBoolean(Bundle params, String keyName, boolean defaultParam, boolean ignoreCase) {
        Object obj = findExtra(params, keyName, ignoreCase);
        boolean ret = defaultParam;
        try {
            if (obj != null) {
                // A stored Boolean reads as "true" or "false" and so round-trips; other values go
                // through the token rules of parseBoolean.
                ret = Params.parseBoolean(obj.toString(), defaultParam);
            }
        } catch (Exception e) {

        }
        return ret;
    }
    
    public static final String getString(Bundle params, String keyName) {
        return getString(params, keyName, null);
    }

    public static final String getString(Bundle params, String keyName, String defaultParam) {
        return getString(params, keyName, defaultParam, true);
    }

    public static final String getString(Bundle params, String keyName, String defaultParam, boolean ignoreCase) {
        Object obj = findExtra(params, keyName, ignoreCase);
        if (obj == null) {
            return defaultParam;
        }
        return obj.toString();
    }
    
    private static Object findExtra(Bundle params, String keyName, boolean ignoreCase) {
        if (params == null) {
            return null;
        }
        if (TextUtils.isEmpty(keyName)) {
            return null;
        }

        // With ignoreCase set, the lower-cased key is tried before the exact key, so "UserId"
        // first looks for "userid" and falls back to an exact-case entry. A key mapped to null
        // yields null, and callers then use their default.
        Object val;

        // 首先查询小写类型的
        if (ignoreCase && params.containsKey(keyName.toLowerCase())) {
            val = params.get(keyName.toLowerCase());
            return val;
        }
        // 小写没有就查询原始String的
        if (params.containsKey(keyName)) {
            val = params.get(keyName);
            return val;
        }
        return null;
    }

    /**
     * Null or empty names, and Class.forName failures of any kind, are reported as null; the
     * failures are printed as well.
     */
    public static final Class<?> loadClass(String className) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            return cls;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
