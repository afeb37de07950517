/*
 * Wraps one int count, set at construction and read back.
 */
package com.mm.main.app.record;

public class CountHolder {
    int count = 0;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
