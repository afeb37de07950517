/*
 * Generic single-method consumer that accepts one value of type T.
 */
package com.mm.main.app.utils;

public interface ValueCallback2<T> {
    void accept(T value);
}
