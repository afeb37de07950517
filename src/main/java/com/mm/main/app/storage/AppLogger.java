/*
 * Wraps Android logging behind an enable flag that is read from the app config once. Plain and
 * formatted variants drop null or empty messages. reportException also sends a wrapped exception
 * to Crashlytics whether or not logging is enabled, tagged with the API host and the current user
 * key. A response's E2eLogId header can be stored in a static field.
 */
package com.mm.main.app.storage;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.AppConstants;

import retrofit2.Response;

public class AppLogger {

    /**
     * Read once, when the class is initialised, so a later config change does not affect it, and
     * ConfigManager must be able to return a config before AppLogger is first used.
     */
    private static boolean logEnabled = ConfigManager.getInstance().getConfig().isEnableLog();

    private static String enableLog = "00000";

    /**
     * TextUtils.isEmpty is true for null as well as for an empty string, so neither is written.
     */
    public static void debug(String tag, String logLine) {
        if (logEnabled && !TextUtils.isEmpty(logLine)) {
            Log.d(tag, logLine);
        }
    }

    public static void error(String tag, String logLine) {
        if (logEnabled && !TextUtils.isEmpty(logLine)) {
            Log.e(tag, logLine);
        }
    }

    public static void info(String tag, String logLine) {
        if (logEnabled && !TextUtils.isEmpty(logLine)) {
            Log.i(tag, logLine);
        }
    }

    public static void verbose(String tag, String logLine) {
        if (logEnabled && !TextUtils.isEmpty(logLine)) {
            Log.v(tag, logLine);
        }
    }

    public static void warning(String tag, String logLine) {
        if (logEnabled && !TextUtils.isEmpty(logLine)) {
            Log.w(tag, logLine);
        }
    }

    /**
     * The message and values are joined by formatWithPrefix, so ("Load", "a", "b") logs "Load - a
     * b ".
     */
    public static void debugFormatted(String tag, String message, String... values) {
        if (logEnabled && !TextUtils.isEmpty(message)) {
            Log.d(tag, formatWithPrefix(message, values));
        }
    }

    public static void infoFormatted(String tag, String message, String... values) {
        if (logEnabled && !TextUtils.isEmpty(message)) {
            Log.i(tag, formatWithPrefix(message, values));
        }
    }

    public static void verboseFormatted(String tag, String message, String... values) {
        if (logEnabled && !TextUtils.isEmpty(message)) {
            Log.v(tag, formatWithPrefix(message, values));
        }
    }

    public static void reportException(String tag, Exception ex, String message, String... values) {
        // The values are formatted before the enable check, so the Crashlytics report carries them
        // even when local logging is off.
        String logMessage = formatPairs(values);
        if (logEnabled && !TextUtils.isEmpty(message)) {
            Log.e(tag, logMessage);
        }

        try {
            // Without this, string concatenation would write the word null into the report text.
            if (message == null) {
                message = "";
            }
            // The original exception is passed as the cause, so its stack trace stays attached to
            // the report.
            Exception exception = new Exception(AppConstants.getApiHost()
                    + "@" + UserSession.getInstance().getUserKey()
                    + "; Message: " + message
                    + "; Data: " + logMessage
                    , ex);
            Crashlytics.logException(exception);
        } catch (Exception wtf) {
            // Any failure while building or sending the report falls back to a local error line,
            // and this line ignores the enable flag.
            Log.e(tag, "Can not submit crash report: " + logMessage);
        }
    }

    // An even number of values is written as key[value] pairs, otherwise the values are joined by spaces.
    private static String formatPairs(String... values) {
        String logMessage = "";
        StringBuilder stringBuilder = new StringBuilder();
        if (values != null) {
            // ("a", "1", "b", "2") becomes "a[1] b[2] ". ("x", "y", "z") has an odd count and
            // becomes "x y z ". A single value also takes the joined form.
            if (values.length >= 2 && values.length % 2 == 0) {
                for (int i = 0; i < values.length - 1; i += 2) {
                    stringBuilder.append(String.format("%s[%s] ", values[i], values[i + 1]));
                }
            } else {
                for (String value : values) {
                    stringBuilder.append(value).append(" ");
                }
            }

            logMessage = stringBuilder.toString();
        }
        return logMessage;
    }

    /**
     * Returns an empty string for a null message. Otherwise the message is followed by " - " and
     * each value plus a space.
     */
    private static String formatWithPrefix(String message, String... values) {
        StringBuilder stringBuilder = new StringBuilder();
        if (message != null) {
            stringBuilder = new StringBuilder(message + " - ");
            for (String value : values) {
                stringBuilder.append(value).append(" ");
            }

        }
        return stringBuilder.toString();
    }

    public static void setLogIdFromResponse(Response response) {
        // OkHttp's header lookup returns null when the header is absent, so the stored value can
        // be null.
        String logID = response.headers().get("E2eLogId");
        enableLog = logID;
    }
}
