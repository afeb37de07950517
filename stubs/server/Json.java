// Part of the stand-in for the shop's server (stubs/server): small JSON helpers over Gson's tree.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    /** Builds an object from name, value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(o, (String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String name, Object value) {
        if (value == null) {
            o.remove(name);
        } else if (value instanceof JsonElement) {
            o.add(name, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(name, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(name, (Boolean) value);
        } else if (value instanceof Date) {
            o.addProperty(name, date((Date) value));
        } else if (value instanceof String) {
            o.addProperty(name, (String) value);
        } else {
            o.add(name, GSON.toJsonTree(value));
        }
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    /** A field by name, matched without case when the exact name is absent. */
    static JsonElement get(JsonObject o, String name) {
        if (o == null) {
            return null;
        }
        JsonElement value = o.get(name);
        if (value != null) {
            return value;
        }
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject o, String name) {
        JsonElement value = get(o, name);
        return value == null || value instanceof JsonNull ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static int i(JsonObject o, String name) {
        JsonElement value = get(o, name);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return (int) value.getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String name) {
        JsonElement value = get(o, name);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return value.getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement value = get(o, name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** The date form ApiFactory.DateDeserializer reads first (local time). */
    static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(date);
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }
}
