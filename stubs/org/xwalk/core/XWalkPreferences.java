// Stand-in for the not-served Crosswalk SDK: runtime preferences, kept as set.
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    private static final Map<String, Boolean> VALUES = new HashMap<>();

    public static synchronized void setValue(String key, boolean enabled) {
        VALUES.put(key, enabled);
    }

    public static synchronized boolean getValue(String key) {
        Boolean value = VALUES.get(key);
        return value != null && value;
    }
}
