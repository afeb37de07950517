/*
 * Mutable holder of a User with a count and an int status, each set by its own setter. count and
 * status start at 0, and user starts null.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.User;

public class UserCount {
    private User user;
    private int count = 0;
    /** The friend request's state on this screen: 0 pending, 1 accepted, 2 declined. */
    private int status;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
