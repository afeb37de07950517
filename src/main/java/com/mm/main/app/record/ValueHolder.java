/*
 * Holds an int set at construction; getValue widens it to long.
 */
package com.mm.main.app.record;

public class ValueHolder {
    int value = 0;

    public ValueHolder(int value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
