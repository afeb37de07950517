/*
 * Immutable holder for two values. Either value may be null, as the annotations declare.
 */
package com.mm.main.app.service;

import android.support.annotation.Nullable;

public class Pair<T, V> {
    @Nullable
    public final T first;
    @Nullable
    public final V second;

    public Pair(@Nullable T first, @Nullable V second) {
        this.first = first;
        this.second = second;
    }
}
