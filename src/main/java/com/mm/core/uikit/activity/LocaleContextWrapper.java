/*
 * Forces each context it wraps to simplified Chinese whatever the system locale is. It does this
 * by setting the JVM default locale and building a configuration context through the setter that
 * suits the API level; BaseFragmentActivity applies it in attachBaseContext.
 */
package com.mm.core.uikit.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * @param context 原来的context
     */
    public static ContextWrapper wrapContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale sysLocale;

        sysLocale = Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(sysLocale);

        // From API 24, setLocale is used; older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLocaleApi24(configuration, sysLocale);
        } else {
            setLocaleLegacy(configuration, sysLocale);
        }

        // The returned context's resources use the changed configuration.
        context = context.createConfigurationContext(configuration);

        return new LocaleContextWrapper(context);
    }

    public static void setLocaleLegacy(Configuration config, Locale target) {
        config.locale = target;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setLocaleApi24(Configuration config, Locale target) {
        config.setLocale(target);
    }
}
