package com.mm.main.app.camera360.schema;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The photo-effect service's answer to an upload or an effect request: the address of the
 * resulting picture.
 */
public class Result implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    /** True when the answer carries a picture address. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
