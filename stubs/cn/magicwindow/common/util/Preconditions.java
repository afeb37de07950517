// Stand-in for the not-served marketing/deep-link SDK: checks that a text is a JSON object.
package cn.magicwindow.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Preconditions {
    public static boolean isJsonString(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
