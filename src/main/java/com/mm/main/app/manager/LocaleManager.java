package com.mm.main.app.manager;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.mm.main.app.application.MyApplication;

import java.util.Locale;

/**
 * The app's language: simplified Chinese (CHS), traditional Chinese (CHT) or English (EN), taken
 * from the device locale. The code is sent to the server as "cc" and picks localized pages.
 */
public final class LocaleManager {

    private static final LocaleManager instance = new LocaleManager();

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        return instance;
    }

    public Locale getLocale() {
        switch (getLanguageCode()) {
            case "CHS":
                return Locale.SIMPLIFIED_CHINESE;
            case "CHT":
                return Locale.TRADITIONAL_CHINESE;
            default:
                return Locale.ENGLISH;
        }
    }

    public String getLanguageCode() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return "EN";
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return "CHT";
        }
        return "CHS";
    }

    /**
     * Makes the app's resources use getLocale().
     */
    public void applyLocale() {
        if (MyApplication.appContext == null) {
            return;
        }
        Resources resources = MyApplication.appContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLocale());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
