/*
 * Holds two strings, an app code and a message. Both are null until set and are visible within the
 * package as well as through the accessors.
 */
package com.mm.main.app.schema.response;

public class UploadIDImageResponse{

    String AppCode;
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

}
