/*
 * Holds the nullable upload host, key and token for an upload, and isValid reports whether all
 * three are present.
 */
package com.mm.main.app.camera360.schema;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

public class Resource implements Serializable {

    @Nullable
    private String uphost;
    @Nullable
    private String key;
    @Nullable
    private String token;

    @Nullable
    public String getUphost() {
        return uphost;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so one missing or blank field makes this false.
     */
    public Boolean isValid() {
        return !TextUtils.isEmpty(getUphost())
                && !TextUtils.isEmpty(getKey())
                && !TextUtils.isEmpty(getToken());
    }
}
