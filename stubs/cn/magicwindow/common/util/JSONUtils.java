// Stand-in for the not-served marketing/deep-link SDK: its JSON helpers.
package cn.magicwindow.common.util;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JSONUtils {
    public static boolean isNotBlank(JSONObject object) {
        return object != null && object.length() > 0;
    }

    public static <T> T convertToObj(JSONObject object, Class<T> type) {
        return object == null ? null : new Gson().fromJson(object.toString(), type);
    }
}
