/*
 * Login contexts with fixed ids, read back from LOGIN_TYPE_KEY intent extras.
 */
package com.mm.main.app.manager;

public enum LoginType {
    DEFAULT(0), CHECK_OUT_NORMAL(1), CHECK_OUT_SWIPE_TO_BUY(2), CLEAR_ACTIVITY_FROM_QUEUE(3);

    public final int id;

    LoginType(int id) {
        this.id = id;
    }
}
