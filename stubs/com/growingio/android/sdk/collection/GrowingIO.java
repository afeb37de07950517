// Stand-in for the not-served GrowingIO SDK: keeps the user id and events in memory, sends nothing.
package com.growingio.android.sdk.collection;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    private String userId;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public GrowingIO clearUserId() {
        this.userId = null;
        return this;
    }

    public void track(String eventId, JSONObject variable) {
        events.add(variable == null ? eventId : eventId + " " + variable);
    }
}
