/*
 * Static helpers that resolve strings, colors, resources, drawables, the package name, the version
 * name and manifest meta-data through the Application that ActivityTracker.getApplication()
 * returns. Each call fetches that Application again, so every helper needs it to be available at
 * the moment of the call. Lookups that can fail return an empty string instead of throwing.
 */
package com.mm.core.foundation;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

public class AppContext
{
    private static String cachedName;
    private static int revision;

    public static String getString(int id)
    {
        return getApplication().getString(id);
    }

    public static int getColor(int id)
    {
        return getApplication().getResources().getColor(id);
    }

    public static Resources getResources()
    {
        return getApplication().getResources();
    }

    public static Context getContext()
    {
        return getApplication();
    }

    public static final String getVersionName()
    {
        PackageManager localPackageManager = getApplication().getPackageManager();
        String str = null;
        try
        {
            // Only versionName is read; on NameNotFoundException the trace is printed and the
            // method falls through to return "".
            PackageInfo info = localPackageManager.getPackageInfo(getApplication().getPackageName(), PackageManager.GET_INSTRUMENTATION);
            str = info.versionName;
            return Params.orEmpty(str);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return Params.orEmpty(str);
    }

    public static final String getPackageName()
    {
        return getApplication().getPackageName();
    }

    public static final String getMetaData(String key)
    {
        if (TextUtils.isEmpty(key))
            return Params.orEmpty(null);
        try
        {
            // Meta-data is fetched fresh on every call: a non-string entry such as an integer 3
            // comes back in its toString() form "3", and a missing key gives "". Any throwable,
            // including a null metaData bundle when the manifest declares none, is printed and
            // also gives "".
            ApplicationInfo info = getApplication().getPackageManager().getApplicationInfo(AppContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(key);
            if (value == null)
                return Params.orEmpty(null);
            else if (value instanceof String)
            {
                return (String) value;
            } else
                return value.toString();
        } catch (Throwable th)
        {
            th.printStackTrace();
        }
        return Params.orEmpty(null);
    }
    private static Application getApplication()
    {
        return ActivityTracker.getApplication();
    }

    public static Drawable getDrawable(int id, Context cxt) {
        // From API 21 the theme-aware overload is used, so theme attributes resolve against cxt's
        // theme; older releases use the lookup without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(id, cxt.getTheme());

        } else {
            return getResources().getDrawable(id);
        }
    }
}
