/*
 * One-method callback interface, so a lambda or method reference can implement onDone.
 */
package com.mm.main.app.manager;

public interface OnDoneListener {

    void onDone();
}
