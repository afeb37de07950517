// Stand-in for the not-served JPush SDK: no push service here, so registration gives no id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    private static final Pattern VALID_TAG = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
    private static boolean debugMode;
    private static CustomPushNotificationBuilder defaultBuilder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    /** Kept for the notifications a push would show; no push arrives here. */
    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** No push server is reachable here, so the device never receives a registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Keeps the tags that are non-empty, at most 40 bytes long and made of the allowed characters. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags == null) {
            return valid;
        }
        for (String tag : tags) {
            if (tag != null && !tag.isEmpty() && tag.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 40
                    && VALID_TAG.matcher(tag).matches()) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            // 6002 is JPush's "timed out / not registered" code: nothing reached a server.
            callback.gotResult(6002, alias, tags);
        }
    }
}
