/*
 * Result pair for repository lookups: the value on success, or a failure that carries no detail.
 */
package com.mm.main.app.manager;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure();
}
