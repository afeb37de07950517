/*
 * Base request whose UserKey is read from the current session whenever an instance is created.
 */
package com.mm.main.app.schema.request;

import com.mm.main.app.manager.UserSession;

public class Request {

    String UserKey = UserSession.getInstance().getUserKey();

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

}
