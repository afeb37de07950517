/*
 * Holds a success flag, app code and message with plain accessors; success is a primitive boolean
 * behind Boolean accessors, so it starts false.
 */
package com.mm.main.app.analytics;

public class TrackResponse {
    boolean success;
    String AppCode;
    String Message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
