// Stand-in for the not-served TalkingData SDK: a device id made and kept on this device; nothing is sent.
package com.tendcloud.appcpa;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TalkingDataAppCpa {
    private static final String PREFS = "talkingdata_appcpa";
    private static final String KEY_DEVICE_ID = "device_id";

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
