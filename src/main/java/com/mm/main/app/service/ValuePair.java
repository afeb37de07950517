/*
 * Holds two final references; @NonNull is a lint hint, not checked when constructing.
 */
package com.mm.main.app.service;

import android.support.annotation.NonNull;

public class ValuePair<T, V> {
    @NonNull
    public final T first;

    @NonNull
    public final V second;

    public ValuePair(@NonNull T first, @NonNull V second) {
        this.first = first;
        this.second = second;
    }
}
