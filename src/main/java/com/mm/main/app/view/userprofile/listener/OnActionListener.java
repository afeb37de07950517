/*
 * Callback with one no-argument method, fired when an action happens.
 */
package com.mm.main.app.view.userprofile.listener;

public interface OnActionListener {
    void onAction();
}
