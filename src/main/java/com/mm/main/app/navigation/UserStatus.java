/*
 * Three user states: a valid account, a guest, or logged out.
 */
package com.mm.main.app.navigation;

public enum UserStatus {
    VALID_USER,
    GUEST_USER,
    LOGGED_OUT
}
